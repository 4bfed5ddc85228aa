/*
 * Callback for a finished network request, receiving the response string.
 */
package com.lorlatia.lgsdk.base.utils;

/**
 * 网络请求完成Callback
 */
public interface WgetDoneCallback extends org.cocos2dx.lua.net.WgetDoneCallback {
    void ProcessResult(String strResp);
}
