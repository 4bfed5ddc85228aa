/*
 * Callback contract with one method, ProcessResult, that receives the finished result as a String.
 */
package org.cocos2dx.lua.net;

public interface WgetDoneCallback{
        /*result字符串网络请求返回结果*/
	public void ProcessResult(String result);
}
