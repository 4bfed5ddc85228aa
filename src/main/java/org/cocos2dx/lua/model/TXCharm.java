/*
 * A plain serializable row of a charm ranking; every field but rank has a getter, and rank has
 * only a setter. gender and rank are bare ints with no range checks, so any value set is kept as
 * is.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

/**
 * One entry of a charm ranking: name, charm, gender, head image and rank.
 */
public class TXCharm implements Serializable{
	private static final long serialVersionUID = 1L;
	private String name;
	private int charm;
	private int gender;
	private String imageUrl;
	private int rank;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getCharm() {
		return charm;
	}
	public void setCharm(int charm) {
		this.charm = charm;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
}
