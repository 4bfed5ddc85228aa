/*
 * Pairs a remote uid with a muted flag kept as an int rather than a boolean, stored and returned
 * exactly as given.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

/**
 * A remote user's stream to mute (muted 0 unmutes).
 */
public class TXRemoteAudio implements Serializable{
	private static final long serialVersionUID = 1L;
	private int uid;
	private int muted;
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getMuted() {
		return muted;
	}
	public void setMuted(int muted) {
		this.muted = muted;
	}
}
