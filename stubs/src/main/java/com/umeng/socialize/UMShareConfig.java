/*
 * Stand-in for the Umeng share SDK's options. The stand-in has no authorisation page to skip, so
 * the option changes nothing.
 */
package com.umeng.socialize;

public class UMShareConfig {
    public void isNeedAuthOnGetUserInfo(boolean needAuth) {
    }
}
