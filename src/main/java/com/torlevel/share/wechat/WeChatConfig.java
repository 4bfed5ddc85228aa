/*
 * Static WeChat settings. appID must be set before WeChat's first getInstance, which reads it
 * once.
 */
package com.torlevel.share.wechat;

/**
 * 微信的设置, 由 SDKConfig 从 assets/config.xml 填入.
 */
public class WeChatConfig {
	public static String appID ;
	public static String appKey ;
	/** 缩略图边长 **/
	public static int thumbSize = 150 ;
	/** 缩略图大小限制 (字节) **/
	public static int thumbLimit = 32 * 1024 ;
}
