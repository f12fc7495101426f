/*
 * Builds JSON request bodies for the update server, whose host comes from mDns.getUpdateServer(),
 * and sends them with the inherited requestAsync. getDevicesUpdateInfo signs its body, then turns
 * the reply into a CheckDeviceUpdateResult through parseDeviceUpdateResult. That parser looks up
 * devices by the same srcIdList and serviceTypeList the caller passed in, so request and parse
 * must use matching lists. updateCameraStatus nests the camera fields as a string and hands the
 * caller's callback straight to requestAsync. mDns and mConfig are inherited fields that the
 * constructor sets and that every request reads.
 */
package com.v2.clhttpclient.api.impl.device;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CheckDeviceUpdateResult;
import com.v2.clhttpclient.api.model.DeviceUpdateInfo;
import com.v2.clhttpclient.api.model.EsdUpdateResult;
import com.v2.clhttpclient.api.protocol.device.IUpdate;
import com.v2.clsdk.common.CLLog;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Update extends BaseRequestWrapper implements IUpdate {


    private static final String TAG = "Update";

    /**
     * 检查设备更新
     */
    private static final String URL_CHECK_DEVICE_UPDATE = "/auto-update/app/checkDeviceUpdate";

    /**
     * 告诉服务器摄像机的在线状态
     */
    private static final String URL_UPDATE_CAMERA_STATUS = "/auto-update/updateCameraStatus";


    /**
     * The resolver supplies the host for each request and the configuration supplies
     * "product_key", so both must be set before any request method runs.
     */
    public Update(@NonNull IDns mDns, BaseConfiguration mConfig) {
        this.mDns = mDns;
        this.mConfig = mConfig;
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration mConfig) {
        // Returns null, so this class merges no shared fields into its bodies; each method builds
        // its own.
        return null;
    }


    @Override
    public boolean setConfig(String device, String value) {
         return setConfigParams(device, value);
    }
    @Override
    public void getDevicesUpdateInfo(final List<String> srcIdList, final List<Integer> serviceTypeList, final CLCallback<CheckDeviceUpdateResult> callback) {

        // Fields are put before "sig", so the signature covers productKey, devices and
        // serviceTypes as serialized at that moment, but not the signature itself.
        JSONObject inputJson = new JSONObject();
        try {
            inputJson.put("productKey", mConfig.getValue("product_key"));
            // Each id is wrapped in its own object, e.g. ["a","b"] becomes
            // [{"deviceId":"a"},{"deviceId":"b"}]; a null srcIdList throws NullPointerException
            // here, which the JSONException handler does not catch.
            inputJson.put("devices", string2Array("deviceId", srcIdList.toArray(new String[srcIdList.size()])));
            // Service types are sent as the list's toString text, e.g. a list of 1 and 2 becomes
            // the string "[1, 2]" rather than a JSON array.
            inputJson.put("serviceTypes", serviceTypeList.toString());
            inputJson.put("sig", signature(inputJson.toString()));

            // With a null callback no request is sent, since there would be nothing to deliver the
            // parsed result to.
            if (callback != null) {
                requestAsync(mDns.getUpdateServer(), URL_CHECK_DEVICE_UPDATE, inputJson.toString(), new InnerCallback() {
                    @Override
                    public void onResponse(CLResponse response) {
                        if (null != callback && null != response) {
                            // The captured srcIdList and serviceTypeList are reused to read the
                            // reply, so only the ids and types asked for here can appear in the
                            // result.
                            callback.onResponse(parseDeviceUpdateResult(response.getMessage(), srcIdList, serviceTypeList));
                        }

                    }
                });
            }

        } catch (JSONException e) {

            e.printStackTrace();
            // On a JSONException no request is sent and the callback is never called.
            CLLog.i(TAG, "checkCompatibility error", e);
        }

    }

    /**
     * 向服务器告知摄像机的在线状态
     *
     * @param srcId
     * @param status
     * @param accessToken
     * @param callback
     * @param <T>
     */
    @Override
    public <T extends EsdUpdateResult> void updateCameraStatus(String srcId, int status, String accessToken, CLCallback<T> callback) {
        // The inner object is serialized and stored as a string under "jsonObject", so the body is
        // JSON holding JSON text; status goes as decimal text, e.g. 1 becomes "1".
        JSONObject inputJson = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cameraId", srcId);
            jsonObject.put("status", String.valueOf(status));
            jsonObject.put("accessToken", accessToken);
            inputJson.put("jsonObject", jsonObject.toString());

        } catch (JSONException e) {

            e.printStackTrace();
            CLLog.i(TAG, "updateCameraStatus error", e);
        }
        // The caller's callback is passed through unwrapped, so this class does no parsing of this
        // reply.
        requestAsync(mDns.getUpdateServer(), URL_UPDATE_CAMERA_STATUS, inputJson.toString(), callback);
    }


    /**
     * 解析服务器返回的设备更新信息
     *
     * @param data
     * @return
     */
    private CheckDeviceUpdateResult parseDeviceUpdateResult(String data, List<String> srcIdList, List<Integer> serviceTypeList) {

        // The result starts empty, so on empty data or a parse error the caller still gets a
        // non-null object with default fields.
        CheckDeviceUpdateResult result = new CheckDeviceUpdateResult();
        DeviceUpdateInfo deviceUpdateInfo;

        if (!TextUtils.isEmpty(data)) {
            CLLog.d(TAG, "data is " + data);
            try {
                JSONObject inputJson = new JSONObject(data);
                // optInt and optString give 0 and "" when a key is missing.
                result.setFailflag(inputJson.optInt("failflag"));
                result.setFailmsg(inputJson.optString("failmsg"));

                JSONObject updateInfo = inputJson.optJSONObject("updateInfo");

                // Only ids from srcIdList are looked up, so extra keys in updateInfo are ignored,
                // and ids with no entry are skipped, making the list possibly shorter than
                // srcIdList.
                if (null != updateInfo && updateInfo.length() > 0) {
                    List<DeviceUpdateInfo> deviceUpdateInfoList = new ArrayList<>();
                    JSONObject deviceInfo;
                    for (int index = 0; index < srcIdList.size(); index++) {
                        deviceInfo = updateInfo.optJSONObject(srcIdList.get(index));
                        if (null != deviceInfo) {
                            deviceUpdateInfo = new DeviceUpdateInfo();
                            deviceUpdateInfo.setSrcId(srcIdList.get(index));
                            deviceUpdateInfo.setServiceType(deviceInfo.optInt("serviceType"));
                            deviceUpdateInfo.setNewServiceVersion(deviceInfo.optString("newServiceVersion"));
                            deviceUpdateInfo.setChecksum(deviceInfo.optString("checksum"));
                            deviceUpdateInfo.setUpdateUrl(deviceInfo.optString("url"));
                            int updateType = deviceInfo.optInt("updateType");
                            // The server number is matched against enum ordinals; a value matching
                            // neither Available nor ForceUpdate maps to NotAvailable, and a
                            // missing key reads as 0, mapping to whichever of these has ordinal 0.
                            if (updateType == DeviceUpdateInfo.UpdateType.Available.ordinal()) {
                                deviceUpdateInfo.setUpdateType(DeviceUpdateInfo.UpdateType.Available);
                            } else if (updateType == DeviceUpdateInfo.UpdateType.ForceUpdate.ordinal()) {
                                deviceUpdateInfo.setUpdateType(DeviceUpdateInfo.UpdateType.ForceUpdate);
                            } else {
                                deviceUpdateInfo.setUpdateType(DeviceUpdateInfo.UpdateType.NotAvailable);
                            }
                            deviceUpdateInfo.setDeviceDesc(deviceInfo.optString("deviceDesc"));
                            List<DeviceUpdateInfo.CurrentServiceVersion> currentServiceVersionList = new ArrayList<>();
                            // Versions are keyed by service type as text, e.g. type 3 is read from
                            // key "3"; each requested type gets an entry, with "" when absent, and
                            // with no such object the list is never set.
                            JSONObject currentServiceVersion = deviceInfo.optJSONObject("currentServiceVersion");
                            if (null != currentServiceVersion) {
                                for (int serviceType : serviceTypeList) {
                                    currentServiceVersionList.add(new DeviceUpdateInfo.CurrentServiceVersion(serviceType, currentServiceVersion.optString(String.valueOf(serviceType))));
                                }
                                deviceUpdateInfo.setCurrentServiceVersionList(currentServiceVersionList);
                            }
                            deviceUpdateInfoList.add(deviceUpdateInfo);
                        }
                    }

                    // Set even when no requested id matched, giving an empty list rather than
                    // none.
                    result.setDeviceUpdateInfos(deviceUpdateInfoList);
                } else {
                    CLLog.i(TAG, "updateInfo is null");
                }

            } catch (JSONException e) {

                // A failure here can leave failflag and failmsg set while the device list stays
                // unset.
                e.printStackTrace();
            }

        } else {
            CLLog.i(TAG, "data is " + data);
        }

        return result;

    }

    /**
     * @param srcId
     * @param jsonArray
     * @return
     */
    private JSONArray string2Array(String srcId, String[] jsonArray) {

        // With an empty key each string is added as is; otherwise each becomes an object under
        // that key, and a null array yields an empty JSONArray.
        JSONArray deviceArray = new JSONArray();
        JSONObject jsonObject;

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length; i++) {
                if (TextUtils.isEmpty(srcId)) {
                    deviceArray.put(jsonArray[i]);
                } else {
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put(srcId, jsonArray[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    deviceArray.put(jsonObject);
                }
            }
        }

        return deviceArray;

    }

}
