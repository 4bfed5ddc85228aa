/*
 * Shared, mutable settings: public static strings with no initial values, so each reads as null
 * until the settings load assigns it. Nothing here checks or freezes them. The load must therefore
 * run before any login, payment or signing code builds a URL or a signature from these fields, and
 * any later assignment changes what every reader sees.
 */
package com.torlevel.androidtools.util;

/**
 * 游戏信息与服务器地址, 由 GlobeConfig 从 settings.json 写入
 */
public class Constants {

	public static String Game_Name;
	public static String Service_Phone;
	/** 订单记录/支付结果请求的签名盐 */
	public static String SIGN_SALT;
	/** 短信支付网关的商户号与签名密钥 */
	public static String SMS_UNIT_ID;
	public static String SMS_SIGN_KEY;

	// 账号服务器
	public static String LOGIN_URL;
	public static String YLH_URL;
	public static String RECORD_ACCOUNT_URL;
	public static String CERTIFICATION_URL;
	public static String TELPHONE_REG_URL;
	public static String TELPHONE_QUERY_URL;
	public static String USER_REG_URL;
	public static String SEND_VCODE_URL;
	public static String CHECK_VCODE_URL;
	public static String ACTIVATION_URL;
	public static String YOULEHUI_URL;

	// 支付服务器
	public static String PAY_TYPE_URL;
	public static String SAVE_PAYMENT_LOG_URL;
	public static String CLIENT_PAYMENT_NOTIFY_URL;
	public static String QUERY_PRICE_URL;
	public static String PAY_LOOKUP_URL;
	public static String ORDER_STATE_URL;
	public static String HTTP_PAY;
	public static String HTTP_SMSPAYCODE_URL;
	public static String HTTP_SMS_VERIFICATION_CODE_CHECK_URL;
	/** 移动 WAP 计费页(SpWebPayment) */
	public static String SP_PAY_URL;
}
