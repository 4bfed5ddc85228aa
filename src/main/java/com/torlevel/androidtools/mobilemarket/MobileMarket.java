/*
 * Lazy singleton that reads the china_mobile settings, keeps their goods list, and initializes the
 * Purchase instance once with the configured app id and key. The static fields stay null until the
 * first getInstance call.
 */
package com.torlevel.androidtools.mobilemarket;

import android.content.Context;

import com.torlevel.androidtools.config.China_mobile;
import com.torlevel.androidtools.config.GlobeConfig;
import com.torlevel.androidtools.config.Goods;

import java.util.List;

import mm.purchasesdk.Purchase;

/**
 * 移动MM计费: 首次取实例时按配置的应用信息初始化计费 SDK, 初始化结果由 MMIAPListener 接收
 */
public class MobileMarket {

	/** 配置的计费点, id 为 MM 计费代码 */
	public static List<Goods> goodsList;
	public static Purchase purchase;
	public static MMIAPListener mListener;

	private static MobileMarket instance;

	public static synchronized MobileMarket getInstance(Context context) {
		if (instance == null) {
			instance = new MobileMarket();
			China_mobile chinaMobile = GlobeConfig.getInstance(context).getGlobe().getChina_mobile();
			goodsList = chinaMobile.getGoods_list();
			mListener = new MMIAPListener();
			purchase = Purchase.getInstance();
			purchase.setAppInfo(chinaMobile.getApp_id(), chinaMobile.getApp_key());
			// The result of init is delivered to mListener's onInitFinish and can be read later
			// through MMIAPListener.getInitState.
			purchase.init(context, mListener);
		}
		return instance;
	}
}
