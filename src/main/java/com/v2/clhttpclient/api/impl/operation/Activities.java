/*
 * Requests operation activity lists from the purchase server. getCommonParams contributes only a
 * token, taken from mConfig, or from mOperationConfig when setOperationParams has set a non-empty
 * one there. The device activity list goes out through performWithEncryptText without a signature,
 * while the H5 list adds an access key, an MD5 signature and goes through requestAsync.
 */
package com.v2.clhttpclient.api.impl.operation;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetActivityListResult;
import com.v2.clhttpclient.api.model.GetH5ActivityListResult;
import com.v2.clhttpclient.api.protocol.operation.IActivities;

import org.json.JSONException;
import org.json.JSONObject;

public class Activities extends BaseRequestWrapper implements IActivities {

    private static final String URL_DEVICE_ACTIVITY_LIST = "/lecam/service/device/activityList";

    private static final String URL_H5_ACTIVITY_LIST = "/lecam/sigV2/andmu/h5ActivityList";


    /**
     * Public, unlike Notification, so CLInvocationHandler can build one directly.
     */
    public Activities(@NonNull IDns dns, BaseConfiguration config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {

        JSONObject json = new JSONObject();
        if (config != null) {
            try {
                // The value is read from mConfig while the null check above tests the argument, so
                // the token always comes from the instance's own configuration.
                json.put("token", mConfig.getValue("token"));
                if (mOperationConfig != null) {
                    String token = (String) mOperationConfig.getValue("token");
                    if (!TextUtils.isEmpty(token)) {
                        json.put("token", token);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Get activity list based on device ID
     */
    @Override
    public <T extends GetActivityListResult> void getDeviceActivityList(String deviceid, CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            // No signature is added; the body is just token and deviceid.
            jsonObject.put("deviceid", deviceid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_DEVICE_ACTIVITY_LIST, jsonObject.toString(), callback);
    }

    /**
     * Get h5 page activity API
     */
    @Override
    public <T extends GetH5ActivityListResult> void getH5ActivityList(CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("accessKey", mConfig.getValue("product_key"));
            // The MD5 signature covers token and accessKey, the only two fields present at this
            // point.
            String signatureString = signatureWithMD5(jsonObject.toString());
            jsonObject.put("signature", signatureString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getPurchaseServer(), URL_H5_ACTIVITY_LIST, jsonObject.toString(), callback);
    }

    @Override
    public boolean setConfig(String property, String value) {
        return setConfigParams(property, value);
    }

    @Override
    public boolean setOperationParams(String property, String value) {
        // mOperationConfig is created on first use under a lock on this; the call always returns
        // true.
        synchronized (this) {
            BaseConfiguration config = mOperationConfig;
            if (config == null) {
                mOperationConfig = new BaseConfiguration();
                config = mOperationConfig;
            }
            config.setString(property, value);
            return true;
        }
    }

}
