/*
 * Static Sina settings. publishLimit is 140 characters and picLimit is 5 × 1024 × 1024 = 5242880
 * bytes unless overwritten.
 */
package com.torlevel.share.weibo.sina;

/**
 * 新浪微博的设置, 由 SDKConfig 从 assets/config.xml 填入.
 */
public class SinaWeiboConfig {
	public static String appKey ;
	public static String appSecret ;
	/** 授权后跳转的地址 **/
	public static String retUrl ;
	public static String authorizeUrl ;
	public static String accessTokenUrl ;
	/** 字数限制 **/
	public static int publishLimit = 140 ;
	/** 图片大小限制 (字节) **/
	public static long picLimit = 5 * 1024 * 1024 ;
}
