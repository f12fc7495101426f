/*
 * Gives an entry point for operation requests whose work is done elsewhere. createRequest returns
 * a proxy from CLInvocationHandler that sends each call to an Ads or Activities instance, and
 * Operation.class serves only to supply the IOperation interface list. The method bodies are empty
 * or return fixed values, and setConfig forwards to CLInvocationHandler.setConfig.
 */
package com.v2.clhttpclient.api.impl.operation;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetActivityListResult;
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult;
import com.v2.clhttpclient.api.model.GetH5ActivityListResult;
import com.v2.clhttpclient.api.protocol.operation.IOperation;
import com.v3.httpclient.http.CLResponse;

import org.json.JSONObject;

/**
 * Operation request wrapper
 */
public class Operation extends BaseRequestWrapper implements IOperation {

    /**
     * createRequest never calls this constructor; it returns the proxy instead.
     */
    private Operation(IDns dns, BaseConfiguration config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    /**
     * Create an Operation instance
     */
    public static IOperation createRequest(IDns dns, BaseConfiguration config) {
         // The proxy implements the interfaces Operation.class declares, that is IOperation.
         return CLInvocationHandler.createInstance(Operation.class,dns,config);
    }

    /**
     * Calls made through the proxy reach Ads or Activities, so these empty bodies run only on an
     * Operation instance used directly.
     */
    @Override
    public <T extends CLResponse> void getAds(String deviceId, String function, CLCallback<T> callback) {

    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        return null;
    }

    @Override
    public <T extends CLResponse> void getDeviceAdsV1(String deviceId, String function, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetBootStrapAdvertResult> void getStartPage(String userEmail, String bundleId,
                                                                  JSONObject bootStrapInputParams, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetActivityListResult> void getDeviceActivityList(String deviceid, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetH5ActivityListResult> void getH5ActivityList(CLCallback<T> callback) {

    }

    @Override
    public boolean setConfig(String property, String value) {
       // Applies the property to Ads and then, if that worked, to Activities.
       return CLInvocationHandler.setConfig(property,value);
    }

    @Override
    public boolean setOperationParams(String property, String value) {
        // Always false; operation parameters are stored by Activities.setOperationParams instead.
        return false;
    }
}
