package com.torlevel.androidtools.activity;

import android.app.Activity;

/**
 * SDK 界面的基类
 */
public class BaseActivity extends Activity {
}
