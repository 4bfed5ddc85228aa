/*
 * Wraps an Agora RtcEngine for the Lua side of a live-stream feature. A WorkerThread is started
 * first, createRtcEngine then attaches an engine built with that thread's event handler, and most
 * other methods forward straight to mWorkerThread.getRtcEngine(). The call order matters:
 * initWorkerThread, then createRtcEngine, then any engine call, and deInitWorkerThread last.
 * surfaceV holds the latest renderer view made by either createLive overload, and the setup*Video
 * methods bind to it when it exists. Channel, role and own uid are read back from the worker
 * thread's engine config.
 */
package org.cocos2dx.lua.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import org.cocos2dx.lua.model.TXChannel;
import org.cocos2dx.lua.model.TXRemoteAudio;
import org.cocos2dx.lua.model.TXVolumeIndication;
import org.cocos2dx.lua.model.WorkerThread;

public class LiveManager {


    private Context context;
    /**
     * Null until initWorkerThread and again after deInitWorkerThread; every non-synchronized
     * method below dereferences it, so they need it started.
     */
    private WorkerThread mWorkerThread;
    /**
     * Most recent renderer view from createLive; replaced, not reused, on each createLive call.
     */
    private SurfaceView surfaceV;
    public LiveManager(Context mContext){
        context = mContext;
    }

    /**
     * Idempotent while a thread exists; blocks the caller until the new thread reports ready, so
     * the engine config and handler can be used as soon as this returns.
     */
    public synchronized void initWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(context);
            mWorkerThread.start();
            mWorkerThread.waitForReady();
        }
    }

    public synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }

    /**
     * Expects a prior initWorkerThread, since mWorkerThread is used without a null check; join
     * waits for the thread to finish before the reference is cleared, so a later initWorkerThread
     * starts a fresh one.
     */
    public synchronized void deInitWorkerThread() {
        mWorkerThread.exit();
        try {
            mWorkerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mWorkerThread = null;
    }

    public void doConfigEngine(int cRole ) {
        // Falls back to profile index 1 when the stored index is out of range
        int prefIndex = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_profile_index", 1);
        if (prefIndex > ConstantApp.VIDEO_PROFILES.length - 1) {
            prefIndex = 1;
        }

        // The chosen array entry and the requested client role are handed to the worker thread,
        // which applies them to the engine.
        int vProfile = ConstantApp.VIDEO_PROFILES[prefIndex];

        mWorkerThread.configEngine(cRole, vProfile);

    }
    /**
     * The view is placed on top of the window and in the media overlay layer so video shows above
     * other surfaces; requires an engine already set on the worker thread.
     */
    public SurfaceView createLive(int uid){
        surfaceV = RtcEngine.CreateRendererView(context);
        surfaceV.setZOrderOnTop(true);
        surfaceV.setZOrderMediaOverlay(true);


        // A uid equal to the engine config's own uid renders the local camera; any other uid is
        // treated as a remote user, e.g. own uid 100 with uid 200 binds a remote canvas.
        if (mWorkerThread.getEngineConfig().mUid == uid) {
            mWorkerThread.getRtcEngine().setupLocalVideo(new VideoCanvas(surfaceV, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        } else {
            mWorkerThread.getRtcEngine().setupRemoteVideo(new VideoCanvas(surfaceV, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }

        return surfaceV;
    }

    /**
     * Only creates and stores the view; binding happens later through setupLocalVideo or
     * setupRemoteVideo, which pick up surfaceV.
     */
    public SurfaceView createLive(){
        surfaceV = RtcEngine.CreateRendererView(context);
        surfaceV.setZOrderOnTop(true);
        surfaceV.setZOrderMediaOverlay(true);
        return surfaceV;
    }

    public SurfaceView getLiveSurfaceView(){
        return surfaceV;
    }

    /**
     * Goes through the worker thread with the stored channel name, unlike doLeaveChannel which
     * calls the engine directly; broadcasters also have their local preview stopped.
     */
    public void leaveChannel() {
        mWorkerThread.leaveChannel(mWorkerThread.getEngineConfig().mChannel);

        if (isBroadcaster()) {
            mWorkerThread.preview(false, null, 0);
        }
    }
    public boolean isBroadcaster() {
        return isBroadcaster(mWorkerThread.getEngineConfig().mClientRole);
    }
    private boolean isBroadcaster(int cRole) {
        return cRole == io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER;
    }
    public void enableVideo(){
        mWorkerThread.getRtcEngine().enableVideo();
    }
    public void disableVideo(){
        mWorkerThread.getRtcEngine().disableVideo();
    }

    /**
     * Interval and smooth are also stored in the static ConstantApp fields, so other code can read
     * the values last applied.
     */
    public void enableAudioVolumeIndication(TXVolumeIndication txVolumeIndication){
        ConstantApp.INTERVAL=txVolumeIndication.getInterval();
        ConstantApp.SMOOTH=txVolumeIndication.getSmooth();
        mWorkerThread.getRtcEngine().enableAudioVolumeIndication(txVolumeIndication.getInterval(),txVolumeIndication.getSmooth());
    }
    /**
     * Must run after initWorkerThread, because the engine is created with the worker thread's
     * event handler so engine callbacks reach it; any failure is logged under the "lua" tag and
     * rethrown as a RuntimeException.
     */
    public void createRtcEngine(String appID){
        try {
            RtcEngine mRtcEngine =  RtcEngine.create(context, appID, mWorkerThread.eventHandler().mRtcEventHandler);
            mWorkerThread.setRtcEngine(mRtcEngine);
        } catch (Exception e) {
            Log.e("lua", Log.getStackTraceString(e));

            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    public void setChannelProfile(int profile){
        mWorkerThread.getRtcEngine().setChannelProfile(profile);
    }
    public void setVideoProfile(int profile){
        mWorkerThread.getRtcEngine().setVideoProfile(profile,true);
    }
    /**
     * param must be a String holding a JSON object with integer "profile" and "scenario" fields,
     * e.g. {"profile":1,"scenario":2}; a non-String param fails at the cast and missing fields
     * fail in get(...).getAsInt().
     */
    public void setAudioProfile(Object param){
        String json = (String)param;
        JsonParser parser=new JsonParser();
        JsonElement jsonElement= parser.parse(json);
        JsonObject jsonObj=jsonElement.getAsJsonObject();
        int profile=jsonObj.get("profile").getAsInt();
        int scenario=jsonObj.get("scenario").getAsInt();
        mWorkerThread.getRtcEngine().setAudioProfile(profile,scenario);
    }
    public void setClientRole(int role){
        mWorkerThread.getRtcEngine().setClientRole(role,"");
    }
    public void startPreview(){
        mWorkerThread.getRtcEngine().startPreview();
    }
    public void stopPreview(){
        mWorkerThread.getRtcEngine().stopPreview();
    }

    /**
     * Without a stored surfaceV a new view is created for the binding but not kept, so
     * getLiveSurfaceView still returns null afterwards.
     */
    public void setupRemoteVideo(int idol_id){
        if(surfaceV==null)
        {
            SurfaceView surface = RtcEngine.CreateRendererView(context);
            mWorkerThread.getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN,idol_id));
        }
        else {
            mWorkerThread.getRtcEngine().setupRemoteVideo(new VideoCanvas(surfaceV, VideoCanvas.RENDER_MODE_HIDDEN,idol_id));
        }

    }

    public void setupLocalVideo(int idol_id){
        if(surfaceV==null)
        {
            SurfaceView surface = RtcEngine.CreateRendererView(context);
            mWorkerThread.getRtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN,idol_id));
        }
        else
        {
            mWorkerThread.getRtcEngine().setupLocalVideo(new VideoCanvas(surfaceV, VideoCanvas.RENDER_MODE_HIDDEN,idol_id));
        }

    }

    public void joinChannel(TXChannel txChannel){
        mWorkerThread.getRtcEngine().joinChannel(txChannel.getChannel_key(),txChannel.getChannel_name(),txChannel.getInfo(),txChannel.getUid());
    }

    public void doLeaveChannel(){
        mWorkerThread.getRtcEngine().leaveChannel();
    }

    public void muteLocalAudioStream(boolean muted){
        mWorkerThread.getRtcEngine().muteLocalAudioStream(muted);
    }
    public void muteAllRemoteAudioStreams(boolean muted){
        mWorkerThread.getRtcEngine().muteAllRemoteAudioStreams(muted);
    }
    public void muteRemoteAudioStream(TXRemoteAudio txRemoteAudio){
        // 0 means unmute; any other value mutes that uid.
        if (txRemoteAudio.getMuted()==0)
        {
            mWorkerThread.getRtcEngine().muteRemoteAudioStream(txRemoteAudio.getUid(),false);
        }
        else {
            mWorkerThread.getRtcEngine().muteRemoteAudioStream(txRemoteAudio.getUid(),true);
        }

    }
    public void muteLocalVideoStream(boolean muted){
        mWorkerThread.getRtcEngine().muteLocalVideoStream(muted);
    }
    public void muteAllRemoteVideoStreams(boolean muted){
        mWorkerThread.getRtcEngine().muteAllRemoteVideoStreams(muted);
    }
    public void muteRemoteVideoStream(TXRemoteAudio txRemoteAudio){
        if (txRemoteAudio.getMuted()==0)
        {
            mWorkerThread.getRtcEngine().muteRemoteVideoStream(txRemoteAudio.getUid(),false);
        }
        else {
            mWorkerThread.getRtcEngine().muteRemoteVideoStream(txRemoteAudio.getUid(),true);
        }

    }

    public void adjustRecordingSignalVolume(int volume){
        mWorkerThread.getRtcEngine().adjustRecordingSignalVolume(volume);
    }
    public void adjustPlaybackSignalVolume(int volume){
        mWorkerThread.getRtcEngine().adjustPlaybackSignalVolume(volume);
    }
    public void setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker){
        mWorkerThread.getRtcEngine().setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker);
    }
    /**
     * 0 turns the speakerphone off; any other value turns it on.
     */
    public void setEnableSpeakerphone(int enable){
        if (enable==0)
        {
            mWorkerThread.getRtcEngine().setEnableSpeakerphone(false);
        }
        else {
            mWorkerThread.getRtcEngine().setEnableSpeakerphone(true);
        }
    }
}
