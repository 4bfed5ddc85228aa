/*
 * Serializable wrapper that carries one TXIdols in a param field, which is null until setParam is
 * called.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXLuaIdolsParam implements Serializable{
	private static final long serialVersionUID = 1L;
	private TXIdols param;
	public TXIdols getParam() {
		return param;
	}
	public void setParam(TXIdols param) {
		this.param = param;
	}
}
