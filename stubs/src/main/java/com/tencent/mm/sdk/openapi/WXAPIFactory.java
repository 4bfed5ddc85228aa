/*
 * Stand-in for the old WeChat SDK (libammsdk, not served by any registry): makes the API object.
 * WeChat here is whatever the package manager knows as com.tencent.mm: its version code stands for
 * its supported API level, and a message goes to it as an ACTION_SEND intent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class WXAPIFactory {
    private static final String WECHAT = "com.tencent.mm";
    /** The app id WeChat knows from registerApp. */
    private static String registered;

    /**
     * checkSignature is ignored here, while the WeChat SDK, when it is true, checks the signature
     * of the installed WeChat app.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            public boolean isWXAppInstalled() {
                return wechat() != null;
            }

            public int getWXAppSupportAPI() {
                return isWXAppInstalled() ? wechat().versionCode : 0;
            }

            private PackageInfo wechat() {
                try {
                    return context.getPackageManager().getPackageInfo(WECHAT, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }

            public boolean sendReq(SendMessageToWX.Req req) {
                if (!isWXAppInstalled() || appId == null || !appId.equals(registered)) {
                    return false;
                }
                WXMediaMessage msg = req.message;
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("appId", appId).putExtra("scene", req.scene).putExtra("title", msg.title)
                        .putExtra("description", msg.description).putExtra("thumbData", msg.thumbData);
                if (msg.mediaObject instanceof WXTextObject) {
                    intent.putExtra("text", ((WXTextObject) msg.mediaObject).text);
                } else {
                    intent.putExtra("imageData", ((WXImageObject) msg.mediaObject).imageData);
                }
                context.startActivity(intent);
                return true;
            }
        };
    }
}
