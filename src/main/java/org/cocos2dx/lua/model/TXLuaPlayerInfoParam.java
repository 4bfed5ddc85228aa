/*
 * Serializable wrapper that carries one TXPlayerInfo in a param field; it is null until setParam
 * is called.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXLuaPlayerInfoParam implements Serializable{
	private static final long serialVersionUID = 1L;
	private TXPlayerInfo param;
	public TXPlayerInfo getParam() {
		return param;
	}
	public void setParam(TXPlayerInfo param) {
		this.param = param;
	}
}
