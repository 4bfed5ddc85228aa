/*
 * Sina implementation of Weibo. authorizeUrl sends the user to the authorization-code page, and
 * getAccessToken trades the returned code for a token stored in the shared accessToken. publish
 * posts the status, using upload.json instead of update.json when a picture is attached. Both
 * calls go through Weibo.post.
 */
package com.torlevel.share.weibo.sina;

import android.app.Activity;
import android.net.Uri;

import com.torlevel.share.panel.ShareContent;
import com.torlevel.share.panel.SharePlatform;
import com.torlevel.share.weibo.Weibo;

import org.json.JSONObject;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 新浪微博: OAuth2 授权码登录 (AuthActivity), 用授权码换 access token, 发微博 (有图片时上传图片).
 */
public class SinaWeibo extends Weibo {

	public static SinaWeibo instance ;

	private SinaWeibo(){
		super(SharePlatform.SINA_WEIBO);
	}

	public static SinaWeibo getInstance(){
		if(instance == null){
			instance = new SinaWeibo() ;
		}
		return instance ;
	}

	/**
	 * Rebinds parent on every call, so results and toasts go to the activity passed in most
	 * recently.
	 */
	public static SinaWeibo getInstance(Activity parent){
		getInstance().parent = parent ;
		return instance ;
	}

	@Override
	protected String authorizeUrl(){
		// redirect_uri is encoded because it is a URL inside a query; state is the current time in
		// milliseconds.
		return SinaWeiboConfig.authorizeUrl + "?client_id=" + SinaWeiboConfig.appKey
				+ "&redirect_uri=" + Uri.encode(SinaWeiboConfig.retUrl)
				+ "&response_type=code&state=" + System.currentTimeMillis();
	}

	/** 用授权码换 access token, 在后台线程调用; 失败时抛出异常 **/
	public void getAccessToken(String code) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_id", SinaWeiboConfig.appKey);
		params.put("client_secret", SinaWeiboConfig.appSecret);
		params.put("grant_type", "authorization_code");
		params.put("code", code);
		params.put("redirect_uri", SinaWeiboConfig.retUrl);
		// A null picture path makes post send a URL-encoded form. A non-2xx reply throws
		// IOException with the body, and a reply without access_token throws JSONException,
		// leaving the old token unchanged.
		String resp = post(SinaWeiboConfig.accessTokenUrl, params, null);
		accessToken = new JSONObject(resp).getString("access_token");
	}

	@Override
	protected boolean publish(ShareContent shareContent) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", accessToken);
		params.put("status", shareContent.getContent());
		params.put("lat", shareContent.getLat());
		params.put("long", shareContent.getLon());
		String pic = shareContent.getPicPath();
		// 接口和授权在同一个服务器上
		URL api = new URL(new URL(SinaWeiboConfig.accessTokenUrl),
				pic == null ? "/2/statuses/update.json" : "/2/statuses/upload.json");
		post(api.toString(), params, pic);
		// The response body is ignored. post has already thrown on any non-2xx status, so reaching
		// this line means success.
		return true ;
	}
}
