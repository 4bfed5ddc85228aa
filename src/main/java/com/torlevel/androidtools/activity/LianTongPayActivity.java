/*
 * Runs the inherited VisaPayment web payment with pay type "lt_wo".
 */
package com.torlevel.androidtools.activity;

/**
 * 联通wo币支付(网页支付, 同 VisaPayment)
 */
public class LianTongPayActivity extends VisaPayment {

	@Override
	protected String payType() {
		return "lt_wo";
	}
}
