/*
 * Declares thirteen callbacks whose signatures follow events of the Agora IRtcEngineEventHandler,
 * such as joining or leaving a channel, remote users joining, going offline or muting audio, and
 * connection loss. Every implementer must supply all of them.
 */
package org.cocos2dx.lua.model;

import io.agora.rtc.IRtcEngineEventHandler;

public interface AGEventHandler {
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(java.lang.String channel, int uid, int elapsed);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onRejoinChannelSuccess(java.lang.String channel, int uid, int elapsed);

    void onError(int err);

    void onRequestChannelKey();

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onAudioRouteChanged(int routing);

    void onConnectionLost();

    void onConnectionInterrupted();

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onUserMuteAudio(int uid, boolean muted);
}
