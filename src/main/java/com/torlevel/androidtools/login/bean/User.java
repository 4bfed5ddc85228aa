/*
 * Account data returned by the server, to which the client adds the typed password before saving
 * it with PreferencesUtil. It is Serializable so it can travel in an Intent Bundle, as the
 * register fragment sends it. certified has no setter, so only deserialization fills it.
 */
package com.torlevel.androidtools.login.bean;

import java.io.Serializable;

/**
 * 用户: 账号服务器返回, 记住账号时连同密码存入 Preferences
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String username;
	private String password;
	/** 优乐惠礼包数 */
	private int ylhPackageCount;
	/** 是否已实名认证 */
	private boolean certified;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public int getYlhPackageCount() { return ylhPackageCount; }
	public void setYlhPackageCount(int ylhPackageCount) { this.ylhPackageCount = ylhPackageCount; }
	public boolean isCertified() { return certified; }

	@Override
	public String toString() {
		// Leaves out the password, so printing a User does not expose it.
		return "User [id=" + id + ", username=" + username + "]";
	}
}
