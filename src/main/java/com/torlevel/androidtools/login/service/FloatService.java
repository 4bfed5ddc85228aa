/*
 * Service that, while it runs, keeps a small overlay at the left edge of the screen with a button
 * that opens AccountSetActivity and a badge count. The overlay is added in onCreate and removed in
 * onDestroy. Other code updates the badge through the static changeFloatNum, which is why the
 * badge TextView is static; onDestroy clears it so that updates made after the service stops are
 * ignored.
 */
package com.torlevel.androidtools.login.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torlevel.androidtools.activity.AccountSetActivity;
import com.torlevel.androidtools.util.ResourceUtil;
import com.torlevel.bean.BaseDevice;

/**
 * 悬浮窗: 屏幕左侧的账号按钮, 角标为优乐惠礼包数, 点击打开账号设置
 */
public class FloatService extends Service {

	private static TextView mNumText;
	private WindowManager windowManager;
	private View floatView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		floatView = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "jy_float_view"), null);
		mNumText = (TextView) floatView.findViewById(ResourceUtil.getId(this, "text_float_num"));
		floatView.findViewById(ResourceUtil.getId(this, "btn_float")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A Service has no task of its own, so starting an Activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				startActivity(new Intent(FloatService.this, AccountSetActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		windowManager.addView(floatView, params);
		// Shows the current user's count at start, or hides the badge when nobody is logged in.
		changeFloatNum(BaseDevice.getInstance().getUser() == null ? 0 : BaseDevice.getInstance().getUser().getYlhPackageCount());
	}

	@Override
	public void onDestroy() {
		windowManager.removeView(floatView);
		mNumText = null;
		super.onDestroy();
	}

	/**
	 * 更新角标, 0 时隐藏; 悬浮窗未显示时忽略
	 */
	public static void changeFloatNum(int count) {
		if (mNumText != null) {
			mNumText.setText(String.valueOf(count));
			mNumText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
