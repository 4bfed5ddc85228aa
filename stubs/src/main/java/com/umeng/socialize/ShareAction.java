/*
 * Stand-in for the Umeng share SDK's share: with a user signed in to the platform's client app
 * (UMShareAPI.setProfile) the web page is handed to that app as an ACTION_SEND intent (extras
 * url, title, description, thumb and the platform's name) and the share succeeds; otherwise it
 * fails with the "not installed" error, 2008. The listener hears it on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final boolean signedIn = UMShareAPI.profile(platform) != null;
        UMShareAPI.onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (signedIn) {
                    activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(UMShareAPI.client(platform))
                            .putExtras(web.getExtras()).putExtra("platform", platform.name()));
                    listener.onResult(platform);
                } else {
                    listener.onError(platform, new Throwable(UMShareAPI.NOT_INSTALLED));
                }
            }
        });
    }
}
