/*
 * Stand-in for the old WeChat SDK (libammsdk, not served by any registry): the share request.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
    public static class Req {
        /** To a chat. */
        public static final int WXSceneSession = 0;
        /** To the timeline (moments). */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
