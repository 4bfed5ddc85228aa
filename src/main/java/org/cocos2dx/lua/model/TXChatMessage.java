/*
 * A serializable pair of who wrote a line and its text; both are plain strings that stay null
 * until set, and nothing trims or limits them.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

/**
 * One chat or barrage line: the player who wrote it and the text.
 */
public class TXChatMessage implements Serializable{
	private static final long serialVersionUID = 1L;
	private String player;
	private String message;
	public String getPlayer() {
		return player;
	}
	public void setPlayer(String player) {
		this.player = player;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
