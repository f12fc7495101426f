/*
 * Stand-in for the device center SDK's error code (not served by any registry): a code, its name, a
 * sub-code, a message and an extra (the provisioning state when it failed).
 */
package com.aliyun.alink.business.devicecenter.base;

public class DCErrorCode {
    public String code;
    public String codeName;
    public int subcode;
    public String msg;
    public Object extra;

    private DCErrorCode(String code, String codeName) {
        this.code = code;
        this.codeName = codeName;
    }

    public static DCErrorCode PARAMS_ERROR() {
        return new DCErrorCode("101", "PARAMS_ERROR");
    }

    public static DCErrorCode SERVER_FAIL() {
        return new DCErrorCode("102", "SERVER_FAIL");
    }

    public static DCErrorCode NETWORK_ERROR() {
        return new DCErrorCode("103", "NETWORK_ERROR");
    }

    public static DCErrorCode SDK_ERROR() {
        return new DCErrorCode("104", "SDK_ERROR");
    }

    public static DCErrorCode PROVISION_TIMEOUT() {
        return new DCErrorCode("105", "PROVISION_TIMEOUT");
    }

    public DCErrorCode setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public DCErrorCode setSubcode(int subcode) {
        this.subcode = subcode;
        return this;
    }

    public DCErrorCode setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    @Override
    public String toString() {
        return codeName + "(" + code + "/" + subcode + "): " + msg;
    }
}
