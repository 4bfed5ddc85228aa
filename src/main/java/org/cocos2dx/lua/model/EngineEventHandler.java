/*
 * Fans RTC engine events out to listeners. Callers register AGEventHandler objects with
 * addEventHandler, and the IRtcEngineEventHandler in mRtcEventHandler forwards each of its
 * thirteen callbacks, with unchanged arguments, to every handler in the order they were added.
 * With no handlers registered the events are dropped.
 */
package org.cocos2dx.lua.model;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handed out by WorkerThread.eventHandler(): mRtcEventHandler is given to the engine, and passes
 * each of its callbacks on to every registered AGEventHandler, on the engine's thread.
 */
public class EngineEventHandler {
    /**
     * Copy-on-write, so handlers can be added or removed from any thread, even from inside a
     * callback, while a dispatch is iterating; each loop walks the snapshot taken when it began,
     * so a handler removed mid-dispatch still gets that event.
     */
    private final List<AGEventHandler> mHandlers = new CopyOnWriteArrayList<>();

    /**
     * Adding the same handler twice makes it receive every event twice; remove takes out one
     * occurrence per call.
     */
    public void addEventHandler(AGEventHandler handler) {
        mHandlers.add(handler);
    }

    public void removeEventHandler(AGEventHandler handler) {
        mHandlers.remove(handler);
    }

    /**
     * Final and public so the same instance can be given to the engine once and keep serving
     * handlers registered later.
     */
    public final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (AGEventHandler handler : mHandlers) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AGEventHandler handler : mHandlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            for (AGEventHandler handler : mHandlers) {
                handler.onLeaveChannel(stats);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AGEventHandler handler : mHandlers) {
                handler.onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onError(int err) {
            for (AGEventHandler handler : mHandlers) {
                handler.onError(err);
            }
        }

        @Override
        public void onRequestChannelKey() {
            for (AGEventHandler handler : mHandlers) {
                handler.onRequestChannelKey();
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            for (AGEventHandler handler : mHandlers) {
                handler.onAudioVolumeIndication(speakers, totalVolume);
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            for (AGEventHandler handler : mHandlers) {
                handler.onAudioRouteChanged(routing);
            }
        }

        @Override
        public void onConnectionLost() {
            for (AGEventHandler handler : mHandlers) {
                handler.onConnectionLost();
            }
        }

        @Override
        public void onConnectionInterrupted() {
            for (AGEventHandler handler : mHandlers) {
                handler.onConnectionInterrupted();
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (AGEventHandler handler : mHandlers) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler handler : mHandlers) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            for (AGEventHandler handler : mHandlers) {
                handler.onUserMuteAudio(uid, muted);
            }
        }
    };
}
