/*
 * Empty ICommon implementation whose static createRequest hands back a reflection proxy built by
 * CLInvocationHandler from the interfaces Common declares. Calls on that proxy are routed by
 * method signature to the GateWay, Info, Statistic or Update instance registered for it, so the
 * stub bodies below run only when a Common object is called directly.
 */
package com.v2.clhttpclient.api.impl.common;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.ELKRequestResult;
import com.v2.clhttpclient.api.model.EsdCheckCompatibilityRet;
import com.v2.clhttpclient.api.model.GetBundleIdInfoResult;
import com.v2.clhttpclient.api.model.GetCaptchaResult;
import com.v2.clhttpclient.api.model.GetLogInfoResult;
import com.v2.clhttpclient.api.model.GetProductKeyInfoResult;
import com.v2.clhttpclient.api.protocol.common.ICommon;
import com.v2.clsdk.elk.statistic.model.SendLogResult;

import java.io.File;

public class Common implements ICommon {
    /**
     * Each call rebuilds all four shared delegate instances with the given dns and config, so
     * every proxy made earlier also routes to the newest ones from then on.
     */
    public static ICommon createRequest(IDns dns, BaseConfiguration config) {
        return CLInvocationHandler.createInstance(Common.class, dns, config);
    }

    @Override
    public <T extends GetProductKeyInfoResult> void getProductKeyInfoT(String modelId, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdCheckCompatibilityRet> void checkCompatibility(String os, String clientAppVersion, String[] cameraIds, boolean includeDisabled, String signFrom, String bundleId, CLCallback<T> callback) {

    }


    @Override
    public <T extends GetCaptchaResult> void getAuthCode(String mobile, int type, int countryCode, CLCallback<T> callback) {

    }


    @Override
    public <T extends CloudRequestResult> void verifyAuthCode(String mobile, String checkcode, int type, int countryCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetBundleIdInfoResult> void getBundleIdInfo(String bundleId, CLCallback<T> callback) {

    }

    @Override
    public boolean setCommonServiceParams(String key, String value) {
        return false;
    }


    @Override
    public void getLogInfo(CLCallback<ELKRequestResult<GetLogInfoResult>> callback) {

    }

    @Override
    public SendLogResult sendLog(int type, String appId, File file) {
        return null;
    }

    @Override
    public <T extends CloudRequestResult> void sendActivateEmail(String email, CLCallback<T> callback) {
    }

    /**
     * Requires createRequest to have run first, because the shared instances start null. The pair
     * is applied to GateWay, Info, Statistic and Update in that order, and evaluation stops at the
     * first one that returns false, so the ones after it are not called.
     */
    @Override
    public boolean setConfig(String key, String value) {
        return CLInvocationHandler.setConfig(key, value);
    }

}
