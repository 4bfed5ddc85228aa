/*
 * Stand-in for the Umeng share SDK's platform keys: no platform service is reached here, so the
 * keys are only logged.
 */
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
        Log.i("PlatformConfig", "setWeixin " + appId);
    }

    public static void setQQZone(String appId, String appKey) {
        Log.i("PlatformConfig", "setQQZone " + appId);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        Log.i("PlatformConfig", "setSinaWeibo " + appKey + " " + redirectUrl);
    }
}
