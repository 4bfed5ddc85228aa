/*
 * Serializable wrapper around a List of TXCharm. The list reference is stored and returned as
 * given, so every holder of it shares the same contents.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;
import java.util.List;

public class TXLuaCharmParam implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<TXCharm> param;

	public List<TXCharm> getParam() {
		return param;
	}

	public void setParam(List<TXCharm> param) {
		this.param = param;
	}
}
