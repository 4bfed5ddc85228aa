/*
 * Serializable wrapper that carries one TXChatMessage in a param field; it is null until setParam
 * is called.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXLuaChatParam implements Serializable{
	private static final long serialVersionUID = 1L;
	private TXChatMessage param;
	
	
	public TXChatMessage getParam() {
		return param;
	}
	public void setParam(TXChatMessage param) {
		this.param = param;
	}
}
