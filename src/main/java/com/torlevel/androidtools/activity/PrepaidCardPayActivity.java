/*
 * Shows the jy_activity_prepaid_card_pay layout and nothing else; the wizards use it as the
 * content of tabs other than the current step.
 */
package com.torlevel.androidtools.activity;

import android.app.Activity;
import android.os.Bundle;

import com.torlevel.androidtools.util.ResourceUtil;

public class PrepaidCardPayActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceUtil.getLayoutId(this, "jy_activity_prepaid_card_pay"));
	}
	
}
