/*
 * Holds the state of the current billing order in static fields: order id, amount, server, item
 * subject and body, confirmation options and SMS results. getInstance lazily creates one object,
 * but every getter and setter is static, so the process holds exactly one current order, however
 * it is reached. Callers must set the fields before MobileMarketService.recordOrderInfo reads
 * them. Until set, strings and the list are null, ints are 0 and booleans are false.
 */
package com.torlevel.bean;

import java.util.ArrayList;

public class SMSStatusBean {
	/**
	 * Created on the first getInstance call; it carries no state of its own, because all fields
	 * are static.
	 */
	private static SMSStatusBean smsStatusBean;
	
	// 计费类型
	private static String name;
	// 订单金额
	private static int orderAmount;
	// 转换后的金额
	private static int transAmount;
	// 是否需要二次确认
	private static boolean needWarn;
	// 区服
	private static String server;
	// 道具
	private static String subject;
	// 道具详细描述
	private static String body;
	// 订单号
	private static String orderId;
	// CP订单
	private static String cp_orderId;
	// 短信计费后载体记录返回结果
	private static ArrayList<SMSPay>  resList;
	
	// 计费类型 短信/话机
	private static String sendType;
	// 二次确认类型
	private static String confirmType;
	// 是否需要进行验证(适用手机)
	private static boolean needCheck;

	/**
	 * The private constructor leaves getInstance as the only way to get an object.
	 */
	private SMSStatusBean(){};
	
	public static SMSStatusBean getInstance() {
		// The lock makes the null check and the creation one step, so concurrent first calls
		// receive the same object.
		synchronized (SMSStatusBean.class) {
			if (smsStatusBean == null) {
				smsStatusBean = new SMSStatusBean();
			}
		}

		return smsStatusBean;
	}

	public static String getName() {
		return name;
	}

	public static void setName(String name) {
		SMSStatusBean.name = name;
	}

	public static boolean isNeedWarn() {
		return needWarn;
	}

	public static void setNeedWarn(boolean needWarn) {
		SMSStatusBean.needWarn = needWarn;
	}

	public static String getServer() {
		return server;
	}

	public static void setServer(String server) {
		SMSStatusBean.server = server;
	}

	public static String getSubject() {
		return subject;
	}

	public static void setSubject(String subject) {
		SMSStatusBean.subject = subject;
	}

	public static String getBody() {
		return body;
	}

	public static void setBody(String body) {
		SMSStatusBean.body = body;
	}

	public static String getOrderId() {
		return orderId;
	}

	public static void setOrderId(String orderId) {
		SMSStatusBean.orderId = orderId;
	}
	
	public static ArrayList<SMSPay> getResList() {
		return resList;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
	 * are seen here.
	 */
	public static void setResList(ArrayList<SMSPay> resList) {
		SMSStatusBean.resList = resList;
	}

	public static String getSendType() {
		return sendType;
	}

	public static void setSendType(String sendType) {
		SMSStatusBean.sendType = sendType;
	}

	public static String getConfirmType() {
		return confirmType;
	}

	public static void setConfirmType(String confirmType) {
		SMSStatusBean.confirmType = confirmType;
	}

	public static boolean isNeedCheck() {
		return needCheck;
	}

	public static void setNeedCheck(boolean needCheck) {
		SMSStatusBean.needCheck = needCheck;
	}

	public static int getOrderAmount() {
		return orderAmount;
	}

	/**
	 * recordOrderInfo sends this value as "price" and includes it in its signature.
	 */
	public static void setOrderAmount(int orderAmount) {
		SMSStatusBean.orderAmount = orderAmount;
	}

	public static int getTransAmount() {
		return transAmount;
	}

	public static void setTransAmount(int transAmount) {
		SMSStatusBean.transAmount = transAmount;
	}

	public static String getCp_orderId() {
		return cp_orderId;
	}

	public static void setCp_orderId(String cp_orderId) {
		SMSStatusBean.cp_orderId = cp_orderId;
	}
	
}
