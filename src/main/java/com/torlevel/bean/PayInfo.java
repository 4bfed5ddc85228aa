/*
 * Mutable value object that carries the game's purchase request. It is Serializable so that it can
 * be written out and read back as a whole.
 */
package com.torlevel.bean;

import java.io.Serializable;

/**
 * 游戏传入的支付信息, price 单位为分(整数字符串)
 */
public class PayInfo implements Serializable {

	/**
	 * Fixed so that a serialized PayInfo still reads back after compatible field changes, instead
	 * of failing on a mismatched computed id.
	 */
	private static final long serialVersionUID = 1L;

	private String server;
	private String subject;
	private String body;
	private String price;

	public String getServer() { return server; }
	public void setServer(String server) { this.server = server; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getBody() { return body; }
	public void setBody(String body) { this.body = body; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
}
