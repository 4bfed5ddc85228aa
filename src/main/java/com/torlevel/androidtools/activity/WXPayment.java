/*
 * Runs the inherited VisaPayment web payment with pay type "wx".
 */
package com.torlevel.androidtools.activity;

/**
 * 微信支付(网页支付, 同 VisaPayment)
 */
public class WXPayment extends VisaPayment {

	@Override
	protected String payType() {
		return "wx";
	}
}
