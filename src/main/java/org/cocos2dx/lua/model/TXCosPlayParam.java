/*
 * Names a costume picture by folder, name and file extension; only the name can be changed after
 * creation, while dir and style have getters alone.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

/**
 * A player's costume picture: folder, name and file extension (style).
 */
public class TXCosPlayParam implements Serializable{
	private static final long serialVersionUID = 1L;
	private String dir;
	private String name;
	private String style;
	public String getDir() {
		return dir;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStyle() {
		return style;
	}
}
