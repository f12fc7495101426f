/*
 * Holds one int type code, exposed through a getter and setter.
 */
package com.v2.clsdk.elk.statistic.model;

public class ELKCloudLogin {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
