/*
 * Reports a sent gift back by id, number and index; num has only a setter, while ID and index can
 * also be read.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

/**
 * A sent gift as told to Lua.
 */
public class TXGiftCallBack implements Serializable{
	private static final long serialVersionUID = 1L;
	private String ID;
	private int num;
	private int index;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
