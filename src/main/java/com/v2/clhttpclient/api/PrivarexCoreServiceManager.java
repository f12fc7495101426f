/*
 * Wraps one native core-service object behind a lazily created process-wide instance. It forwards
 * DES encryption, version lookup and MD5, MD5V1 and RSA signing to that object unchanged. The
 * native libraries load in the static initializer when the class is first initialized, before any
 * instance exists.
 */
package com.v2.clhttpclient.api;

import com.v2.clsdk.common.utils.CLXSoLoader;
import com.v2.core.PrivarexCoreServiceBaseAPI;

/**
 * 该类负责所有CoreService对外调用时的调用方法
 */
public class PrivarexCoreServiceManager {
    // 加载CoreService所需的本地库
    static {
        // The libraries load in this order once per class initialization, before the constructor
        // creates the native API object that calls into them.
        CLXSoLoader.loadLibrary("ssl.so");
        CLXSoLoader.loadLibrary("crypto.so");
        CLXSoLoader.loadLibrary("closelicoreservice");
    }

    private PrivarexCoreServiceBaseAPI mCoreService;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed manager
     * to threads that skip the lock.
     */
    private static volatile PrivarexCoreServiceManager mInstance;

    private PrivarexCoreServiceManager() {
        mCoreService = new PrivarexCoreServiceBaseAPI();
    }

    public static PrivarexCoreServiceManager getInstance() {
        if (mInstance == null) {
            synchronized (PrivarexCoreServiceManager.class) {
                if (mInstance == null) {
                    mInstance = new PrivarexCoreServiceManager();
                }
            }
        }
        return mInstance;
    }

    public void setLogLevel(int level) {
        // Levels 6 and above pass 0 to the core service, and anything lower, including negatives,
        // passes 7. For example, 6 gives 0 and 5 gives 7.
        if (level >= 6) {
            mCoreService.SetLogLevel(0);
        } else {
            mCoreService.SetLogLevel(7);
        }
    }

    /**
     * CoreService对外的DES加密方法。
     *
     * @param productSecret 加密所用的密匙
     * @param data          请求体
     * @return 加密后的字符串
     */
    public String encryptWithDES(String productSecret, String data) {
        return mCoreService.EncryptWithDES(productSecret, data);
    }

    /**
     * @return 版本号字符串
     */
    public String getVersion() {
        return mCoreService.GetSdkVersion();
    }

    /**
     * 通过CoreService获得MD5签名字符串
     *
     * @return MD5签名字符串
     */
    public String signatureWithMD5(String machineCode, String productSecret) {
        String miyao = mCoreService.SignatureWithMD5(machineCode, productSecret);
        return miyao;
    }

    /**
     * 通过CoreService获得MD5V1签名字符串
     *
     * @return MD5签名字符串
     */
    public String signatureWithMD5V1(String machineCode, String productSecret) {
        return mCoreService.SignatureWithMD5V1(machineCode, productSecret);
    }

    /**
     * 通过CoreService获得RSA签名字符串
     *
     * @return RSA签名字符串
     */
    public String signatureWithRSA(String machineCode, String productSecret) {
        return mCoreService.SignatureWithRSA(machineCode, productSecret);
    }

}
