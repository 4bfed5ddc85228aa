/*
 * Builds the flat name/value array that QueryTask.post expects, reading SdkConfig at each call so
 * that later setAppInfo values apply.
 */
package mm.purchasesdk.status;

import mm.purchasesdk.util.SdkConfig;

/** The app's status request: its id, key and channel. */
public class StatusRequest
{
	public String[] toParams()
	{
		return new String[] {"appid", SdkConfig.getAppId(), "appkey", SdkConfig.getAppKey(), "channel", SdkConfig.getChannelId()};
	}
}
