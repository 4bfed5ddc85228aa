/*
 * Stand-in for the Umeng share SDK's web page to share: its address, title, description and
 * thumbnail, kept as the extras the platform's client app is handed (see ShareAction).
 */
package com.umeng.socialize.media;

import android.os.Bundle;

public class UMWeb {
    private final Bundle extras = new Bundle();

    public UMWeb(String url) {
        extras.putString("url", url);
    }

    public void setThumb(UMImage thumb) {
        extras.putString("thumb", thumb.url);
    }

    public void setDescription(String description) {
        extras.putString("description", description);
    }

    public void setTitle(String title) {
        extras.putString("title", title);
    }

    public Bundle getExtras() {
        return extras;
    }
}
