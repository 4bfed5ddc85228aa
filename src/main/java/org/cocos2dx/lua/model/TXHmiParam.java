/*
 * Serializable wrapper that carries one TXHmi object in a single param field, with no checks on
 * it.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXHmiParam implements Serializable{
	private static final long serialVersionUID = 1L;
	private TXHmi param;
	
	
	public TXHmi getParam() {
		return param;
	}
	public void setParam(TXHmi param) {
		this.param = param;
	}
}
