/*
 * Shows a centred, untitled dialog where the user edits the text of a ShareContent before posting
 * it to Sina Weibo or Tencent Weibo. The constructor sets up the window, onCreate builds the view
 * tree in code, and fillDialog then fills it from the content and picks the platform's length
 * limit. While the user types, onTextChanged enforces that limit and updates the remaining-count
 * label. Pressing send writes the edited text back into the shared ShareContent object and passes
 * it to the matching weibo singleton.
 */
package com.torlevel.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlevel.share.assets.AssetsFactory;
import com.torlevel.share.config.SDKConfig;
import com.torlevel.share.panel.ShareContent;
import com.torlevel.share.panel.SharePlatform;
import com.torlevel.share.weibo.sina.SinaWeibo;
import com.torlevel.share.weibo.sina.SinaWeiboConfig;
import com.torlevel.share.weibo.t.TWeibo;
import com.torlevel.share.weibo.t.TWeiboConfig;

public class ContentDialog extends Dialog implements OnClickListener,
TextWatcher {

	private AssetsFactory assets;
	private Context context;
	// 不同平台不同限制
	private int words = -1;

	private EditText mContentEdit;
	private TextView mTitleText;
	private ImageView mMediaImage;
	private Button mCancleButton;
	private Button mSendButton;
	private TextView mLengthText;
	private TextView mPlatformText;

	/**
	 * Shared with the caller; pressing send overwrites its content with the edited text.
	 */
	private ShareContent shareContent;

	public ContentDialog(Context context, ShareContent shareContent) {
		super(context);
		this.context = context;
		this.shareContent = shareContent;

		// Taps outside the dialog don't close it, so only the header buttons dismiss it.
		this.setCanceledOnTouchOutside(false);

		Window window = this.getWindow();
		// The feature must be requested before setContentView runs in onCreate, so it is done here
		// in the constructor.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.getAttributes().gravity = Gravity.CENTER;
		window.setWindowAnimations(android.R.style.Animation_Dialog);
		// A transparent window background lets the nine-patch drawables of the header, body and
		// footer define how the dialog looks.
		window.setBackgroundDrawable(context.getResources().getDrawable(
				android.R.color.transparent));

		assets = AssetsFactory.getInstance(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = createView();
		setContentView(view);
		// fillDialog needs the widgets that createView creates, so these calls must stay in this
		// order.
		fillDialog();
	}

	private View createView() {
		RelativeLayout panel = new RelativeLayout(context);
		panel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		panel.setBackgroundColor(context.getResources().getColor(
				android.R.color.transparent));

		RelativeLayout header = new RelativeLayout(context);
		header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				SDKConfig.headerHeight));
		header.setBackgroundDrawable(assets.drawableAssets
				.loadDrawable("bg_content_dialog_header.9.png"));
		// Id 500 is the anchor that the body panel and the pin icon use in their BELOW rules.
		header.setId(500);

		RelativeLayout.LayoutParams rl;

		rl = new RelativeLayout.LayoutParams(100, SDKConfig.buttonHeight);
		rl.setMargins(20, 0, 0, 0);
		rl.addRule(RelativeLayout.CENTER_VERTICAL);
		mCancleButton = new Button(context);
		mCancleButton.setLayoutParams(rl);
		mCancleButton.setText(assets.stringAssets.load("back"));
		mCancleButton.setBackgroundDrawable(assets.drawableAssets
				.loadDrawable("btn_content_dialog_back.9.png"));

		rl = new RelativeLayout.LayoutParams(100, SDKConfig.buttonHeight);
		rl.setMargins(0, 0, 20, 0);
		rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl.addRule(RelativeLayout.CENTER_VERTICAL);
		mSendButton = new Button(context);
		mSendButton.setTextColor(context.getResources().getColor(
				android.R.color.white));
		mSendButton.setLayoutParams(rl);
		mSendButton.setText(assets.stringAssets.load("send"));
		mSendButton.setBackgroundDrawable(assets.drawableAssets
				.loadDrawable("btn_content_dialog_send.9.png"));

		rl = new RelativeLayout.LayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		mPlatformText = new TextView(context);
		mPlatformText.setLayoutParams(rl);
		mPlatformText.setTextSize(SDKConfig.titleSize);
		mPlatformText.setTextColor(Color.BLACK);

		header.addView(mCancleButton);
		header.addView(mSendButton);
		header.addView(mPlatformText);

		rl = new RelativeLayout.LayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, 250));
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Placed under the header through its id 500.
		rl.addRule(RelativeLayout.BELOW, 500);

		RelativeLayout write = new RelativeLayout(context);
		write.setLayoutParams(rl);
		write.setBackgroundDrawable(assets.drawableAssets
				.loadDrawable("bg_content_dialog_write.9.png"));
		// Id 502 lets the footer place itself BELOW this body panel.
		write.setId(502);

		RelativeLayout.LayoutParams iv = new RelativeLayout.LayoutParams(
				new LayoutParams(160, 160));
		iv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iv.addRule(RelativeLayout.CENTER_VERTICAL);
		iv.setMargins(0, 0, 20, 0);

		mMediaImage = new ImageView(context);
		mMediaImage.setLayoutParams(iv);
		mMediaImage.setBackgroundDrawable(assets.drawableAssets
				.loadDrawable("bg_content_share_photo.png"));
		mMediaImage.setPadding(10, 10, 10, 10);
		// Id 501 is used by the edit box (LEFT_OF) and the length label (ALIGN_RIGHT). This keeps
		// the text from running under the picture and lines the counter up with the picture's
		// right edge.
		mMediaImage.setId(501);

		RelativeLayout.LayoutParams et = new RelativeLayout.LayoutParams(
				new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		et.addRule(RelativeLayout.CENTER_VERTICAL);
		et.addRule(RelativeLayout.LEFT_OF, 501);
		mContentEdit = new EditText(context);
		mContentEdit.setLayoutParams(et);
		mContentEdit.setBackgroundColor(Color.TRANSPARENT);
		mContentEdit.setGravity(Gravity.LEFT | Gravity.TOP);
		mContentEdit.setHint(assets.stringAssets.load("share.content.tips"));
		mContentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		mContentEdit.setSingleLine(false);
		mContentEdit.setMinLines(6);
		mContentEdit.setTextSize(SDKConfig.defaultTextSize);
		mContentEdit.setPadding(20, 10, 20, 10);

		RelativeLayout.LayoutParams tv = new RelativeLayout.LayoutParams(
				new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
		tv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tv.addRule(RelativeLayout.ALIGN_RIGHT, 501);
		tv.setMargins(0, 0, 10, 20);
		mLengthText = new TextView(context);
		mLengthText.setLayoutParams(tv);

		write.addView(mMediaImage);
		write.addView(mContentEdit);
		write.addView(mLengthText);

		rl = new RelativeLayout.LayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, SDKConfig.headerHeight));
		// The footer sits below the body (id 502) and holds the one-line share title.
		rl.addRule(RelativeLayout.BELOW, 502);

		RelativeLayout footer = new RelativeLayout(context);
		footer.setLayoutParams(rl);
		footer.setBackgroundDrawable(assets.drawableAssets
				.loadDrawable("bg_content_dialog_foot.9.png"));

		rl = new RelativeLayout.LayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rl.addRule(RelativeLayout.CENTER_VERTICAL);
		rl.setMargins(10, 0, 0, 0);

		mTitleText = new TextView(context);
		mTitleText.setLayoutParams(rl);
		mTitleText.setEllipsize(TruncateAt.END);
		mTitleText.setSingleLine(true);
		mTitleText.setTextSize(SDKConfig.defaultTextSize);
		mTitleText.setTextColor(Color.BLACK);

		footer.addView(mTitleText);

		RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(
				new LayoutParams(150, 150));
		// The pin icon sits just under the header at the right. It is added to panel last, so it
		// draws over the body.
		iconLp.addRule(RelativeLayout.BELOW, 500);
		iconLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		ImageView pinIcon = new ImageView(context);
		pinIcon.setImageDrawable(assets.drawableAssets
				.loadDrawable("ic_pin.png"));
		pinIcon.setLayoutParams(iconLp);

		panel.addView(header);
		panel.addView(write);
		panel.addView(footer);
		panel.addView(pinIcon);

		return panel;
	}

	private void fillDialog() {
		mCancleButton.setOnClickListener(this);
		mSendButton.setOnClickListener(this);

		// Only the two weibo platforms set a label and a limit. Any other platform leaves the
		// label empty and words at -1.
		switch (shareContent.getPlatform()) {
		case SharePlatform.SINA_WEIBO:
			mPlatformText.setText(assets.stringAssets
					.load("share.platform.weibo.sina"));
			words = SinaWeiboConfig.publishLimit;
			break;
		case SharePlatform.T_WEIBO:
			mPlatformText.setText(assets.stringAssets
					.load("share.platform.weibo.t"));
			words = TWeiboConfig.publishLimit;
			break;
		}

		mContentEdit.setText(shareContent.getContent());
		// The listener is attached after setText, so filling in the initial text doesn't run the
		// truncation and counter logic; the counter is set by hand below instead.
		mContentEdit.addTextChangedListener(this);
		mTitleText.setText(shareContent.getTitle());

		if (words != -1) {
			int len = shareContent.getContent().length();
			// Example: with a limit of 140 and 20 characters of preset text, the label shows 120.
			mLengthText.setText(String.valueOf(words - len));
		}

		// BitmapFactory.decodeFile returns null when the file can't be decoded. setImageBitmap
		// then shows no bitmap, and the placeholder background stays visible.
		if (shareContent.getPicPath() != null) {
			Bitmap bmp = BitmapFactory.decodeFile(shareContent.getPicPath());
			mMediaImage.setImageBitmap(bmp);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mCancleButton)) {
			this.dismiss();
		} else if (v.equals(mSendButton)) {
			this.dismiss();
			// The edited text goes back into the same ShareContent before sending, so the caller's
			// object sees the change.
			shareContent.setContent(mContentEdit.getText().toString());
			// Dispatches by platform; other platforms send nothing.
			switch (shareContent.getPlatform()) {
			case SharePlatform.SINA_WEIBO:
				SinaWeibo.getInstance().sendRequest(shareContent);
				break;
			case SharePlatform.T_WEIBO:
				TWeibo.getInstance().sendRequest(shareContent);
				break;
			}
			this.dismiss();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Skipped when words is -1, so on platforms without a limit this method only logs.
		if (words != -1) {
			CharSequence content = mContentEdit.getText();

			int len = content.length();
			if (len > words) {
				// This removes only the last character. setText re-enters this method because the
				// listener is still attached, so the nested calls keep trimming one character at a
				// time until the length fits. Example: with a limit of 140, a paste that reaches
				// 143 characters is trimmed to 142, then 141, then 140.
				mContentEdit.setText(content.subSequence(0, len - 1));
			}

			int remaining = words - len;
			// Clamped at 0 because this call still holds the length from before trimming; in the
			// example above, words - len is -3 and the label shows 0.
			mLengthText.setText(String.valueOf(remaining < 0 ? 0 : remaining));

			content = mContentEdit.getText();

			Spannable spanText = (Spannable) content;
			// Moves the cursor to the end of the text after any trimming. The cast holds because
			// an EditText's text is an Editable, which is Spannable.
			Selection.setSelection(spanText, content.length());
		}

		Log.i("s", "start=" + start + ";count=" + count + ";before=" + before
				+ ";s=" + s);
	}
}
