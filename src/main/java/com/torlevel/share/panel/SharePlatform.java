/*
 * Integer codes for share platforms, used as adapter item ids, switch cases and authorization
 * request codes.
 */
package com.torlevel.share.panel;

public class SharePlatform {
	/** 新浪微博 */
	public static final int SINA_WEIBO = 1500;
	/** 腾讯微博 */
	public static final int T_WEIBO = 1501;
	/** 微信 */
	public static final int WECHAT = 1502;
	/** 微信时间线 */
	public static final int WECHAT_TIMELINE = 1503;
	/** 空 */
	public static final int NULL = 1599;
	/** 返回码 */
	public static final int RESULT_CODE = 1598;
}
