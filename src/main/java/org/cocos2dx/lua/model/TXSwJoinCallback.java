/*
 * Serializable holder of a String channel plus two ints, uid and elapsed. Each field is stored and
 * returned unchanged, with defaults of null and 0 until set.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXSwJoinCallback implements Serializable{
	private static final long serialVersionUID = 1L;
	private String channel;
	private int uid;
	private int elapsed;
	
	
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getElapsed() {
		return elapsed;
	}
	public void setElapsed(int elapsed) {
		this.elapsed = elapsed;
	}
	
}
