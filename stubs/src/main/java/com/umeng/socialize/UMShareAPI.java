/*
 * Stand-in for the Umeng share SDK's sign-in service. No platform's client app (WeChat, QQ, Weibo)
 * is installed here, so sign-in and share (ShareAction) answer the SDK's "not installed" error,
 * 2008, unless a test's own call to setProfile has signed a user in to that platform's client app:
 * sign-in then returns that profile. WeChat moments go through the WeChat client. The listener
 * hears the result on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    static final String NOT_INSTALLED = "2008: the platform's client app is not installed";
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    /** The signed-in user's profile in each client app, by the app's package. */
    private static final Map<String, Map<String, String>> profiles = new HashMap<>();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** A test's call: signs a user in to the platform's client app with this profile; null signs out. */
    public static synchronized void setProfile(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            profiles.remove(client(platform));
        } else {
            profiles.put(client(platform), profile);
        }
    }

    static synchronized Map<String, String> profile(SHARE_MEDIA platform) {
        return profiles.get(client(platform));
    }

    /** The package of the platform's client app. */
    static String client(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
                return "com.tencent.mobileqq";
            case SINA:
                return "com.sina.weibo";
            default:
                return "com.tencent.mm";
        }
    }

    static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> profile = profile(platform);
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (profile == null) {
                    listener.onError(platform, ACTION_GET_PROFILE, new Throwable(NOT_INSTALLED));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, profile);
                }
            }
        });
    }

    /** Forgets the app's authorisation; the user stays signed in to the client app. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** No client app is started for a result here, so there is nothing to take back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
