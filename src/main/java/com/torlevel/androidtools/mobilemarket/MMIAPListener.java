/*
 * Callback given to the Purchase SDK. onInitFinish records that init has finished; onBillingFinish
 * reports the order from SMSStatusBean, notifies LoginImpl.onPayListener, and finishes the
 * Activity passed to setContext. setContext must be called before billing for that Activity to
 * close.
 */
package com.torlevel.androidtools.mobilemarket;

import android.app.Activity;
import android.content.Context;

import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.bean.SMSStatusBean;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.PurchaseCode;

/**
 * 移动MM计费回调: 记录初始化完成; 计费结束时上报订单结果, 告知游戏并关闭支付列表
 */
public class MMIAPListener implements OnPurchaseListener {

	private static boolean initState;
	private static Context context;

	public static boolean getInitState() {
		return initState;
	}

	public static void setContext(Context context) {
		MMIAPListener.context = context;
	}

	@Override
	public void onInitFinish(int code) {
		// Set for every result code, so getInitState shows only that init has finished, not that
		// it succeeded.
		initState = true;
	}

	@Override
	public void onBillingFinish(int code) {
		boolean paid = code == PurchaseCode.ORDER_OK;
		String orderId = SMSStatusBean.getOrderId();
		// Every code other than ORDER_OK is reported as "0".
		MobileMarketService.recordOrderResult(orderId, String.valueOf(SMSStatusBean.getOrderAmount()), paid ? "1" : "0");
		if (paid) {
			LoginImpl.onPayListener.onPaySuccess(orderId);
		} else {
			LoginImpl.onPayListener.onPayFailed();
		}
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
