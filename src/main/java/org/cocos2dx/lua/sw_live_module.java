/*
 * Every member is empty: both constructors ignore their arguments and cleanup returns at once, so
 * existing calls compile and do nothing.
 */
package org.cocos2dx.lua;

import android.content.Context;

/**
 * The hosts' older live module. Its engine work now lives in utils.LiveManager and
 * model.WorkerThread, so it holds nothing that cleanup would have to release.
 */
public class sw_live_module {
    public sw_live_module() {
    }

    public sw_live_module(Context context) {
    }

    public void cleanup() {
    }
}
