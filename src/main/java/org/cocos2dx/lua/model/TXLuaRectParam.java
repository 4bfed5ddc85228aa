/*
 * Serializable wrapper that carries one TXRect in a param field, which is null until setParam is
 * called.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXLuaRectParam implements Serializable{
	private static final long serialVersionUID = 1L;
	private TXRect param;
	public TXRect getParam() {
		return param;
	}
	public void setParam(TXRect param) {
		this.param = param;
	}
}
