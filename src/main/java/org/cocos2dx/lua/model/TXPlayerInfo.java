/*
 * Serializable record of eleven fields, mixing ints, strings, a TXCosPlayParam object and a
 * two-dimensional int array. Every accessor simply stores or returns its field without checks, so
 * nothing ties position, role or the other values together.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXPlayerInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private int uid;
	/**
	 * Holds a TXCosPlayParam object, not a string; the setter keeps the caller's reference.
	 */
	private TXCosPlayParam cosPlayUrl;
	private String playerUrl;
	private int gender;
	private String name;
	private String wearTitle;
	/**
	 * The getter and setter hand over the same array reference, so edits made by any holder change
	 * this object's data. Rows may differ in length, and the field stays null until set.
	 */
	private int[][] role;
	private int posX;
	private int posY;
	/**
	 * Plain ints such as follow and cur_role accept any value; nothing here checks them against
	 * role.
	 */
	private int follow;
	private int cur_role;
	
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public TXCosPlayParam getCosPlayUrl() {
		return cosPlayUrl;
	}
	public void setCosPlayUrl(TXCosPlayParam cosPlayUrl) {
		this.cosPlayUrl = cosPlayUrl;
	}
	public String getPlayerUrl() {
		return playerUrl;
	}
	public void setPlayerUrl(String playerUrl) {
		this.playerUrl = playerUrl;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWearTitle() {
		return wearTitle;
	}
	public void setWearTitle(String wearTitle) {
		this.wearTitle = wearTitle;
	}
	public int[][] getRole() {
		return role;
	}
	public void setRole(int[][] role) {
		this.role = role;
	}
	public int getPosX() {
		return posX;
	}
	public void setPosX(int posX) {
		this.posX = posX;
	}
	public int getPosY() {
		return posY;
	}
	public void setPosY(int posY) {
		this.posY = posY;
	}
	public int getFollow() {
		return follow;
	}
	public void setFollow(int follow) {
		this.follow = follow;
	}
	public int getCur_role() {
		return cur_role;
	}
	public void setCur_role(int cur_role) {
		this.cur_role = cur_role;
	}
	
	
}
