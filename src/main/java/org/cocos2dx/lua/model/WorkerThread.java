/*
 * Runs engine calls on a dedicated looper thread. Callers must start() it and then call
 * waitForReady(), since every work method posts to mHandler, which run() creates. setRtcEngine
 * must also come before configEngine, joinChannel or a preview start, because their posted work
 * calls the engine directly. Engine events reach listeners through eventHandler().
 */
package org.cocos2dx.lua.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * The live room's RTC thread: it holds the engine (created by LiveManager and handed in through
 * setRtcEngine), its config and the event handler that fans the engine's callbacks out, and runs
 * configEngine, joinChannel, leaveChannel and preview on its own looper. The config is recorded at
 * once, so callers can read it back before the engine has applied it.
 */
public class WorkerThread extends Thread {
    private final EngineConfig mEngineConfig = new EngineConfig();
    private final EngineEventHandler mEngineEventHandler = new EngineEventHandler();
    /**
     * volatile because it is set on the caller's thread and read by posted work on this thread.
     */
    private volatile RtcEngine mRtcEngine;
    private Handler mHandler;

    public WorkerThread(Context context) {
        super("WorkerThread");
    }

    @Override
    public void run() {
        Looper.prepare();
        // The handler is created and waiters are notified under the same lock that waitForReady
        // waits on, so a waiter cannot miss the wake-up.
        synchronized (this) {
            mHandler = new Handler();
            notifyAll();
        }
        Looper.loop();
    }

    /** Blocks until run() has its looper ready for work. */
    public synchronized void waitForReady() {
        // The loop re-checks mHandler after each wake-up, so a spurious wake-up does not return
        // early.
        while (mHandler == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Lets the work already queued finish, then ends the thread. */
    public void exit() {
        // Posts made after this call are not run.
        mHandler.getLooper().quitSafely();
    }

    public EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    public EngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public void setRtcEngine(RtcEngine rtcEngine) {
        mRtcEngine = rtcEngine;
    }

    public void configEngine(final int cRole, final int vProfile) {
        mEngineConfig.mClientRole = cRole;
        mEngineConfig.mVideoProfile = vProfile;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRtcEngine.setVideoProfile(vProfile, true);
                mRtcEngine.setClientRole(cRole, "");
            }
        });
    }

    public void joinChannel(final String channel, final int uid) {
        mEngineConfig.mChannel = channel;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted work runs on this thread in the order it was posted, so a joinChannel
                // queued after configEngine sees the role and profile already applied.
                mRtcEngine.joinChannel(null, channel, null, uid);
            }
        });
    }

    /** Without an engine no channel was joined, so there is nothing to leave. */
    public void leaveChannel(String channel) {
        mEngineConfig.reset();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine != null) {
                    mRtcEngine.leaveChannel();
                }
            }
        });
    }

    /** start shows this device's camera in view as uid; otherwise the preview stops. */
    public void preview(final boolean start, final SurfaceView view, final int uid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (start) {
                    // The camera view is attached before startPreview so the preview has a surface
                    // to draw into.
                    mRtcEngine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                    mRtcEngine.startPreview();
                } else if (mRtcEngine != null) {
                    mRtcEngine.stopPreview();
                }
            }
        });
    }
}
