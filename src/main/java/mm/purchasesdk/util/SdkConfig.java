/*
 * Static settings shared by the whole billing client: init keeps the application context and loads
 * the settings, and every getter then reads from them, with empty strings for missing keys. init
 * must run before getContext or anything built on it.
 */
package mm.purchasesdk.util;

import android.content.Context;

import java.util.Scanner;

import org.json.JSONObject;

/**
 * The billing client's settings: the "mm" key of the app's settings file (assets/settings.json).
 * An app id and key given by Purchase.setAppInfo come first.
 */
public class SdkConfig
{
	private static final String TAG = SdkConfig.class.getSimpleName();
	private static Context context;
	/**
	 * Starts empty, so before init, or when the file is missing, unreadable or has no "mm" object,
	 * every optString getter returns "".
	 */
	private static JSONObject settings = new JSONObject();
	private static String appId;
	private static String appKey;

	public static void init(Context ctx)
	{
		context = ctx.getApplicationContext();
		try {
			// The "\\A" delimiter makes next() return the whole asset as one token.
			Scanner scanner = new Scanner(context.getAssets().open("settings.json"), "UTF-8").useDelimiter("\\A");
			settings = new JSONObject(scanner.next()).getJSONObject("mm");
			scanner.close();
		} catch (Exception e) {
			Logger.logException(TAG, "settings not read", e);
		}
	}

	public static void setAppInfo(String id, String key)
	{
		appId = id;
		appKey = key;
	}

	public static Context getContext()
	{
		return context;
	}

	public static String getAppId()
	{
		// A null given to setAppInfo falls back to the settings value.
		return appId != null ? appId : settings.optString("appId");
	}

	public static String getAppKey()
	{
		return appKey != null ? appKey : settings.optString("appKey");
	}

	public static String getChannelId()
	{
		return settings.optString("channel");
	}

	/** True for "phone" as the device, false for "pad". */
	public static boolean isPhone()
	{
		return "phone".equals(settings.optString("device"));
	}

	public static String getServerUrl(Context context)
	{
		return settings.optString("serverUrl");
	}

	/** The host:port of the security-certificate servers. */
	public static String getCertHost()
	{
		return settings.optString("certHost");
	}
}
