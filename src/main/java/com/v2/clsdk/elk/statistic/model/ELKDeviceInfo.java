/*
 * Describes the phone producing the logs: ELKLoggerManager.init sets model, OS name, OS version
 * and UDID, and leaves local, lang and country null.
 */
package com.v2.clsdk.elk.statistic.model;

public class ELKDeviceInfo {
    /**
     * Filled from the phoneId passed to ELKLoggerManager.init.
     */
    String UDID;
    String OSVersion;
    String OS;
    String model;
    String local;
    String lang;
    String country;

    public String getCountry() {
        return country;
    }

    public String getLang() {
        return lang;
    }

    public String getLocal() {
        return local;
    }

    public String getModel() {
        return model;
    }

    public String getOS() {
        return OS;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    public String getUDID() {
        return UDID;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOS(String OS) {
        this.OS = OS;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public void setUDID(String UDID) {
        this.UDID = UDID;
    }

    /**
     * Formats all seven fields in brackets, so unset ones print as null; ELKLog.toString embeds
     * this text.
     */
    @Override
    public String toString() {
        return String.format("[UDID=%s, OSVersion=%s, OS=%s, Model=%s, Local=%s," +
                " Lang=%s,Country=%s]", UDID, OSVersion, OS, model, local, lang, country);
    }
}
