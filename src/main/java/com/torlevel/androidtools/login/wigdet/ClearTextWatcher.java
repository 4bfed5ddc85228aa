/*
 * Attach to an EditText so its clear button is visible only while the text has non-blank content;
 * only afterTextChanged does anything.
 */
package com.torlevel.androidtools.login.wigdet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

/**
 * 输入框有内容时显示清除按钮, 为空时隐藏
 */
public class ClearTextWatcher implements TextWatcher {

	private ImageButton mClearButton;

	public ClearTextWatcher(ImageButton clearButton) {
		this.mClearButton = clearButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is trimmed, so a field holding only spaces hides the button.
		mClearButton.setVisibility(s.toString().trim().length() == 0 ? View.GONE : View.VISIBLE);
	}
}
