/*
 * Asks the update server about client versions and camera compatibility. Both request methods
 * build an inner JSON object, serialize it to text and store that text under the key jsonObject of
 * the outer body, so the server receives a string-encoded object rather than nested fields. Camera
 * ids become a JSON array through string2Array, and includeDisabled is sent as the string "true"
 * or "false".
 */
package com.v2.clhttpclient.api.impl.common;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.EsdCheckClientListRet;
import com.v2.clhttpclient.api.model.EsdCheckCompatibilityRet;
import com.v2.clhttpclient.api.protocol.common.IUpdate;
import com.v2.clsdk.common.CLLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Update extends BaseRequestWrapper implements IUpdate {
    private static final String TAG = "Update";

    private static final String URL_CHECK_CLIENT = "/auto-update/checkClient";
    private static final String URL_CHECK_COMPATIBILITY = "/auto-update/checkCompatibility";

    public Update(IDns dns, BaseConfiguration config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // Returns null; both request bodies are assembled in full by their own methods.
        return null;
    }

    /**
     * Turns an id array into a JSON array: with a null or empty field name each value is added as
     * a bare string, otherwise each is wrapped in its own object. For example, field null with
     * {"a","b"} gives ["a","b"], field "id" gives [{"id":"a"},{"id":"b"}], and a null values array
     * gives [].
     */
    private JSONArray string2Array(String field, String[] values) {
        JSONArray arr = new JSONArray();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                Object temp;
                if (TextUtils.isEmpty(field)) {
                    temp = values[i];
                } else {
                    temp = new JSONObject();
                    try {
                        ((JSONObject) temp).put(field, values[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                arr.put(temp);
            }
        }
        return arr;
    }

    public <T extends EsdCheckClientListRet> void checkClient(String[] cameraIds, String os,
                                                              String clientAppVersion, boolean includeDisabled, CLCallback<T> callback) {
        JSONObject obj = new JSONObject();
        JSONArray cameraIdarr = null;

        try {
            JSONObject o = new JSONObject();
            cameraIdarr = string2Array(null, cameraIds);
            o.put("cameraId", cameraIdarr);
            o.put("os", os);
            o.put("clientAppVersion", clientAppVersion);
            o.put("includeDisabled", String.valueOf(includeDisabled));
            // Storing o.toString() rather than o escapes the whole inner object into a single
            // string value.
            obj.put("jsonObject", o.toString());
        } catch (JSONException e) {
            // On a JSON failure the request is still sent, with an empty outer body if the failure
            // came before the jsonObject put.
            e.printStackTrace();
            CLLog.i(TAG, "checkCompatibility error", e);
        }

        requestAsync(mDns.getUpdateServer(), URL_CHECK_CLIENT, obj.toString(), callback);
    }

    @Override
    public <T extends EsdCheckCompatibilityRet> void checkCompatibility(String os, String clientAppVersion,
                                                                        String[] cameraIds, boolean includeDisabled, String signFrom, String bundleId, CLCallback<T> callback) {
        JSONObject obj = new JSONObject();
        JSONArray cameraIdarr = null;
        try {
            JSONObject o = new JSONObject();
            // Unlike checkClient, this body also carries productKey from the shared configuration,
            // plus signFrom and bundleId.
            o.put("productKey", mConfig.getValue("product_key"));
            o.put("os", os);
            o.put("clientAppVersion", clientAppVersion);
            cameraIdarr = string2Array(null, cameraIds);
            o.put("cameraId", cameraIdarr);
            o.put("includeDisabled", String.valueOf(includeDisabled));
            o.put("signFrom", signFrom);
            o.put("bundleId", bundleId);
            obj.put("jsonObject", o.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "checkCompatibility error", e);
        }

        requestAsync(mDns.getUpdateServer(), URL_CHECK_COMPATIBILITY, obj.toString(), callback);
    }

    @Override
    public boolean setConfig(String key, String value) {
        return super.setConfigParams(key, value);
    }

}
