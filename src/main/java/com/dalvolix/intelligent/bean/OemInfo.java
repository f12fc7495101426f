/*
 * Plain holder for product credentials, environment flags and user login data, with no logic
 * beyond accessors and toString. Nothing checks that fields are consistent with one another, for
 * example that userId and password are both set.
 */
package com.dalvolix.intelligent.bean;

public class OemInfo {
    /** 正式环境pk */
    private String productKey;
    /** 正式环境ps */
    private String productSecret;

    /** true使用测试环境，false使用正式环境 */
    private boolean isDevEnv;

    /** 用户的userid */
    private String userId;
    /** 用户的密码 */
    private String password;
    /** 为扫码添加设备预留 */
    private String qrKey;

    /**
     * Token text, stored and returned exactly as given.
     */
    private String token;

    /** sdk所在资源是否部署在海外*/
    private boolean isInternational;
    /**
     * Flag kept alongside isInternational; its accessors drop the is prefix as setGBStore and
     * isGBStore.
     */
    private boolean isGBStore;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductSecret() {
        return productSecret;
    }

    public void setProductSecret(String productSecret) {
        this.productSecret = productSecret;
    }

    /**
     * Defaults to false, so an instance that never calls setDevEnv selects the production setting
     * the field comment describes.
     */
    public boolean isDevEnv() {
        return isDevEnv;
    }

    public void setDevEnv(boolean devEnv) {
        isDevEnv = devEnv;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getQrKey() {
        return qrKey;
    }

    public void setQrKey(String qrKey) {
        this.qrKey = qrKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Defaults to false like the other boolean flags.
     */
    public boolean isInternational() {
        return isInternational;
    }

    public void setInternational(boolean international) {
        isInternational = international;
    }

    public boolean isGBStore() {
        return isGBStore;
    }

    public void setGBStore(boolean GBStore) {
        isGBStore = GBStore;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order, so the resulting string also holds the
        // product secret and password text.
        return "OemInfo{" +
                "productKey='" + productKey + '\'' +
                ", productSecret='" + productSecret + '\'' +
                ", isDevEnv=" + isDevEnv +
                ", userId='" + userId + '\'' +
                ", password='" + password + '\'' +
                ", qrKey='" + qrKey + '\'' +
                ", token=" + token + '\'' +
                ", isInternational=" + isInternational + '\'' +
                ", isGBStore=" + isGBStore + '\'' +
                '}';
    }
}
