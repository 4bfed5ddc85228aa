/*
 * Serializable data holder of ten independent fields, each with a plain getter and setter and no
 * checks. Any value, including a null name or a negative number, is stored unchanged, and no field
 * is ever derived from another.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXGiftNum implements Serializable {
	/**
	 * Fixed serialization version: changing it makes data serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int ID;
	private int count;
	private int index;
	private int gift_diamonds_num;
	/**
	 * An int rather than a boolean, so any integer is accepted; nothing here gives meaning to
	 * particular values.
	 */
	private int isOwn;
	private String player_name;
	private String gift_name;
	private int sCount;
	private int gift_golds_num;
	private int UserID;
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getGift_diamonds_num() {
		return gift_diamonds_num;
	}
	public void setGift_diamonds_num(int gift_diamonds_num) {
		this.gift_diamonds_num = gift_diamonds_num;
	}
	public int getIsOwn() {
		return isOwn;
	}
	public void setIsOwn(int isOwn) {
		this.isOwn = isOwn;
	}
	public String getPlayer_name() {
		return player_name;
	}
	public void setPlayer_name(String player_name) {
		this.player_name = player_name;
	}
	public String getGift_name() {
		return gift_name;
	}
	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}
	/**
	 * The accessor names follow the field name sCount as it stands, which gives getsCount and
	 * setsCount.
	 */
	public int getsCount() {
		return sCount;
	}
	public void setsCount(int sCount) {
		this.sCount = sCount;
	}
	public int getGift_golds_num() {
		return gift_golds_num;
	}
	public void setGift_golds_num(int gift_golds_num) {
		this.gift_golds_num = gift_golds_num;
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
}
