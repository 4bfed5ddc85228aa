/*
 * Thin wrappers over android.util.Log whose output can be switched off globally. Each level method
 * forwards to the matching Log call and returns its result while sEnable is true, and returns 0
 * without logging when it is false.
 */
package org.cocos2dx.lua.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";
    /**
     * Shared process-wide switch, on by default; setEnable changes it for every caller at once.
     */
    private static boolean sEnable = true;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static boolean getEnable() {
        return sEnable;
    }

    /**
     * Returns Log.v's result when enabled, otherwise 0 so callers still get an int.
     */
    public static int v(String tag, String msg) {
        if (sEnable) {
            return Log.v(tag, msg);
        } else {
            return 0;
        }
    }

    public static int v(String tag, String msg, Throwable tr) {
        if (sEnable) {
            return Log.v(tag, msg, tr);
        } else {
            return 0;
        }
    }

    public static int d(String tag, String msg) {
        if (sEnable) {
            return Log.d(tag, msg);
        } else {
            return 0;
        }
    }

    public static int d(String tag, String msg, Throwable tr) {
        if (sEnable) {
            return Log.d(tag, msg, tr);
        } else {
            return 0;
        }
    }

    public static int i(String tag, String msg) {
        if (sEnable) {
            return Log.i(tag, msg);
        } else {
            return 0;
        }
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (sEnable) {
            return Log.i(tag, msg, tr);
        } else {
            return 0;
        }
    }

    public static int w(String tag, String msg) {
        if (sEnable) {
            return Log.w(tag, msg);
        } else {
            return 0;
        }
    }

    public static int w(String tag, String msg, Throwable tr) {
        if (sEnable) {
            return Log.w(tag, msg, tr);
        } else {
            return 0;
        }
    }

    public static int w(String tag, Throwable tr) {
        if (sEnable) {
            return Log.w(tag, tr);
        } else {
            return 0;
        }
    }

    public static int e(String tag, String msg) {
        if (sEnable) {
            return Log.e(tag, msg);
        } else {
            return 0;
        }
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

}
