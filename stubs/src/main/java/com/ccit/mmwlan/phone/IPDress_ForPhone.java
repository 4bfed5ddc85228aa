/*
 * Stands for the CCIT security-certificate SDK's server addresses of a phone: the certificate
 * server (host:port) and the SMS number a certificate is applied for by.
 */
package com.ccit.mmwlan.phone;

public class IPDress_ForPhone {
    private String strApplySecCertIP;
    private String strSMSNumber;

    public String getStrApplySecCertIP() {
        return strApplySecCertIP;
    }

    public void setStrApplySecCertIP(String strApplySecCertIP) {
        this.strApplySecCertIP = strApplySecCertIP;
    }

    public void setStrSMSNumber(String strSMSNumber) {
        this.strSMSNumber = strSMSNumber;
    }
}
