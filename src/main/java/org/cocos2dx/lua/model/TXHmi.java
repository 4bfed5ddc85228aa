/*
 * Pairs a room-view part id with a status int; id has a setter, while status has a getter alone.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

/**
 * A part of the room view (id) and whether it shows (status).
 */
public class TXHmi implements Serializable{
	private static final long serialVersionUID = 1L;
	private int id;
	private int status;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getStatus() {
		return status;
	}
}
