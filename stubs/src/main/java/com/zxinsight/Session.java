/*
 * Stand-in for the MagicWindow SDK's page-session tracking (its analytics service cannot be had
 * here): nothing is tracked.
 */
package com.zxinsight;

import android.app.Application;

public class Session {
    public static void setAutoSession(Application application) {
    }
}
