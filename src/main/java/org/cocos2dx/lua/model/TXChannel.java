/*
 * Holds a channel key, name, info text and uid as a Serializable with a fixed serialVersionUID.
 * Only uid can be changed after creation; key, name and info have getters alone.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

/**
 * Channel to join: key, name, info and uid, as Lua sends them.
 */
public class TXChannel implements Serializable{
	private static final long serialVersionUID = 1L;
	private String channel_key;
	private String channel_name;
	private String info;
	private int uid;
	public String getChannel_key() {
		return channel_key;
	}
	public String getChannel_name() {
		return channel_name;
	}
	public String getInfo() {
		return info;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
}
