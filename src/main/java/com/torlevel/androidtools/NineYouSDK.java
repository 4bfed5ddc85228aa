/*
 * Gathers device, SIM, network and screen details at startup and stores them, with the caller's
 * client id and channel number, in the shared BaseDevice singleton. init must run before
 * getNetworkType, because that helper reads the application Context that init saves. Any exception
 * stops the rest of the collection. The catch block then records only the two caller values again,
 * and fields already set stay on the singleton.
 */
package com.torlevel.androidtools;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.torlevel.androidtools.config.GlobeConfig;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.bean.BaseDevice;

public class NineYouSDK {

	public final static int LOGIN_SUCC_CODE = 0xCBE2;
	public final static int BACK_CODE = 0xCBE3;
	public final static int OVERLAY_PERMISSION_REQ_CODE = 0xCBE4;
	
	/**
	 * Application context captured by init; it stays null until init has run.
	 */
	private static Context context;

	public static void init(String clientId, String ChannelNo, Activity activity) {

		try {
			context = activity.getApplicationContext();
			GlobeConfig.getInstance(activity);

			BaseDevice baseDevice = BaseDevice.getInstance();
			baseDevice.setClientId(clientId);
			baseDevice.setChannelNo(ChannelNo);

			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);

			String imsi = tm.getSubscriberId();
			String phoneNumber = tm.getLine1Number();
			String imei = tm.getDeviceId();

			baseDevice.setiMei(imei);
			baseDevice.setIccid(tm.getSimSerialNumber());
			baseDevice.setImsi(imsi);
			baseDevice.setModel(android.os.Build.MODEL);
			baseDevice.setOs(android.os.Build.VERSION.RELEASE);
			baseDevice.setCpu(AndroidUtil.getCpuName());
			baseDevice.setHz(AndroidUtil.getMaxCpuFreq());
			baseDevice.setRam(AndroidUtil.formatSize(AndroidUtil
					.getTotalMemory()));
			baseDevice.setRom(AndroidUtil.formatSize(AndroidUtil
					.getTotalInternalMemorySize()));

			String netType = getNetworkType();
			baseDevice.setNetType(netType);

			// Stays empty when imsi is null or matches none of the four listed prefixes. For
			// example, an IMSI beginning with 46001 selects the second carrier name.
			String ProvidersName = "";
			// 中国移动
			if (imsi != null) {
				if (imsi.startsWith("46000")
						|| imsi.startsWith("46002")) {
					ProvidersName = "中国移动";
				} else if (imsi.startsWith("46001")) {
					ProvidersName = "中国联通";
				} else if (imsi.startsWith("46003")) {
					ProvidersName = "中国电信";
				}
			}
			baseDevice.setProvidersName(ProvidersName);
			if (!AndroidUtil.isBlankOrNull(phoneNumber)) {
				// Uses contains, not startsWith, yet substring(3) always drops the first three
				// characters, so "+86123" becomes "123".
				if (phoneNumber.contains("+86")) {
					phoneNumber = phoneNumber.substring(3);
				}
			}
			baseDevice.setPhoneNum(phoneNumber);
			baseDevice.setMade(android.os.Build.MANUFACTURER);
			// The root flag is stored as the string "1" or "0".
			if (AndroidUtil.getRootAhth()) {
				baseDevice.setRoot("1");
			} else {
				baseDevice.setRoot("0");
			}
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;

			// Stored as width and height in pixels joined by a comma, e.g. "1080,1920".
			baseDevice.setDisplay(new StringBuilder().append( screenWidth )
					.append(",").append( screenHeight ).toString());

		} catch (Exception e) {
			BaseDevice baseDevice = BaseDevice.getInstance();
			baseDevice.setClientId(clientId);
			baseDevice.setChannelNo(ChannelNo);

		}
	}

	/**
	 * Returns the active network's type name, or an empty string when there is no active network.
	 */
	private static String getNetworkType() {
		String type = "";
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connManager.getActiveNetworkInfo();

		if (networkinfo != null) {
			type = networkinfo.getTypeName();
		}
		return type;
	}
}
