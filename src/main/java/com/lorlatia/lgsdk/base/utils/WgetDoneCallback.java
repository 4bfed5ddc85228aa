package com.lorlatia.lgsdk.base.utils;

/**
 * 网络请求完成Callback
 */
public interface WgetDoneCallback {
    /**
     * Gets the response text once a request finishes.
     */
    void ProcessResult(String strResp);
}
