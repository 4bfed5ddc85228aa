/*
 * Stand-in for the MagicWindow SDK's settings: the context it starts with; the switches change
 * nothing here.
 */
package com.zxinsight;

import android.content.Context;

public class MWConfiguration {
    final Context context;

    public MWConfiguration(Context context) {
        this.context = context;
    }

    public MWConfiguration setDebugModel(boolean debug) {
        return this;
    }

    public MWConfiguration setPageTrackWithFragment(boolean track) {
        return this;
    }

    public MWConfiguration setWebViewBroadcastOpen(boolean open) {
        return this;
    }

    public MWConfiguration setSharePlatform(int platform) {
        return this;
    }
}
