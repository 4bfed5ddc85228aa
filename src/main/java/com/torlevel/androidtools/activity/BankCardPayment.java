package com.torlevel.androidtools.activity;

/**
 * 银联支付(网页支付)
 */
public class BankCardPayment extends WebPayActivity {

	@Override
	protected String payType() {
		return "yl";
	}
}
