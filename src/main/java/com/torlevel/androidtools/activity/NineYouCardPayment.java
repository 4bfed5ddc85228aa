package com.torlevel.androidtools.activity;

/**
 * 久游卡支付(网页支付)
 */
public class NineYouCardPayment extends WebPayActivity {

	@Override
	protected String payType() {
		return "jyk";
	}
}
