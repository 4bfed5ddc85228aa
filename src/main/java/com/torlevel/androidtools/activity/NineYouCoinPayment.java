package com.torlevel.androidtools.activity;

/**
 * 久游币支付(网页支付)
 */
public class NineYouCoinPayment extends WebPayActivity {

	@Override
	protected String payType() {
		return "jyb";
	}
}
