/*
 * Stand-in for the China Unicom "linktech" SMS billing SDK's pay screen (the carrier's billing
 * cannot be had here): it takes the goods extras and answers unpaid at once, with result 1 and an
 * errorstr.
 */
package com.linktech.linksmspayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LinkSMSMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("result", 1);
		data.putExtra("errorstr", "unpaid: " + getIntent().getCharSequenceExtra("goodname"));
		setResult(RESULT_OK, data);
		finish();
	}
}
