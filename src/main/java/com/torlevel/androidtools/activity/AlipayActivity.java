package com.torlevel.androidtools.activity;

/**
 * 支付宝支付(网页支付)
 */
public class AlipayActivity extends WebPayActivity {

	@Override
	protected String payType() {
		return "zfb";
	}
}
