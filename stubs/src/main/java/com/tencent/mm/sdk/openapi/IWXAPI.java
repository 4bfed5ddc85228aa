/*
 * Stand-in for the old WeChat SDK (libammsdk, not served by any registry): the API object the share
 * SDK talks to WeChat through. Made by WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    /** Tells WeChat this app's id; a request is only taken from a registered app. */
    boolean registerApp(String appId);

    /** Whether the WeChat app (com.tencent.mm) is installed. */
    boolean isWXAppInstalled();

    /** The API level the installed WeChat supports, 0 when it is not installed. */
    int getWXAppSupportAPI();

    /** Hands the message to WeChat; false when WeChat is missing or the app is not registered. */
    boolean sendReq(SendMessageToWX.Req req);
}
