/*
 * Serializable wrapper that carries one TXRemoteAudio in a param field; it is null until setParam
 * is called.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXLuaRemoteAudioParam implements Serializable{
	private static final long serialVersionUID = 1L;
	private TXRemoteAudio param;
	public TXRemoteAudio getParam() {
		return param;
	}
	public void setParam(TXRemoteAudio param) {
		this.param = param;
	}
}
