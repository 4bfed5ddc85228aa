/*
 * Tencent implementation of Weibo using the implicit flow. authorizeUrl asks for a token directly,
 * and getAccessToken pulls the token and openid from the redirect URL. publish sends both with
 * each post and switches to the picture endpoint when picPath is set. Success is judged by ret in
 * the JSON reply, not only by the HTTP status.
 */
package com.torlevel.share.weibo.t;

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
 * 腾讯微博: OAuth2 隐式授权 (AuthActivity, token 在跳转地址的 # 之后), 发微博 (有图片时带图片).
 */
public class TWeibo extends Weibo {

	public static TWeibo instance ;

	/**
	 * Set together with accessToken by getAccessToken, and sent as openid on every publish.
	 */
	private String openId ;

	private TWeibo(){
		super(SharePlatform.T_WEIBO);
	}

	public static TWeibo getInstance(){
		if(instance == null){
			instance = new TWeibo() ;
		}
		return instance ;
	}

	public static TWeibo getInstance(Activity parent){
		getInstance().parent = parent ;
		return instance ;
	}

	@Override
	protected String authorizeUrl(){
		return TWeiboConfig.authorizeUrl + "?client_id=" + TWeiboConfig.appKey
				+ "&redirect_uri=" + Uri.encode(TWeiboConfig.retUrl) + "&response_type=token";
	}

	/** 从授权后的跳转地址取出 access token 和 openid; 没有 token 时抛出异常 **/
	public void getAccessToken(String url){
		// Turning '#' into '?' makes the fragment parseable as a query:
		// "cb#access_token=t&openid=o" becomes "cb?access_token=t&openid=o".
		Uri uri = Uri.parse(url.replace('#', '?'));
		if(uri.getQueryParameter("access_token") == null){
			// Thrown before any assignment, so a failed redirect leaves the earlier token and
			// openid untouched.
			throw new IllegalArgumentException(url);
		}
		accessToken = uri.getQueryParameter("access_token");
		openId = uri.getQueryParameter("openid");
	}

	@Override
	protected boolean publish(ShareContent shareContent) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("oauth_consumer_key", TWeiboConfig.appKey);
		params.put("access_token", accessToken);
		params.put("openid", openId);
		params.put("oauth_version", "2.a");
		params.put("format", "json");
		params.put("content", shareContent.getContent());
		params.put("latitude", shareContent.getLat());
		params.put("longitude", shareContent.getLon());
		String pic = shareContent.getPicPath();
		// 接口和授权在同一个服务器上
		URL api = new URL(new URL(TWeiboConfig.authorizeUrl), pic == null ? "/api/t/add" : "/api/t/add_pic");
		// ret must be 0. A missing ret makes getInt throw, which sendRequest reports as a failure.
		return new JSONObject(post(api.toString(), params, pic)).getInt("ret") == 0 ;
	}
}
