/*
 * Serializable wrapper that carries one TXChannel in a param field, which is null until setParam
 * is called.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXLuaChannelParam implements Serializable{
	private static final long serialVersionUID = 1L;
	private TXChannel param;
	
	
	public TXChannel getParam() {
		return param;
	}
	public void setParam(TXChannel param) {
		this.param = param;
	}
}
