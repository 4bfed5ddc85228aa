/*
 * Stands for the CCIT security-certificate SDK's server addresses of a pad (host:port each): the
 * certificate server, the device-name server and the device-auth server.
 */
package com.ccit.mmwlan.vo;

public class IPDress_ForPad {
    private String strApplySecCertIP;
    private String strGetDeviceName;
    private String strDeviceOuthIp;

    public String getStrApplySecCertIP() {
        return strApplySecCertIP;
    }

    public void setStrApplySecCertIP(String strApplySecCertIP) {
        this.strApplySecCertIP = strApplySecCertIP;
    }

    public void setStrGetDeviceName(String strGetDeviceName) {
        this.strGetDeviceName = strGetDeviceName;
    }

    public void setStrDeviceOuthIp(String strDeviceOuthIp) {
        this.strDeviceOuthIp = strDeviceOuthIp;
    }
}
