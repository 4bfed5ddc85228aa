package com.torlevel.androidtools.activity;

/**
 * 微信支付(网页支付)
 */
public class WXPayment extends WebPayActivity {

	@Override
	protected String payType() {
		return "wx";
	}
}
