package com.torlevel.androidtools.activity;

/**
 * 新短信支付, 同神州短信: 手机号验证码短信支付
 */
public class SmsPayValueActivity extends SmspayActivity {
}
