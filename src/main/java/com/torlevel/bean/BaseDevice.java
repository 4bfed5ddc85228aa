/*
 * Process-wide holder for device identity, hardware details and the logged-in user. Every caller
 * reaches it through getInstance, so all setters and getters act on one shared object. Values are
 * written field by field and stay null until set. Only the creation of the instance is
 * synchronized; the setters and getters are not.
 */
package com.torlevel.bean;

import com.torlevel.androidtools.login.bean.User;

/**
 * 设备信息及当前登录用户(单例), NineYouSDK.init 填写, 支付请求读取
 */
public class BaseDevice {

	/**
	 * Created lazily on the first getInstance call and never replaced afterwards.
	 */
	private static BaseDevice baseDevice;

	private String clientId;
	private String channelNo;
	private String iMei;
	private String iccid;
	private String imsi;
	private String model;
	private String os;
	private String cpu;
	private String hz;
	private String ram;
	private String rom;
	private String netType;
	private String providersName;
	private String phoneNum;
	private String made;
	private String root;
	private String display;
	/**
	 * Null until setUser runs, so getUser callers must handle the case where no one has logged in.
	 */
	private User user;

	/**
	 * Private, so every caller shares the single instance handed out by getInstance.
	 */
	private BaseDevice() {
	}

	/**
	 * synchronized so that two threads calling it first at the same moment cannot each create an
	 * instance and lose the values written to the other.
	 */
	public static synchronized BaseDevice getInstance() {
		if (baseDevice == null) {
			baseDevice = new BaseDevice();
		}
		return baseDevice;
	}

	public String getClientId() { return clientId; }
	public void setClientId(String clientId) { this.clientId = clientId; }
	public String getChannelNo() { return channelNo; }
	public void setChannelNo(String channelNo) { this.channelNo = channelNo; }
	public String getiMei() { return iMei; }
	public void setiMei(String iMei) { this.iMei = iMei; }
	public String getIccid() { return iccid; }
	public void setIccid(String iccid) { this.iccid = iccid; }
	public String getImsi() { return imsi; }
	public void setImsi(String imsi) { this.imsi = imsi; }
	public void setModel(String model) { this.model = model; }
	public void setOs(String os) { this.os = os; }
	public void setCpu(String cpu) { this.cpu = cpu; }
	public void setHz(String hz) { this.hz = hz; }
	public void setRam(String ram) { this.ram = ram; }
	public void setRom(String rom) { this.rom = rom; }
	public void setNetType(String netType) { this.netType = netType; }
	public String getProvidersName() { return providersName; }
	public void setProvidersName(String providersName) { this.providersName = providersName; }
	public String getPhoneNum() { return phoneNum; }
	public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }
	public void setMade(String made) { this.made = made; }
	public void setRoot(String root) { this.root = root; }
	public void setDisplay(String display) { this.display = display; }
	public User getUser() { return user; }
	public void setUser(User user) { this.user = user; }
}
