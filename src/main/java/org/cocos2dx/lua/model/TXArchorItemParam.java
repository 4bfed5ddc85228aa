/*
 * A serializable name and uid pair; the fixed serialVersionUID keeps stored or passed forms
 * readable while the fields stay compatible.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

/**
 * One anchor of the support list.
 */
public class TXArchorItemParam implements Serializable{
	private static final long serialVersionUID = 1L;
	private String name;
	private int uid;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
}
