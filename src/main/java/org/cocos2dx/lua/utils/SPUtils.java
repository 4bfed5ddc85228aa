/*
 * Stores and reads int settings in the private SharedPreferences file "live_room". Each call looks
 * the file up again through prefs, so no state is held between calls.
 */
package org.cocos2dx.lua.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The live room's settings, kept as ints in their own SharedPreferences file.
 */
public class SPUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("live_room", Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored int, or defaultValue when the key is absent. defaultValue is unboxed to
     * int, so a null default throws NullPointerException.
     */
    public static Integer get(Context context, String key, Integer defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void put(Context context, String key, Integer value) {
        // apply writes to disk in the background, so this returns before the write finishes. A
        // null value fails when it is unboxed.
        prefs(context).edit().putInt(key, value).apply();
    }
}
