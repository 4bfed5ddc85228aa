/*
 * Static helpers for the SDK: log wrappers over LogUtil, device queries that return "" on any
 * failure, and a reader for the lgsdk section of assets/settings.json. The device queries swallow
 * every exception so callers always get a string back, while setting() turns every failure into a
 * RuntimeException that names the key.
 */
package com.lorlatia.lgsdk.base;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.cocos2dx.lua.utils.LogUtil;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class LgSdkUtils {

	// the messages may be null (e.getMessage()), which android's Log refuses
	public static void d(String tag, String msg) {
		LogUtil.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		LogUtil.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		LogUtil.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		LogUtil.e(tag, String.valueOf(msg));
	}

	// empty without the permission (which API 29 and up keep from apps)
	public static String getMobileIMSI(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Uses the application context for the Wi-Fi service; a missing service or missing connection
	 * info throws inside the try and yields "".
	 */
	public static String getMacAddress(Context ctx) {
		try {
			WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMobileModel() {
		return Build.MODEL;
	}

	/**
	 * A server address of this SDK from the app's settings file (assets/settings.json, key "lgsdk").
	 */
	static String setting(Context ctx, String key) {
		try {
			InputStream in = ctx.getAssets().open("settings.json");
			// The \\A delimiter matches only the start of input, so next() returns the whole file
			// as one token; an empty file throws here and is wrapped below.
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String json = scanner.next();
			scanner.close();
			// The file is reopened and parsed on every call; a missing lgsdk object or key throws
			// JSONException, which is reported with the key's path.
			return new JSONObject(json).getJSONObject("lgsdk").getString(key);
		} catch (Exception e) {
			throw new RuntimeException("settings.json: lgsdk." + key, e);
		}
	}
}
