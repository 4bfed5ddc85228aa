/*
 * Holds a message name and a parameter of any type; LuaFunction carries one as its data.
 */
package org.cocos2dx.lua.model;

/**
 * The data of a message to Lua: its name and parameter.
 */
public class CallLuaData{
	private String msg;
	private Object param;
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public Object getParam() {
		return param;
	}
	public void setParam(Object param) {
		this.param = param;
	}
}
