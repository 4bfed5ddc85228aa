/*
 * Serializable holder of an int total and an array of the RTC engine's AudioVolumeInfo entries,
 * stored and returned as given.
 */
package org.cocos2dx.lua.model;

import io.agora.rtc.IRtcEngineEventHandler;

import java.io.Serializable;

public class TXVolumeIndicationCallback implements Serializable{
	private static final long serialVersionUID = 1L;
	private int totalVolume;
	/**
	 * The array reference is kept as passed; it may be null or empty, and callers share its
	 * elements.
	 */
	private IRtcEngineEventHandler.AudioVolumeInfo[] speakers;
	
	
	public int getTotalVolume() {
		return totalVolume;
	}
	public void setTotalVolume(int totalVolume) {
		this.totalVolume = totalVolume;
	}
	public IRtcEngineEventHandler.AudioVolumeInfo[] getSpeakers() {
		return speakers;
	}
	public void setSpeakers(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
		this.speakers = speakers;
	}
}
