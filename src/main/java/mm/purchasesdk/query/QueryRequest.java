/*
 * Gets a session token from the billing server. Both query and refresh go through open, which
 * posts the app id, key and channel to the "session" path. query uses the configured values and
 * lets a failure propagate, while refresh takes its own values and turns any PurchaseException
 * into a logged error code and a null.
 */
package mm.purchasesdk.query;

import mm.purchasesdk.PurchaseException;
import mm.purchasesdk.data.QueryResponse;
import mm.purchasesdk.util.Logger;
import mm.purchasesdk.util.SdkConfig;

/** Opens a session on the billing server with the app's id, key and channel. */
public class QueryRequest extends QueryTask
{
	private static final String TAG = QueryRequest.class.getSimpleName();

	public void query(QueryResponse response) throws PurchaseException
	{
		response.token = open(SdkConfig.getAppId(), SdkConfig.getAppKey(), SdkConfig.getChannelId());
	}

	/** Opens a new session with the given app info; its token, or null when refused. */
	public String refresh(String appId, String appKey, String channelId)
	{
		try {
			return open(appId, appKey, channelId);
		} catch (PurchaseException e) {
			Logger.error(TAG, "refresh failure: " + e.errorCode);
			return null;
		}
	}

	private String open(String appId, String appKey, String channelId) throws PurchaseException
	{
		// optString gives an empty string, not null, when a successful answer carries no "token".
		return post("session", "appid", appId, "appkey", appKey, "channel", channelId).optString("token");
	}
}
