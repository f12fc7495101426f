/*
 * Plain holder of a url, a func string and an error message, each with a getter and setter and no
 * other logic.
 */
package com.v2.clsdk.elk.statistic.model;

public class ELKAPI {
    String url;
    String func;
    String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getFunc() {
        return func;
    }

    public String getUrl() {
        return url;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
