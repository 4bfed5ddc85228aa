/*
 * One billing point as Gson reads it from settings.json; the price is kept as a string, not a
 * number.
 */
package com.torlevel.androidtools.config;

/**
 * 计费点: id 为计费代码, price 单位为分
 */
public class Goods {

	private String id;
	private String name;
	private String price;

	public String getId() { return id; }
	public String getName() { return name; }
	public String getPrice() { return price; }
}
