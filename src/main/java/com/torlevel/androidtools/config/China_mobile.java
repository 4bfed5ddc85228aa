/*
 * Getter-only holder of an app id, an app key and a list of Goods for mobile billing; nothing in
 * this class assigns the fields.
 */
package com.torlevel.androidtools.config;

import java.util.List;

/**
 * 移动MM计费的应用信息及计费点
 */
public class China_mobile {

	private String app_id;
	private String app_key;
	private List<Goods> goods_list;

	public String getApp_id() { return app_id; }
	public String getApp_key() { return app_key; }
	public List<Goods> getGoods_list() { return goods_list; }
}
