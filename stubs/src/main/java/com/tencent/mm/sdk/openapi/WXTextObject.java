/*
 * Stand-in for the old WeChat SDK (libammsdk, not served by any registry): text content.
 */
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
