/*
 * Builds signed requests for a face library on the cloud server given by mDns.getCloudServer().
 * The list, delete, modify and picture-list methods all start from getCommonParams (token,
 * client_id taken from "product_key", and a millisecond timestamp), add only the arguments that
 * are non-empty, sign the whole body with the inherited signatureWithMD5, add it as "sign", and
 * pass the caller's callback to requestAsync. getFacePic sends nothing: it returns a URL whose
 * query string carries the same fields plus a signature made with "product_secret" through
 * PrivarexCoreServiceManager.
 */
package com.v2.clhttpclient.api.impl.fd;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.PrivarexCoreServiceManager;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.DeleteFaceInfoResult;
import com.v2.clhttpclient.api.model.GetDeviceFaceResult;
import com.v2.clhttpclient.api.model.GetFacePicResult;
import com.v2.clhttpclient.api.model.SaveFaceInfoResult;
import com.v2.clhttpclient.api.protocol.fd.IFd;
import com.v2.clsdk.common.CLLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* Desc：人脸库
*/
public class Fd extends BaseRequestWrapper implements IFd {

    private static final String TAG = "Fd";

    /**
     * 获取设备人脸列表
     */
    private static final String URL_FACE_LIST = "/ms/fs/v1/face/list";

    /**
     * 删除人脸
     */
    private static final String URL_FACE_DEL = "/ms/fs/v1/face/del";

    /**
     * 修改人名
     */
    private static final String URL_FACE_MODIFY = "/ms/fs/v1/face/modify";

    /**
     * 查询人脸图片
     */
    private static final String URL_FACE_PIC_LIST = "/ms/fs/v1/face/pic/list";

    /**
     * 人脸图片访问地址
     */
    private static final String URL_FACE_PIC = "/app/fs/v1/face/pic/get";

    public Fd(IDns mDns, BaseConfiguration mConfig) {
        this.mDns = mDns;
        this.mConfig = mConfig;
    }

    /**
     * Static factory with the same effect as calling the constructor.
     */
    public static Fd createRequest(IDns mDns, BaseConfiguration mConfig) {
        return new Fd(mDns, mConfig);
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration baseConfiguration) {

        // With a null configuration an empty object is returned, so callers can still add fields
        // and never get null.
        JSONObject obj = new JSONObject();

        if (null != baseConfiguration) {
            try {
                obj.put("token", baseConfiguration.getValue("token"));
                obj.put("client_id", baseConfiguration.getValue("product_key"));
                // The timestamp is milliseconds as text, read on every call, so two identical
                // requests still differ in body and signature.
                obj.put("timestamp", String.valueOf(System.currentTimeMillis()));
            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error", e);
            }
        }

        return obj;
    }

    /**
     * 获取设备人脸列表
     *
     * @param deviceId
     * @param dvrdays
     * @param callback
     * @param <T>
     */
    @Override
    public <T extends GetDeviceFaceResult> void getDeviceFaceList(String deviceId, String dvrdays, CLCallback<T> callback) {

        // Never null, since getCommonParams always returns an object.
        JSONObject postData = getCommonParams(mConfig);

        try {

            if (!TextUtils.isEmpty(deviceId)) {
                postData.put("deviceId", deviceId);
            }

            if (!TextUtils.isEmpty(dvrdays)) {
                postData.put("dvrdays", dvrdays);
            }

            // The signature covers every field put so far; a field added after this line would not
            // be covered.
            String sign = signatureWithMD5(postData.toString());
            postData.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getCloudServer(), URL_FACE_LIST, postData.toString(), callback);

    }

    /**
     * 删除人脸信息
     *
     * @param deviceId
     * @param personIds
     * @param callback
     */
    @Override
    public <T extends DeleteFaceInfoResult> void deleteFaceInfo(String deviceId, List<String> personIds, CLCallback<T> callback) {

        JSONObject postData = getCommonParams(mConfig);

        try {
            if (!TextUtils.isEmpty(deviceId)) {
                postData.put("deviceId", deviceId);
            }

            // A null or empty list leaves personIds out of the body entirely.
            if (null != personIds && personIds.size() > 0) {
                JSONArray personArray = new JSONArray();
                for (String person : personIds) {
                    personArray.put(person);
                }

                // The array is stored as its JSON text, e.g. ["p1","p2"] becomes a string value,
                // not a nested array.
                postData.put("personIds", personArray.toString());
            }

            String sign = signatureWithMD5(postData.toString());
            postData.put("sign", sign);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getCloudServer(), URL_FACE_DEL, postData.toString(), callback);
    }

    /**
     * Sends to the modify path; each of the four arguments is included only when non-empty.
     */
    @Override
    public <T extends SaveFaceInfoResult> void saveFaceInfo(String deviceId, String personId, String personName, String pushStatus, CLCallback<T> callback) {

        JSONObject postData = getCommonParams(mConfig);

        try {

            if (!TextUtils.isEmpty(deviceId)) {
                postData.put("deviceId", deviceId);
            }

            if (!TextUtils.isEmpty(personId)) {
                postData.put("personId", personId);
            }

            if (!TextUtils.isEmpty(personName)) {
                postData.put("personName", personName);
            }

            if (!TextUtils.isEmpty(pushStatus)) {
                postData.put("pushStatus", pushStatus);
            }

            String sign = signatureWithMD5(postData.toString());
            postData.put("sign", sign);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getCloudServer(), URL_FACE_MODIFY, postData.toString(), callback);

    }

    /**
     * 获取人脸图片列表
     *
     * @param deviceId
     * @param personId
     * @param callback
     */
    @Override
    public <T extends GetFacePicResult> void getFacePicList(String deviceId, String personId, CLCallback<T> callback) {
        JSONObject postData = getCommonParams(mConfig);

        try {
            if (!TextUtils.isEmpty(deviceId)) {
                postData.put("deviceId", deviceId);
            }

            if (!TextUtils.isEmpty(personId)) {
                postData.put("personId", personId);
            }

            String sign = signatureWithMD5(postData.toString());
            postData.put("sign", sign);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getCloudServer(), URL_FACE_PIC_LIST, postData.toString(), callback);
    }

    /**
     * 获取人脸图片
     *
     * @param deviceId
     * @param personId
     * @return
     */
    @Override
    public String getFacePic(String deviceId, String personId) {

        // One timestamp is used both in the query string and in the signed JSON, so the two carry
        // the same value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The query uses snake_case names, device_id and person_id, unlike the deviceId and
        // personId keys in the POST bodies.
        String param = String.format("client_id=%s&token=%s&device_id=%s&person_id=%s&timestamp=%s",  mConfig.getValue("product_key"),mConfig.getValue("token"), deviceId, personId, timestamp);

        JSONObject postData = new JSONObject();

        try {
            postData.put("client_id", mConfig.getValue("product_key"));
            postData.put("token", mConfig.getValue("token"));
            postData.put("device_id", deviceId);
            postData.put("person_id", personId);
            postData.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The signature is computed over the JSON form of the five fields, keyed with
        // "product_secret", not over the query string itself.
        String sign = PrivarexCoreServiceManager.getInstance().signatureWithMD5V1(String.valueOf(mConfig.getValue("product_secret")), postData.toString());

        // For a cloud server value S the result is
        // S/app/fs/v1/face/pic/get?client_id=...&timestamp=...&sign=..., with the signature
        // appended last.
        String facePicUrl = String.format("%s%s?%s&sign=%s", mDns.getCloudServer(), URL_FACE_PIC, param, sign);

        return facePicUrl;
    }



}
