// Stand-in for the camera cloud's SMB product answer: an older product key/secret to use instead.
package com.v2.clsdk.api.model;

public class SMBProductInfo {
    private int code;
    private ProductKey data;

    public int getCode() {
        return code;
    }

    public ProductKey getData() {
        return data;
    }

    public static class ProductKey {
        public String old_productKey;
        public String old_pk_secret;
    }

    @Override
    public String toString() {
        return "SMBProductInfo{code=" + code + ", hasData=" + (data != null) + "}";
    }
}
