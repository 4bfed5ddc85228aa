/*
 * Disables a TextView while the countdown runs and shows the remaining seconds with the number in
 * red. When the countdown ends it restores the "获取验证码" label and makes the view clickable again.
 * Nothing runs until start(), inherited from CountDownTimer, is called.
 */
package com.torlevel.androidtools.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 验证码获取倒计时
 *
 */
public class CountDownTimerUtils extends CountDownTimer {

	private TextView mTextView;
	
	/**
	 * 
	 * @param textView
	 * @param millisInFuture 总时间长度
	 * @param countDownInterval 倒计时间隔
	 */
	public CountDownTimerUtils(TextView textView, long millisInFuture ,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.mTextView = textView;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		mTextView.setClickable(false);
		// Integer division truncates, so 4999 ms left shows as 4.
		mTextView.setText(millisUntilFinished/1000+"秒后重发");
		SpannableString spannableString = new SpannableString(mTextView.getText().toString());
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		// The span covers only the digits, and its length is recomputed from the same value; 10
		// seconds colours characters 0 to 2, leaving "秒后重发" uncoloured.
		spannableString.setSpan(span, 0, String.valueOf(millisUntilFinished/1000).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mTextView.setText(spannableString);
	}

	@Override
	public void onFinish() {
		mTextView.setText("获取验证码");
		mTextView.setClickable(true);
	}
	


}
