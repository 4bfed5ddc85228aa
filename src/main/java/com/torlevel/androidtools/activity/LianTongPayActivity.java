package com.torlevel.androidtools.activity;

/**
 * 联通wo币支付(网页支付)
 */
public class LianTongPayActivity extends WebPayActivity {

	@Override
	protected String payType() {
		return "lt_wo";
	}
}
