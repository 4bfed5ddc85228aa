/*
 * Stand-in for the Umeng share SDK's WeChat callback page, which WeChat starts after a sign-in or
 * share. No WeChat answers here, so the page has nothing to hand on and closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
