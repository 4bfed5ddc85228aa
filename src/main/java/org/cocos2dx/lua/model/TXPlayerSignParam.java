/*
 * Pairs a player uid with the role mark for it; both are plain ints stored as given, so the
 * clearing value 1000 passes through like any other.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

/**
 * A mark set on a player's role, as told to Lua (1000 clears it).
 */
public class TXPlayerSignParam implements Serializable{
	private static final long serialVersionUID = 1L;
	private int uid;
	private int role;
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getRole() {
		return role;
	}
	public void setRole(int role) {
		this.role = role;
	}
}
