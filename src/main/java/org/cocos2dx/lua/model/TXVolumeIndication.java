/*
 * Serializable pair of int settings, interval and smooth. They are stored independently with no
 * range checks and default to 0 until set.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXVolumeIndication implements Serializable{
	private static final long serialVersionUID = 1L;
	private int interval;
	private int smooth;
	public int getInterval() {
		return interval;
	}
	public void setInterval(int interval) {
		this.interval = interval;
	}
	public int getSmooth() {
		return smooth;
	}
	public void setSmooth(int smooth) {
		this.smooth = smooth;
	}
}
