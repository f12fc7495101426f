package com.v2.clhttpclient.api.protocol.common;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.GetBundleIdInfoResult;
import com.v2.clhttpclient.api.model.GetProductKeyInfoResult;

/**
 * 信息
 */
public interface IInfo extends IBaseConfig {
    /**
     * 获取bundleid信息
     * @param bundleId  bundleid
     * @param callback  回调事件
     * @param <T> GetBundleIdInfoResult
     */
    <T extends GetBundleIdInfoResult> void getBundleIdInfo(String bundleId, CLCallback<T> callback);

    /**
     * 获取产品key信息
     * @param productKey 产品key
     * @param callback   回调
     * @param <T> 返回结果对象实例
     */
    <T extends GetProductKeyInfoResult> void getProductKeyInfoT(String productKey, CLCallback<T> callback);
}
