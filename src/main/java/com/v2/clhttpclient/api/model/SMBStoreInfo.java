/*
 * Holds a store's storeId and storeName; SMBLoginResult uses it as the storeTree of each store
 * entry.
 */
package com.v2.clhttpclient.api.model;

/**
 * A store.
 */
public class SMBStoreInfo {
    private String storeId;
    private String storeName;

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }
}
