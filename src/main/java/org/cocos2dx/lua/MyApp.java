/*
 * Application subclass that initializes the share/analytics and push SDKs at process start and
 * registers the share-platform keys. It then caches the system AudioManager along with the
 * voice-call stream's maximum and current volume in static fields. Other code reads those values
 * through volumeMax and volumeCurrent and changes the volume through setVolume.
 */
package org.cocos2dx.lua;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

public class MyApp extends Application {
    private static final String Tag ="AG_CC_G";
    public static AudioManager mAudioManager =null;

    /**
     * Both stay 0 until onCreate runs. currentVolume is read only once, there, and setVolume does
     * not update it.
     */
    public static int maxVolume =0;
    public static int currentVolume=0;

    public static int volumeMax(){
        return maxVolume;
    }

    public static int volumeCurrent(){
        return currentVolume;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(Tag, "MyApp Ok:");
        //U-share
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        //Push
        JPushInterface.setDebugMode(true);
        // Debug mode is set before init, so push logging is already on while the SDK starts.
        JPushInterface.init(this);
        configUSharePlatforms();
        //音量专用
        mAudioManager= (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //最大音量
        maxVolume=mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        Log.d(Tag, "maxVolume:"+maxVolume);
        //当前音量
        currentVolume= mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        Log.d(Tag, "currentVolume:"+currentVolume);

    }

    private void configUSharePlatforms(){
        UMConfigure.setLogEnabled(true);
        UMConfigure.setEncryptEnabled(true);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //微信 appid appsecret
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        //U-Share 新浪
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET",
                "https://sns.whalecloud.com/sina2/callback");

        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(false);//不需要获取用户信息
        UMShareAPI.get(this).setShareConfig(config);

    }

    /**
     * onCreate must have run first to set mAudioManager. Flags 0 shows no volume UI, and Android's
     * range for vol on this stream is 0 to maxVolume.
     */
    public static void setVolume(int vol){
        mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,vol,0);  //设置当前音量
    }

}
