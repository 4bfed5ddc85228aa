/*
 * Serializable wrapper that carries one TXGiftGroup in a param field, which is null until setParam
 * is called.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXLuaGiftParam implements Serializable{
	private static final long serialVersionUID = 1L;
	private TXGiftGroup param;
	public TXGiftGroup getParam() {
		return param;
	}
	public void setParam(TXGiftGroup param) {
		this.param = param;
	}
}
