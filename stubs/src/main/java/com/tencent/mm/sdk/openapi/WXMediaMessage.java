/*
 * Stand-in for the old WeChat SDK (libammsdk, not served by any registry): a message and its content.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    /** The content: WXTextObject or WXImageObject. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
