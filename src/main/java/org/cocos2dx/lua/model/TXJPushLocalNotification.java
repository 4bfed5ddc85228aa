/*
 * Holds a local notification's text, title, long id and long show time; body and title can be set,
 * while notifyId and timestamp have getters alone and stay 0 on a new object.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

/**
 * A local notification to schedule: text, title, id and the time to show it.
 */
public class TXJPushLocalNotification implements Serializable{
	private static final long serialVersionUID = 1L;
	private String body;
	private String title;
	private long notifyId;
	private long timestamp;
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public long getNotifyId() {
		return notifyId;
	}
	public long getTimestamp() {
		return timestamp;
	}
}
