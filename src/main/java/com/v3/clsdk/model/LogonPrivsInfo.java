/*
 * Plain holder for the product privileges given at logon: an OEM name, a software id, a status
 * flag and an interface level, each with a getter and a setter. Fields that are never set stay
 * null, false or 0.
 */
package com.v3.clsdk.model;

/**
 * Product privileges handed to the P2P library at logon.
 */
public class LogonPrivsInfo {

    private String oemName;
    private String softwareId;
    private boolean status;
    private int interfaceLevel;

    public String getOemName() {
        return oemName;
    }

    public void setOemName(String oemName) {
        this.oemName = oemName;
    }

    public String getSoftwareId() {
        return softwareId;
    }

    public void setSoftwareId(String softwareId) {
        this.softwareId = softwareId;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getInterfaceLevel() {
        return interfaceLevel;
    }

    public void setInterfaceLevel(int interfaceLevel) {
        this.interfaceLevel = interfaceLevel;
    }
}
