/*
 * Mutable value object for one purchase: the caller builds it with a product id, then sets the
 * order id, count, price and description, while the result fields are only read here. SdkBase keys
 * its pending orders by getOrderId, so the id needs to be set before the order is handed over.
 */
package com.lorlatia.lgsdk.base;

import android.text.TextUtils;

/**
 * One purchase. Status, channel, signature and error reason are the channel's result; status 2
 * means paid.
 */
public class OrderInfo {
	private String productId;
	private String orderId;
	private int count;
	private float productCurrentPrice;
	private String orderDesc;
	/**
	 * Stays 0, and the string result fields stay null, while nothing assigns them.
	 */
	private int orderStatus;
	private String orderChannel;
	private String signature;
	private String orderErrReason;

	public OrderInfo(String productId) {
		// TextUtils.isEmpty is true for both null and "", so every instance has a non-empty
		// product id.
		if (TextUtils.isEmpty(productId)) {
			throw new IllegalArgumentException("empty product id");
		}
		this.productId = productId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setProductCurrentPrice(float price) {
		this.productCurrentPrice = price;
	}

	public void setOrderDesc(String desc) {
		this.orderDesc = desc;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public String getOrderChannel() {
		return orderChannel;
	}

	public String getSignature() {
		return signature;
	}

	public String getOrderErrReason() {
		return orderErrReason;
	}
}
