/*
 * Carries only the index of the chosen share platform, stored and returned unchanged.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

/**
 * The share platform picked, as told to Lua.
 */
public class TXShareParam implements Serializable{
	private static final long serialVersionUID = 1L;
	private int index;
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
