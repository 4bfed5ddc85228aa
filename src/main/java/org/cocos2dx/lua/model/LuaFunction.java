/*
 * Pairs the name of the Lua module that handles a message with its CallLuaData; module has only a
 * setter.
 */
package org.cocos2dx.lua.model;

/**
 * A message to Lua: the module that handles it and its data.
 */
public class LuaFunction{
	private String module;
	private CallLuaData data;
	public void setModule(String module) {
		this.module = module;
	}
	public CallLuaData getData() {
		return data;
	}
	public void setData(CallLuaData data) {
		this.data = data;
	}
}
