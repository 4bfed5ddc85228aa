/*
 * Mutable bag that WeChat.share and the weibo publish methods read at send time; each field is
 * null or 0 until set.
 */
package com.torlevel.share.panel;

/**
 * 一次分享的内容: 正文, 标题, 位置, 图片路径和选中的平台.
 */
public class ShareContent {

	private String content ;
	private String title ;
	/**
	 * lat and lon are sent verbatim as request parameters by the weibo publishers.
	 */
	private String lat ;
	private String lon ;
	/**
	 * A null picPath picks the text path in WeChat.share and a plain form post in Weibo.post.
	 * Otherwise it must name a readable image file.
	 */
	private String picPath ;
	private int platform ;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}
}
