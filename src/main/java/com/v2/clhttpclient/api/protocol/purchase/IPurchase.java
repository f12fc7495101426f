/*
 * Declares purchase and service calls: checking payments, services, prices and trial eligibility,
 * and reading current services, purchase records and service offerings. Each passes a typed result
 * to a CLCallback, and the type bound sets which result model the caller receives.
 */
package com.v2.clhttpclient.api.protocol.purchase;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.CheckTrialAllowResult;
import com.v2.clhttpclient.api.model.CurrentServiceResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetPurchaseInfoListResult;
import com.v2.clhttpclient.api.model.GetServiceInfoListResult;

/**
 * 设备购买配置接口声明，定义操设备购买相关的接口方法和配置项
 */
public interface IPurchase extends IBaseConfig {

    <T extends EsdRequestResult> void checkPayment(String paidOrder, String userToken, String extInfo, String checkContent, int type, String paidApp, CLCallback<T> callback);

    <T extends EsdRequestResult> void checkService(String preFetchParam, String extension, int type, CLCallback<T> callback);

    <T extends EsdRequestResult> void checkPrice(String preFetchParam, String sku, double cost, String currency, String can_upgrade, int type, CLCallback<T> callback);

    /**
     * Takes an array of prefetch parameters, unlike checkService and checkPrice, which take one.
     */
    public <T extends CheckTrialAllowResult> void checkTrialAllow(String[] preFetchParams, CLCallback<T> callback);

    public <T extends CurrentServiceResult> void getCurrentDeviceService(String pVer, int screenId, CLCallback<T> callback);

    public <T extends GetPurchaseInfoListResult> void getPurchaseInfoList(String token, String account, CLCallback<T> callback);

    /**
     * pVer is an int here but a String in getCurrentDeviceService, so the same value cannot be
     * passed to both unchanged.
     */
    public <T extends GetServiceInfoListResult> void getServiceInfoList(int pVer, CLCallback<T> callback);

    public boolean setPurchaseParams(String key, String value);
}
