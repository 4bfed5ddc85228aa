/*
 * Stand-in for the Agora RTC engine (a camera, a microphone and the vendor's media service cannot
 * be had here). create keeps the event handler; joinChannel and leaveChannel answer through it as
 * the service does; CreateRendererView gives a plain SurfaceView; every other call records its
 * setting in settings, by member name (with ":uid" for a remote user's stream).
 */
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RtcEngine {
    public final Map<String, Object> settings = Collections.synchronizedMap(new HashMap<String, Object>());

    private final IRtcEngineEventHandler mHandler;
    private String mChannel;
    private long mJoinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    /**
     * The context and appId are ignored and this create never fails, whereas Agora's engine starts
     * up with them.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        // A plain SurfaceView that nothing ever draws into, unlike Agora's, which the engine
        // renders video onto.
        return new SurfaceView(context);
    }

    public int joinChannel(String channelKey, String channelName, String optionalInfo, int uid) {
        mChannel = channelName;
        mJoinedAt = SystemClock.elapsedRealtime();
        // Success is reported at once, on the caller's thread and before joinChannel returns, with
        // elapsed 0 and the given uid even when it is 0; Agora answers later from its own thread
        // and assigns a uid when 0 is passed.
        mHandler.onJoinChannelSuccess(channelName, uid, 0);
        return 0;
    }

    /** Reports the call's length through onLeaveChannel; outside a channel there is nothing to leave. */
    public int leaveChannel() {
        if (mChannel != null) {
            mChannel = null;
            IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - mJoinedAt) / 1000);
            // Reported on the caller's thread before leaveChannel returns, not later from the
            // engine's thread as in Agora.
            mHandler.onLeaveChannel(stats);
        }
        return 0;
    }

    /**
     * Only recorded: no camera, microphone, stream or audio route is touched, and every such call
     * returns 0.
     */
    private int set(String name, Object value) {
        settings.put(name, value);
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return set("setupLocalVideo", canvas);
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return set("setupRemoteVideo:" + canvas.uid, canvas);
    }

    public int enableVideo() {
        return set("video", true);
    }

    public int disableVideo() {
        return set("video", false);
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return set("enableAudioVolumeIndication", Arrays.asList(interval, smooth));
    }

    public int setChannelProfile(int profile) {
        return set("setChannelProfile", profile);
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return set("setVideoProfile", Arrays.asList(profile, swapWidthAndHeight));
    }

    public int setAudioProfile(int profile, int scenario) {
        return set("setAudioProfile", Arrays.asList(profile, scenario));
    }

    public int setClientRole(int role, String permissionKey) {
        return set("setClientRole", role);
    }

    public int startPreview() {
        return set("preview", true);
    }

    public int stopPreview() {
        return set("preview", false);
    }

    public int muteLocalAudioStream(boolean muted) {
        return set("muteLocalAudioStream", muted);
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return set("muteAllRemoteAudioStreams", muted);
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return set("muteRemoteAudioStream:" + uid, muted);
    }

    public int muteLocalVideoStream(boolean muted) {
        return set("muteLocalVideoStream", muted);
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return set("muteAllRemoteVideoStreams", muted);
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return set("muteRemoteVideoStream:" + uid, muted);
    }

    public int adjustRecordingSignalVolume(int volume) {
        return set("adjustRecordingSignalVolume", volume);
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return set("adjustPlaybackSignalVolume", volume);
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return set("setDefaultAudioRoutetoSpeakerphone", defaultToSpeaker);
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return set("setEnableSpeakerphone", enabled);
    }
}
