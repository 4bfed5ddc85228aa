/*
 * Gson target for every account-server reply; callers compare state with the success code of that
 * request and show desc otherwise.
 */
package com.torlevel.androidtools.login.bean;

/**
 * 账号服务器的应答: {"state":"00","desc":"...","user":{...}}; state "00" 为成功
 */
public class RequestBean {

	private String state;
	private String desc;
	private User user;

	public String getState() { return state; }
	public String getDesc() { return desc; }
	public User getUser() { return user; }
}
