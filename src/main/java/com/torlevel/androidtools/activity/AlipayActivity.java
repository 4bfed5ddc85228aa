/*
 * Runs the inherited VisaPayment web payment with pay type "zfb".
 */
package com.torlevel.androidtools.activity;

/**
 * 支付宝支付(网页支付, 同 VisaPayment)
 */
public class AlipayActivity extends VisaPayment {

	@Override
	protected String payType() {
		return "zfb";
	}
}
