/*
 * Plain holder for the local-login statistic its header names: an account, its numeric account
 * type and a MAC address string, each with a getter and setter.
 */
package com.v2.clsdk.elk.statistic.model;

/*
本地登陆 tunnel 成功率, 性能
*/
public class ELKLogon {
    int accountType;
    String account;
    String macAddress;

    public String getAccount() {
        return account;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
