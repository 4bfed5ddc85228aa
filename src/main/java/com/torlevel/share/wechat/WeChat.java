/*
 * Wraps one IWXAPI handle, created from WeChatConfig.appID, and turns a ShareContent into a
 * WXMediaMessage sent to a chat or to the timeline. Image shares decode picPath and attach a JPEG
 * thumbnail squeezed under thumbLimit. Both kinds of share carry the title and description taken
 * from the content.
 */
package com.torlevel.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.torlevel.share.panel.ShareContent;

import java.io.ByteArrayOutputStream;

/**
 * 通过微信 SDK 分享给好友或朋友圈: 有图片时发图片 (带缩略图), 否则发文字. 应用由 SharePanel 注册.
 */
public class WeChat {

	/**
	 * Created once by getInstance; later calls reuse it and ignore their context.
	 * WeChatConfig.appID must therefore be set before the first call.
	 */
	public static WeChat instance ;

	private IWXAPI api ;

	private WeChat(Context context){
		api = WXAPIFactory.createWXAPI(context, WeChatConfig.appID, false);
	}

	/**
	 * Not synchronized, so calls are expected to come from one thread.
	 */
	public static WeChat getInstance(Context context){
		if(instance == null){
			instance = new WeChat(context) ;
		}
		return instance ;
	}

	public void share(ShareContent shareContent, boolean timeline){
		WXMediaMessage msg ;
		if(shareContent.getPicPath() == null){
			WXTextObject text = new WXTextObject();
			text.text = shareContent.getContent();
			msg = new WXMediaMessage(text);
		}else{
			Bitmap bmp = BitmapFactory.decodeFile(shareContent.getPicPath());
			msg = new WXMediaMessage(new WXImageObject(bmp));
			msg.thumbData = thumb(bmp);
		}
		msg.title = shareContent.getTitle();
		msg.description = shareContent.getContent();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// timeline true posts to the timeline scene; false posts to a chat session.
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/** 缩放到 thumbSize, 压缩到 thumbLimit 字节以内 **/
	private byte[] thumb(Bitmap bmp){
		// Scales to a square of thumbSize by thumbSize, 150 × 150 by default, without keeping the
		// aspect ratio.
		Bitmap thumb = Bitmap.createScaledBitmap(bmp, WeChatConfig.thumbSize, WeChatConfig.thumbSize, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100 ;
		// Tries quality 100, 90 and so on down to 10, resetting the buffer each time so only the
		// last attempt is kept. It stops at the first result within thumbLimit. If quality 10 is
		// still too large, that result is returned anyway, because quality then drops to 0 and the
		// loop ends.
		do{
			out.reset();
			thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
			quality -= 10 ;
		}while(out.size() > WeChatConfig.thumbLimit && quality > 0);
		return out.toByteArray();
	}
}
