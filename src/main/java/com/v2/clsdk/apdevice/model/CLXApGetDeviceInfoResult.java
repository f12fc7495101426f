/*
 * Only getters over private fields: the class never assigns any field itself, so every value stays
 * null until something outside fills the fields, for example a reflection-based deserializer.
 */
package com.v2.clsdk.apdevice.model;

import java.util.List;

/** A camera's answer in access-point mode: its address, keys, abilities and settings. */
public class CLXApGetDeviceInfoResult {
    private CLXApDeviceInfo deviceInfo;
    private String iv;
    private String key;
    private List<String> surport;
    private CLXApDeviceSettings setting;

    public CLXApDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getIv() {
        return iv;
    }

    public String getKey() {
        return key;
    }

    public List<String> getSurport() {
        return surport;
    }

    public CLXApDeviceSettings getSetting() {
        return setting;
    }
}
