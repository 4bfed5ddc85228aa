package com.torlevel.androidtools.activity;

/**
 * 神州短信支付: 分步短信支付向导
 */
public class GDSMSPay extends SMSPayMainTab {
}
