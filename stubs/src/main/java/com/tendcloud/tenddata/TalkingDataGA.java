/*
 * Stand-in for the TalkingData game analytics SDK (its service cannot be had here): start-up and
 * the screen's sessions are only logged, nothing is sent.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
    public static void init(Context context, String appId, String channelId) {
        Log.i("TalkingDataGA", "init " + appId + " " + channelId);
    }

    public static void onResume(Activity activity) {
        Log.i("TalkingDataGA", "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i("TalkingDataGA", "onPause " + activity.getClass().getSimpleName());
    }
}
