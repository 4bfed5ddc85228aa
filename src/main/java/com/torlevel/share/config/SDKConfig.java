/*
 * Holds UI sizes and the enabled platform list read from assets/config.xml. loadConfig walks the
 * XML with a pull parser. Each Module element's text adds a platform constant to the list returned
 * by getPlatforms. SinaWeibo, TWeibo and WeChat elements copy their attributes into static fields
 * of those config classes, and a UI element overrides the static sizes here. Any exception ends
 * the walk, so later elements are skipped while values already written are kept.
 */
package com.torlevel.share.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import com.torlevel.share.panel.SharePlatform;
import com.torlevel.share.wechat.WeChatConfig;
import com.torlevel.share.weibo.sina.SinaWeiboConfig;
import com.torlevel.share.weibo.t.TWeiboConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SDKConfig {

	/**
	 * These defaults apply until a UI element in config.xml replaces them.
	 */
	public static float defaultTextSize = 14 ;
	public static float titleSize = 18 ;

	public static int headerHeight = 80 ;

	public static int buttonHeight = 56 ;

	/** icon size **/
	public static int iconSize = 100 ;

	/**
	 * Filled by addModule in document order; a repeated Module element adds its platform twice.
	 */
	private List<Integer> platforms ;

	public static SDKConfig instance ;

	private SDKConfig(){
		this.platforms = new ArrayList<Integer>() ;
	}

	/**
	 * 加载配置 根据 assets/config.xml
	 * @param context
	 */
	public void loadConfig(Context context){
		// Clearing first makes a repeated load replace the list rather than append to it. Because
		// the list object is the same, holders of getPlatforms see the change.
		platforms.clear();
		AssetManager am = context.getAssets();
		// try-with-resources closes the stream. If config.xml is missing, the IOException is
		// caught, so platforms stays empty and the static fields keep their defaults.
		try(InputStream in = am.open("config.xml")){
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase(
							"Module")) {
						// nextText leaves the parser on the Module end tag, whose name is still
						// Module, so the checks below do not match and next() continues after it.
						addModule(parser.nextText());
					}
					if (parser.getName().equalsIgnoreCase(
							"SinaWeibo")) {
						setSinaWeiboConfig(parser);
					}
					if (parser.getName().equalsIgnoreCase(
							"TWeibo")) {
						setTWeiboConfig(parser);
					}
					if (parser.getName().equalsIgnoreCase(
							"WeChat")) {
						setWeChatConfig(parser);
					}
					if (parser.getName().equalsIgnoreCase(
							"UI")) {
						setUIConfig(parser);
					}
					break;
				}
				type = parser.next();
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	private void setUIConfig(XmlPullParser parser) {
		String buttonHeight = parser.getAttributeValue(null,"buttonHeight") ;
		String defaultTextSize = parser.getAttributeValue(null,"defaultTextSize") ;
		String headerHeight = parser.getAttributeValue(null,"headerHeight") ;
		String iconSize = parser.getAttributeValue(null,"iconSize") ;
		String titleSize = parser.getAttributeValue(null,"titleSize") ;
		// These parses are not guarded. A missing attribute or a non-numeric one throws,
		// loadConfig's catch ends the walk, and fields assigned before the failing parse keep
		// their new values.
		SDKConfig.buttonHeight = Integer.parseInt(buttonHeight) ;
		SDKConfig.defaultTextSize = Float.parseFloat(defaultTextSize) ;
		SDKConfig.headerHeight = Integer.parseInt(headerHeight) ;
		SDKConfig.iconSize = Integer.parseInt(iconSize) ;
		SDKConfig.titleSize = Float.parseFloat(titleSize) ;
	}

	private void setSinaWeiboConfig(XmlPullParser parser) {
		String appKey = parser.getAttributeValue(null,  "appKey");
		String appSecret = parser.getAttributeValue(null,  "appSecret");
		String retUrl = parser.getAttributeValue(null,  "retUrl");
		String authorizeUrl = parser.getAttributeValue(null,  "authorizeUrl");
		String accessTokenUrl = parser.getAttributeValue(null,  "accessTokenUrl");
		String publishLimit = parser.getAttributeValue(null, "publishLimit") ;
		String picLimit = parser.getAttributeValue(null, "picLimit") ;
		// String settings are assigned even when an attribute is absent, because getAttributeValue
		// then returns null.
		SinaWeiboConfig.appKey = appKey ;
		SinaWeiboConfig.appSecret = appSecret ;
		SinaWeiboConfig.retUrl = retUrl ;
		SinaWeiboConfig.authorizeUrl = authorizeUrl ;
		SinaWeiboConfig.accessTokenUrl = accessTokenUrl ;
		// A missing or malformed publishLimit or picLimit throws NumberFormatException, which is
		// swallowed here, so the previous value stays.
		try{
			SinaWeiboConfig.publishLimit = Integer.parseInt(publishLimit) ;
		}catch(NumberFormatException e){}
		try{
			SinaWeiboConfig.picLimit = Long.parseLong(picLimit)  ;
		}catch(NumberFormatException e){}
	}

	private void setTWeiboConfig(XmlPullParser parser) {
		String appKey = parser.getAttributeValue(null,  "appKey");
		String appSecret = parser.getAttributeValue(null,  "appSecret");
		String retUrl = parser.getAttributeValue(null,  "retUrl");
		String authorizeUrl = parser.getAttributeValue(null,  "authorizeUrl");
		String accessTokenUrl = parser.getAttributeValue(null,  "accessTokenUrl");
		String publishLimit = parser.getAttributeValue(null, "publishLimit") ;
		String picLimit = parser.getAttributeValue(null, "picLimit") ;
		TWeiboConfig.appKey = appKey ;
		TWeiboConfig.appSecret = appSecret ;
		TWeiboConfig.retUrl = retUrl ;
		TWeiboConfig.authorizeUrl = authorizeUrl ;
		TWeiboConfig.accessTokenUrl = accessTokenUrl ;
		try{
			TWeiboConfig.publishLimit = Integer.parseInt(publishLimit) ;
		}catch(NumberFormatException e){}
		try{
			TWeiboConfig.picLimit = Long.parseLong(picLimit)  ;
		}catch(NumberFormatException e){}
	}

	private void setWeChatConfig(XmlPullParser parser) {
		String appID = parser.getAttributeValue(null,"appID");
		String appKey = parser.getAttributeValue(null,"appKey");
		String thumbSize = parser.getAttributeValue(null, "thumbSize");
		String thumbLimit = parser.getAttributeValue(null,"thumbLimit");
		WeChatConfig.appID = appID ;
		WeChatConfig.appKey = appKey ;
		// Same rule as the Weibo limits: a bad or missing number keeps the previous thumbSize or
		// thumbLimit.
		try{
			WeChatConfig.thumbSize = Integer.parseInt(thumbSize);
		}catch(NumberFormatException e){}
		try{
			WeChatConfig.thumbLimit = Integer.parseInt(thumbLimit);
		}catch(NumberFormatException e){}
	}

	/**
	 * 从用户的配置中添加模块
	 * @param module
	 */
	private void addModule(String module){
		// Module text is matched exactly and case-sensitively, unlike the element names, and is
		// not trimmed. An unknown name, or one with surrounding whitespace, adds nothing.
		if(module.equals("SinaWeibo")){
			platforms.add(SharePlatform.SINA_WEIBO) ;
		}else if(module.equals("TWeibo")){
			platforms.add(SharePlatform.T_WEIBO) ;
		}else if(module.equals("WeChat")){
			platforms.add(SharePlatform.WECHAT) ;
		}else if(module.equals("WeChatTimeline")){
			platforms.add(SharePlatform.WECHAT_TIMELINE) ;
		}
	}

	/**
	 * Created on the first call, and the same instance is returned afterwards.
	 */
	public static SDKConfig getInstance(){
		if(instance == null){
			instance = new SDKConfig() ;
		}
		return instance ;
	}

	/**
	 * Returns the live list rather than a copy, so a later loadConfig changes what callers hold.
	 */
	public List<Integer> getPlatforms(){
		return this.platforms ;
	}

}
