/*
 * Serializable holder that pairs one TXRect with six int settings. Each is set and read on its own
 * through plain accessors, and nothing validates ranges or links one field to another.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXLive implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * The setter keeps the caller's TXRect reference, so later changes to that object show through
	 * here; it is null until set.
	 */
	private TXRect rect;
	private int profile;
	private int uid;
	private int room_id;
	private int smooth;
	private int anchor;
	private int interval;
	public int getProfile() {
		return profile;
	}
	public void setProfile(int profile) {
		this.profile = profile;
	}
	public TXRect getRect() {
		return rect;
	}
	public void setRect(TXRect rect) {
		this.rect = rect;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getRoom_id() {
		return room_id;
	}
	public void setRoom_id(int room_id) {
		this.room_id = room_id;
	}
	public int getSmooth() {
		return smooth;
	}
	public void setSmooth(int smooth) {
		this.smooth = smooth;
	}
	public int getAnchor() {
		return anchor;
	}
	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}
	public int getInterval() {
		return interval;
	}
	public void setInterval(int interval) {
		this.interval = interval;
	}
}
