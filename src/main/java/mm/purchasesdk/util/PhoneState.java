/*
 * Tells whether the SIM is ready by asking the system TelephonyManager through SdkConfig's
 * context, so SdkConfig.init must run first; any other state, such as absent or locked, gives
 * false.
 */
package mm.purchasesdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The SIM state of the device the billing client runs on. */
public class PhoneState
{
	public static boolean isSimReady()
	{
		TelephonyManager telephonyManager = (TelephonyManager) SdkConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
