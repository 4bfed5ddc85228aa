/*
 * Bundles the anchor's name, head image URL and charm with a list of charm ranking rows.
 * setCharmList stores the list it is given and getCharmList returns that same list, so later
 * changes by either side show in both; it is null until set.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;
import java.util.List;

/**
 * The anchor shown in the anchor bar, with the supporters of the charm list.
 */
public class TXIdols implements Serializable{
	private static final long serialVersionUID = 1L;
	private String name;
	private String imageUrl;
	private int charm;
	private List<TXCharm> charmList;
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
	public List<TXCharm> getCharmList() {
		return charmList;
	}
	public void setCharmList(List<TXCharm> charmList) {
		this.charmList = charmList;
	}
}
