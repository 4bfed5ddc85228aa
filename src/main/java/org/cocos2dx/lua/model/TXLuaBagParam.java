/*
 * Serializable wrapper that carries one TXBagNum in a param field, which is null until setParam is
 * called.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXLuaBagParam implements Serializable{
	private static final long serialVersionUID = 1L;
	private TXBagNum param;
	public TXBagNum getParam() {
		return param;
	}
	public void setParam(TXBagNum param) {
		this.param = param;
	}
}
