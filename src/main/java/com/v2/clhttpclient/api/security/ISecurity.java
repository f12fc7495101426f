/*
 * Declares string signing and encryption over a source string and a type selector, each returning
 * the resulting string.
 */
package com.v2.clhttpclient.api.security;

/**
 *
 * 加密与签名相关接口列表
 *
 */
public interface ISecurity {


    public String signatureWithMD5(String src, String type);
    public String signatureWithRSA(String src, String type);
    public String signatureWithMD5V1(String src, String type);
    public String encryptWithDES(String src, String type);
}
