/*
 * Shows a help panel pinned to the top of the screen with two underlined texts. One opens a web
 * address taken from string resources, and the other opens the phone dialer prefilled with a
 * number from string resources. Only the close button dismisses the panel, because touches outside
 * it are ignored.
 */
package com.torlevel.androidtools.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torlevel.androidtools.util.ResourceUtil;

/**
 * 游戏账号登入界面忘记密码弹框
 *
 */
public class ForgotDialog extends Dialog {

    private TextView mLinkText;
    private TextView mPhoneText;
    private Button mCloseButton;
    private Context context;

    public ForgotDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // TOP with FILL_HORIZONTAL places the dialog at the top edge and stretches it across the
        // width.
        layoutParams.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;

        window.setWindowAnimations(android.R.style.Animation_Dialog);
        // The transparent background lets the layout's own drawables show in place of the default
        // dialog frame.
        window.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(context, "jy_dialog_forgot"));

        mLinkText = (TextView) findViewById(ResourceUtil.getId(context, "text_forgot_url"));
        mPhoneText = (TextView) findViewById(ResourceUtil.getId(context, "text_forgot_phone"));
        mCloseButton = (Button) findViewById(ResourceUtil.getId(context, "btn_forgot_close"));

        // setFlags replaces the paint's whole flag set with the underline flag alone, so both
        // texts are drawn underlined to look like links.
        mLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mPhoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        mLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = context.getString(ResourceUtil.getStringId(context, "jy_dialog_forgot_url_full"));
                Uri uri = Uri.parse(link);
                // ACTION_VIEW lets the system choose an app to open the parsed address.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });

        mPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = context.getString(ResourceUtil.getStringId(context, "jy_dialog_forgot_phone"));

                // ACTION_DIAL only prefills the dialer and the user still places the call, so no
                // call permission is needed.
                Uri uri = Uri.parse("tel:" + phone);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                context.startActivity(intent);
            }
        });

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgotDialog.this.dismiss();
            }
        });
    }
}
