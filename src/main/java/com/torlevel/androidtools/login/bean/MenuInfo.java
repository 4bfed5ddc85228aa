/*
 * Holds one menu entry: an image link, a title and a link to open when the entry is chosen. Each
 * value is read and written through plain getters and setters with no checks, and any of them may
 * be null.
 */
package com.torlevel.androidtools.login.bean;

public class MenuInfo {
	private String menuPicUrl;//菜单图片连接
	private String menuText;//菜单标题
	private String menuConnectUrl;//菜单跳转连接
	public String getMenuPicUrl() {
		return menuPicUrl;
	}
	public void setMenuPicUrl(String menuPicUrl) {
		this.menuPicUrl = menuPicUrl;
	}
	public String getMenuText() {
		return menuText;
	}
	public void setMenuText(String menuText) {
		this.menuText = menuText;
	}
	public String getMenuConnectUrl() {
		return menuConnectUrl;
	}
	public void setMenuConnectUrl(String menuConnectUrl) {
		this.menuConnectUrl = menuConnectUrl;
	}

}
