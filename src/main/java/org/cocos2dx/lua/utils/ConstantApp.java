/*
 * Holds room values as public static fields shared across the app. The mutable ones keep their
 * last assignment, so ROOM_NAME is null and INTERVAL and SMOOTH are 0 until Lua's event sets them.
 */
package org.cocos2dx.lua.utils;

/**
 * Shared values of the live room. ROOM_NAME, INTERVAL, SMOOTH and CHANNEL_PROFILE_LIVE_BROADCASTING
 * are filled from Lua's "enter live" event and read when the engine is configured.
 */
public class ConstantApp {
    /**
     * Engine video profiles 120p, 180p, 240p, 360p, 480p and 720p; the preference
     * "pref_profile_index" picks one (1 by default).
     */
    public static final int[] VIDEO_PROFILES = {0, 10, 20, 30, 40, 50};

    public static int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static String ROOM_NAME;
    /** Volume indication interval in ms and its smoothing factor. */
    public static int INTERVAL;
    public static int SMOOTH;

    /** SharedPreferences keys of the room settings; each holds 1 (on) or 0 (off). */
    public static final String SP_SETTING_DANMU = "sp_setting_danmu";
    public static final String SP_SETTING_CHAT = "sp_setting_chat";
    public static final String SP_SETTING_GIFT = "sp_setting_gift";

    /** Gifts on one page of the gift panel, and the columns of its grid. */
    public static final int item_grid_num = 8;
    /**
     * 8 gifts in 4 columns give each page 2 rows.
     */
    public static final int number_columns = 4;
}
