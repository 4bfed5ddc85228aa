/*
 * Serializable wrapper that carries one TXVolumeIndication in a param field; it is null until
 * setParam is called.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXLuaVolumeParam implements Serializable{
	private static final long serialVersionUID = 1L;
	private TXVolumeIndication param;
	public TXVolumeIndication getParam() {
		return param;
	}
	public void setParam(TXVolumeIndication param) {
		this.param = param;
	}
}
