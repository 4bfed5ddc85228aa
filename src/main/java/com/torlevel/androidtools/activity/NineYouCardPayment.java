/*
 * Runs the inherited VisaPayment web payment with pay type "jyk".
 */
package com.torlevel.androidtools.activity;

/**
 * 久游卡支付(网页支付, 同 VisaPayment)
 */
public class NineYouCardPayment extends VisaPayment {

	@Override
	protected String payType() {
		return "jyk";
	}
}
