/*
 * Stand-in for the cocos2d-x engine's host activity (the engine and the game's native library
 * cannot be had here). It gives the game's activities what they use: a frame layout as content
 * view, a "GL thread" (one background looper thread) for the runnables meant for Lua, the static
 * context, and the native stand-in library loaded.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;
    private static Handler sGLHandler;

    public FrameLayout mFrameLayout;

    static {
        System.loadLibrary("cocos2dlua");
    }

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // An empty layout, without the GL view cocos2d-x adds.
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        synchronized (Cocos2dxActivity.class) {
            // A plain looper thread without a GL context, not cocos2d-x's render thread.
            if (sGLHandler == null) {
                HandlerThread thread = new HandlerThread("GLThread");
                thread.start();
                sGLHandler = new Handler(thread.getLooper());
            }
        }
        sGLHandler.post(runnable);
    }
}
