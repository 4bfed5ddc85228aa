/*
 * Order callbacks, one after the order check and one after consumption, each carrying the
 * OrderInfo.
 */
package com.lorlatia.lgsdk.base;

public interface OnOrderCheckListener {

	/**
	 * 完成订单检测操作
	 * @param orderInfo 订单信息
	 */
	public void orderCheckDone(OrderInfo orderInfo);
	
	/**
	 * 完成订单消费结果信息
	 * @param orderInfo 订单信息
	 */
	public void orderConsumeDone(OrderInfo orderInfo);
}
