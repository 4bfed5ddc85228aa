/*
 * Read-only view of one server order: there are no setters, and every getter returns null until
 * the private fields are populated.
 */
package com.torlevel.bean;

/**
 * 服务器返回的订单, price 单位为分
 */
public class Order {

	private String order_id;
	private String order_time;
	private String subject;
	private String price;

	public String getOrder_id() { return order_id; }
	public String getOrder_time() { return order_time; }
	public String getSubject() { return subject; }
	public String getPrice() { return price; }
}
