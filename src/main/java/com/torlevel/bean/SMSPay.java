package com.torlevel.bean;

/**
 * 短信计费后载体记录返回结果(SMSStatusBean.resList 的元素)
 */
public class SMSPay {
}
