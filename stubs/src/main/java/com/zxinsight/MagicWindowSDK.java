/*
 * Stand-in for the MagicWindow SDK's start: it gives the deep-link router (MLink) its context.
 */
package com.zxinsight;

public class MagicWindowSDK {
    public static void initSDK(MWConfiguration config) {
        MLink.getInstance(config.context);
    }

    public static MLink getMLink() {
        return MLink.INSTANCE;
    }
}
