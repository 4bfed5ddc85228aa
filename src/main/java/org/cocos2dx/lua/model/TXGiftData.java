/*
 * Describes one gift as plain serializable fields: its id, name, image, charm and price, sale and
 * gift type, count, multiples and animation, plus panel state. The setters and getters store and
 * return values as given.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

/**
 * One gift of the gift panel or the bag. selected and index are the panel's own state.
 */
public class TXGiftData implements Serializable{
	private static final long serialVersionUID = 1L;
	private String ID;
	private String name;
	private String imageUrl;
	private int charm;
	private int price;
	private int sell_type;
	private int type;
	private int count;
	/**
	 * getMultiple hands back this same array, so changes made through it change the gift;
	 * sell_type and multiple have no setters.
	 */
	private int[] multiple;
	private String animation;
	/**
	 * These start as false and 0 on a new object and change only through their setters.
	 */
	private boolean selected;
	private int index;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public int getCharm() {
		return charm;
	}
	public void setCharm(int charm) {
		this.charm = charm;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getSell_type() {
		return sell_type;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int[] getMultiple() {
		return multiple;
	}
	public String getAnimation() {
		return animation;
	}
	public void setAnimation(String animation) {
		this.animation = animation;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
