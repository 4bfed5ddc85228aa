/*
 * Runs the inherited VisaPayment web payment with pay type "yl".
 */
package com.torlevel.androidtools.activity;

/**
 * 银联支付(网页支付, 同 VisaPayment)
 */
public class BankCardPayment extends VisaPayment {

	@Override
	protected String payType() {
		return "yl";
	}
}
