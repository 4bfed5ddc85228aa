/*
 * Runs the inherited VisaPayment web payment with pay type "jyb".
 */
package com.torlevel.androidtools.activity;

/**
 * 久游币支付(网页支付, 同 VisaPayment)
 */
public class NineYouCoinPayment extends VisaPayment {

	@Override
	protected String payType() {
		return "jyb";
	}
}
