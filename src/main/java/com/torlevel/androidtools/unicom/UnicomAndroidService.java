/*
 * IntentService that takes the orderId, price and payState extras and reports them through
 * MobileMarketService.recordOrderResult on its worker thread, keeping the network call off the
 * main thread.
 */
package com.torlevel.androidtools.unicom;

import android.app.IntentService;
import android.content.Intent;

import com.torlevel.androidtools.mobilemarket.MobileMarketService;

/**
 * 联通支付结束后在后台上报订单结果(orderId, price, payState "1"/"0")
 */
public class UnicomAndroidService extends IntentService {

	public UnicomAndroidService() {
		super("UnicomAndroidService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing extra is passed on as null.
		MobileMarketService.recordOrderResult(intent.getStringExtra("orderId"), intent.getStringExtra("price"),
				intent.getStringExtra("payState"));
	}
}
