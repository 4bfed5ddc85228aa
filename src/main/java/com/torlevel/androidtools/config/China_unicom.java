/*
 * Getter-only holder of a software code and key, a phone number and a list of Goods for unicom SMS
 * billing; nothing in this class assigns the fields.
 */
package com.torlevel.androidtools.config;

import java.util.List;

/**
 * 联通短信计费参数及计费点
 */
public class China_unicom {

	private String soft_code;
	private String soft_key;
	private String tel;
	private List<Goods> goods_list;

	public String getSoft_code() { return soft_code; }
	public String getSoft_key() { return soft_key; }
	public String getTel() { return tel; }
	public List<Goods> getGoods_list() { return goods_list; }
}
