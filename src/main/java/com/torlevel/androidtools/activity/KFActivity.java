/*
 * Customer service screen that shows the service phone number from Constants and lets the user
 * dial it or close the screen.
 */
package com.torlevel.androidtools.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlevel.androidtools.util.Constants;
import com.torlevel.androidtools.util.ResourceUtil;

/**
 * 客服: 显示客服电话, 点击拨打
 */
public class KFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "jy_activity_kf"));
		TextView phone = (TextView) findViewById(ResourceUtil.getId(this, "text_kf_phone"));
		phone.setText(Constants.Service_Phone);
		phone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in but places no call, so no
				// call permission is needed.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Constants.Service_Phone)));
			}
		});
		findViewById(ResourceUtil.getId(this, "btn_kf_close")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
