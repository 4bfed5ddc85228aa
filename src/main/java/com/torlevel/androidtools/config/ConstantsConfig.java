/*
 * Getter-only holder of one game's string settings, from identifiers and display texts to signing
 * values and screen switches; nothing in this class assigns the fields.
 */
package com.torlevel.androidtools.config;

/**
 * 游戏常量: 游戏编号/渠道号, 名称, 客服电话, 签名用的盐与密钥(短信支付网关的商户号与密钥), 通知游戏的 PayNotify 类名,
 * 账号设置界面按钮开关("0" 为显示)
 */
public class ConstantsConfig {

	private String client_id;
	private String channel_no;
	private String company;
	private String game_name;
	private String service_phone;
	private String sign_salt;
	private String sms_unit_id;
	private String sms_sign_key;
	private String notify;
	/**
	 * All three show_* switches are strings, so callers compare text such as "0" rather than
	 * numbers.
	 */
	private String show_exchange;
	private String show_logout;
	private String show_youlehui;

	public String getClient_id() { return client_id; }
	public String getChannel_no() { return channel_no; }
	public String getCompany() { return company; }
	public String getGame_name() { return game_name; }
	public String getService_phone() { return service_phone; }
	public String getSign_salt() { return sign_salt; }
	public String getSms_unit_id() { return sms_unit_id; }
	public String getSms_sign_key() { return sms_sign_key; }
	public String getNotify() { return notify; }
	public String getShow_exchange() { return show_exchange; }
	public String getShow_logout() { return show_logout; }
	public String getShow_youlehui() { return show_youlehui; }
}
