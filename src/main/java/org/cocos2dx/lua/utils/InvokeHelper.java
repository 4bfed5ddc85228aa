/*
 * Reads the device's total memory in bytes by having the ActivityManager system service fill a
 * MemoryInfo object.
 */
package org.cocos2dx.lua.utils;

import android.app.ActivityManager;
import android.content.Context;

public class InvokeHelper {
    /** The device's total memory in bytes. */
    public static long getTotalMemorySize(Context context) {
        // getMemoryInfo fills this object in place, so totalMem holds a value only after that
        // call.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }
}
