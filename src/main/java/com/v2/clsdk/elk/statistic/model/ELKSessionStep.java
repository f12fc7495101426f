/*
 * Pairs a camera MAC address with a step label; it has no empty constructor, so both values are
 * supplied when it is built.
 */
package com.v2.clsdk.elk.statistic.model;

public class ELKSessionStep {
    private String macAddress;
    private String step;

    public ELKSessionStep(String macAddress, String step) {
        this.macAddress = macAddress;
        this.step = step;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getStep() {
        return step;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
