/*
 * Builds signed JSON request bodies for a store-management cloud service and sends each one
 * asynchronously with the inherited requestAsync. It covers login and logout, password reset and
 * change, store lists and search, followed cameras, device lists and media control. Every request
 * method works in the same order: fill the fields, add a signature computed over the JSON built so
 * far, then post to a host taken from the IDns instance. Session id, user id and token come from
 * the shared account in CloudManager, which the two login methods fill in on success, so the other
 * calls rely on a login having run first. The product key and device uuid come from mConfig, which
 * setSmbParams can change under a lock on this object.
 */
package com.v2.clhttpclient.api.impl.smb;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AccountInfo;
import com.v2.clhttpclient.api.model.ChangePasswordResult;
import com.v2.clhttpclient.api.model.ForgetPasswordResult;
import com.v2.clhttpclient.api.model.GBAPIResult;
import com.v2.clhttpclient.api.model.GBGetDeviceListResult;
import com.v2.clhttpclient.api.model.GetDeviceListGbResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBAddFollowResult;
import com.v2.clhttpclient.api.model.SMBGetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBGetStoreListResult;
import com.v2.clhttpclient.api.model.SMBLoginResult;
import com.v2.clhttpclient.api.model.SMBRequestResult;
import com.v2.clhttpclient.api.model.SMBSearchStoreListResult;
import com.v2.clhttpclient.api.protocol.smb.ISmb;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.MD5Utils;
import com.v3.clsdk.constants.SessionDef;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Smb extends BaseRequestWrapper implements ISmb {
    private static final String TAG = "Smb";

    /**
     * Host and signature style depend on the path. The two device-list paths under /lecam are
     * posted to the purchase server and carry a "signature" field made by signatureWithMD5.
     * GB_MEDIA_CONTROL goes to the GB API server. Every other path goes to the SMB domain with a
     * "sig" field.
     */
    private static final String SMB_GET_DEVICE_LIST_GB = "/lecam/sigV2/device/deviceListGB";
    private static final String SMB_GET_DEVICE_SECOND_LIST = "/lecam/openapiSig/device/device2rdList";
    private static final String GB_SMB_GET_DEVICE_LIST = "/v1/store/getDeviceList";
    private static final String SMB_GET_DEVICE_LIST = "/app/v1/store/deviceList";

    private static final String SMB_GET_STORE_LIST = "/app/v1/store/list";
    private static final String SMB_SEARCH_STORE_LIST = "/app/v1/store/queryStore";

    private static final String SMB_ADD_FOLLOW = "/app/v1/star/addStarCamera";
    private static final String SMB_GET_FOLLOW_LIST = "/app/v1/star/getAllStarCamera";
    private static final String SMB_REMOVE_FOLLOW = "/app/v1/star/deleteStarCamera";

    private static final String SMB_RESET_PASSWORD = "/app/v1/noAuth/resetPWD";
    private static final String SMB_CHANGE_PASSWORD = "/app/v1/user/updatePWD";
    private static final String SMB_FORGET_PASSWORD = "/app/v1/noAuth/forgetPWD";


    /**
     * smbLogin and gbLogin both post to SMB_LOGIN. The gbLogin body also carries client_id.
     */
    private static final String SMB_LOGIN = "/app/v1/user/login";
    private static final String SMB_LOGOUT = "/app/v1/user/logout";

    private static final String GB_MEDIA_CONTROL = "/gb/v1/ipc/media/control";

    /**
     * Stores the DNS source and the configuration into the inherited fields without checking them.
     * Instances are built only through createRequest because this constructor is private.
     */
    private Smb(IDns mDns, BaseConfiguration mConfig) {
        this.mDns = mDns;
        this.mConfig = mConfig;
    }

    /**
     * mDns must be non-null because every request method calls it to choose a host. config may be
     * null here, but setSmbParams then returns false, and any method that reads product_key or
     * device_uuid from mConfig needs it to be set.
     */
    public static ISmb createRequest(@NonNull IDns mDns, BaseConfiguration config) {
        Smb smb = new Smb(mDns, config);
        return smb;
    }


    /**
     * setConfig
     *
     * @param key
     * @param value
     * @return boolean
     */
    @Override
    public boolean setConfig(String key, String value) {
        // Hands the pair to the inherited setConfigParams and returns its result unchanged.
        return setConfigParams(key, value);
    }

    /**
     * getCommonParams
     *
     * @param baseConfiguration
     * @return JSONObject
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration baseConfiguration) {
        // When the configuration is null, the result is an empty object. Otherwise it holds
        // client_id from product_key, the current epoch time in milliseconds as a string, and the
        // token.
        JSONObject paramJson = new JSONObject();

        if (baseConfiguration != null) {
            try {
                paramJson.put("client_id", baseConfiguration.getValue("product_key"));
                paramJson.put("timestamp", String.valueOf(System.currentTimeMillis()));
                paramJson.put("token", baseConfiguration.getValue("token"));
            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error");
            }
        }
        return paramJson;
    }


    /**
     * setSmbParams
     *
     * @param key
     * @param value
     * @return boolean
     */
    @Override
    public boolean setSmbParams(String key, String value) {
        // Locks on this instance so concurrent writers do not interleave. It returns false only
        // when no configuration object was supplied at creation.
        synchronized (this) {
            if (mConfig != null) {
                mConfig.setString(key, value);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Updates nothing when the response is null or its code is not 0. On code 0 with data present,
     * it copies the user id, session id and token from the data. The login name is stored as user
     * name, phone number and account alike. The password is stored as passed to the login call,
     * not the MD5 hash that was sent.
     */
    private void processLoginResult(SMBLoginResult response, String userName, String password, String productKey) {
        if (response == null) return;
        CLLog.d("Smb", String.format("loginT account=[%s], result code=[%s], error=[%s]", userName, response.getCode(), response.getMsg()));
        if (response.getCode() == 0) {
            // The account is the CloudManager singleton's object and is changed in place. This is
            // what lets later calls here read the new session id and user id.
            AccountInfo account = CloudManager.getInstance().getAccountInfo();

            if (response.getData() != null) {
                account.setUserId(response.getData().getId());
                account.setSessionId(response.getData().getSessionid());
                account.setUserName(userName);
                account.setPhoneNumber(userName);
                account.setAccount(userName);
                account.setPassword(password);
                account.setToken(response.getData().getToken());
            }

        }
    }


    /**
     * smbLogin
     *
     * @param userName
     * @param password
     * @param callback
     * @return void
     */
    @Override
    public <T extends SMBLoginResult> void smbLogin(final String userName, final String password, final CLCallback<T> callback) {
        CLLog.d(TAG, String.format("HemuSmb Login, user=[%s]", userName));
        JSONObject params = new JSONObject();
        // The signature is computed over params.toString() at this moment, so it covers only the
        // fields already added. Any field put after "sig" would fall outside it. A JSONException
        // is only logged, and the request is still sent with whatever fields made it in.
        try {
            params.put("username", userName);
            // Only the MD5 hash of the password is sent. The reset and change requests hash their
            // passwords the same way.
            params.put("password", MD5Utils.md5(password));
            params.put("sig", signature(params.toString()));
            CLLog.i(TAG, "smbLogin: request prepared");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The caller's callback is wrapped in an Object-typed one so the raw response can update
        // the account before it is converted to the caller's type.
        requestAsync(mDns.getSMBDomain(), SMB_LOGIN, params.toString(), new CLCallback<Object>() {
            @Override
            public void onResponse(Object object) {
                // A null response is passed on as null and leaves the account untouched.
                if (object == null) {
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }
                // The response is turned back into JSON and parsed twice: once as SMBLoginResult
                // for processLoginResult, and once as the caller's own type.
                String json = GsonUtils.toJson(object);
                SMBLoginResult loginResult = GsonUtils.gsonToModel(json, SMBLoginResult.class);
                processLoginResult(loginResult, userName, password, "");
                // 也要返回对象
                if (callback != null) {
                    // The target class is found by reflection: the first generic interface of the
                    // callback's class, then its first type argument. For example, an anonymous
                    // new CLCallback<SMBLoginResult>() {...} yields SMBLoginResult.class. The
                    // callback must therefore be a class whose first declared interface is
                    // CLCallback with a concrete class argument.
                    ParameterizedType pt = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
                    Class myClass = (Class) pt.getActualTypeArguments()[0];
                    T response = (T) GsonUtils.gsonToModel(json, myClass);
                    callback.onResponse(response);
                }
            }

        });
    }


    /**
     * smbForgetPassword
     *
     * @param userName
     * @param callback
     * @return void
     */
    @Override
    public <T extends ForgetPasswordResult> void smbForgetPassword(String userName, CLCallback<T> callback) {
        // Only the user name is sent and signed. No session is needed, so this works before login.
        JSONObject params = new JSONObject();
        try {
            params.put("username", userName);
            params.put("sig", signature(params.toString()));
            CLLog.i(TAG, String.format("smbForgetPassword: request is %s", params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The caller's callback goes straight to requestAsync, which handles conversion and null
        // responses for it.
        requestAsync(mDns.getSMBDomain(), SMB_FORGET_PASSWORD, params.toString(), callback);
    }

    /**
     * gbMediaControl
     *
     * @param deviceId
     * @param commandType
     * @param callback
     * @return void
     */
    @Override
    public <T extends GBAPIResult> void gbMediaControl(String deviceId, String commandType, final CLCallback<T> callback) {
        // client_id, device_id, client_mac and type are all added before the signature, so the
        // signature covers all four.
        CLLog.d("gbMediaControl", String.format("start,deviceId=[%s],type=[%s]", deviceId, commandType));
        JSONObject params = new JSONObject();
        try {
            params.put("client_id", mConfig.getValue("product_key"));
            params.put("device_id", deviceId);
            // The device uuid from the configuration is lowercased before sending, so "AB:CD" goes
            // out as "ab:cd".
            params.put("client_mac", String.valueOf(mConfig.getValue("device_uuid")).toLowerCase());
            params.put("type", commandType);
            params.put("sig", signature(params.toString()));
            CLLog.i(TAG, String.format("gbMediaControl: request is %s", params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the other SMB calls, this posts to the GB API server.
        requestAsync(mDns.getGBAPIServer(), GB_MEDIA_CONTROL, params.toString(), callback);
    }

    /**
     * smbLogout
     *
     * @param userName
     * @param callback
     * @return void
     */
    @Override
    public <T extends SMBRequestResult> void smbLogout(String userName, CLCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            // The session id is read from the shared account, so this must run before that account
            // is cleared.
            params.put("sessionid", CloudManager.getInstance().getAccountInfo().getSessionId());
            params.put("username", userName);
            params.put("sig", signature(params.toString()));
            CLLog.i(TAG, String.format("smbForgetPassword: request is %s", params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_LOGOUT, params.toString(), callback);
    }

    /**
     * smbResetPassword
     *
     * @param userName
     * @param newPassword
     * @param captcha
     * @param callback
     * @return void
     */
    @Override
    public <T extends SMBRequestResult> void smbResetPassword(String userName, String newPassword, String captcha, final CLCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("username", userName);
            // The new password is sent as an MD5 hash, while the verifyCode field carries the
            // captcha as given.
            params.put("password", MD5Utils.md5(newPassword));
            params.put("verifyCode", captcha);
            params.put("sig", signature(params.toString()));
            CLLog.i(TAG, "smbResetPassword: request prepared");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_RESET_PASSWORD, params.toString(), callback);
    }

    /**
     * smbChangePassword
     *
     * @param oldPassword
     * @param newPassword
     * @param callback
     * @return void
     */
    @Override
    public <T extends ChangePasswordResult> void smbChangePassword(String oldPassword, String newPassword, final CLCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            // The user is identified by the current session id instead of a user name. The old and
            // new passwords are both hashed before signing.
            params.put("sessionid", CloudManager.getInstance().getAccountInfo().getSessionId());
            params.put("newPassword", MD5Utils.md5(newPassword));
            params.put("password", MD5Utils.md5(oldPassword));
            params.put("sig", signature(params.toString()));
            CLLog.i(TAG, "smbResetPassword: request prepared");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_CHANGE_PASSWORD, params.toString(), callback);
    }


    /**
     * gbGetDeviceList
     *
     * @param storeId
     * @param accessKey
     * @param sub_access_key
     * @param callback
     * @return void
     */
    @Override
    public <T extends GBGetDeviceListResult> void gbGetDeviceList(String storeId, String accessKey, String sub_access_key, final CLCallback<T> callback) {
        // The user id is read once, before the body is built, from the account filled in at login.
        String uid = CloudManager.getInstance().getAccountInfo().getUserId();
        JSONObject params = new JSONObject();
        try {

            // The two optional keys are added only when non-empty. With accessKey "" and
            // sub_access_key "x", the body gets channelParentId but no entryId. storeId is always
            // sent.
            if (!TextUtils.isEmpty(sub_access_key)) {
                params.put("channelParentId", sub_access_key);
            }
            if (!TextUtils.isEmpty(accessKey)) {
                params.put("entryId", accessKey);
            }
            params.put("storeId", storeId);
            // Unlike most methods here, the token comes from CloudManager.getToken() rather than
            // from the account's session id.
            params.put("token", CloudManager.getInstance().getToken());
            params.put("client_id", mConfig.getValue("product_key"));
            params.put("uid", uid);
            params.put("sig", signature(params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), GB_SMB_GET_DEVICE_LIST, params.toString(), callback);
    }


    /**
     * smbGetDeviceList
     *
     * @param context
     * @param storeId 门店id
     * @param callback
     * @return void
     */
    @Override
    public <T extends SMBGetDeviceListResult> void smbGetDeviceList(Context context, String storeId, final CLCallback<T> callback) {
        // deviceMac identifies this client as SessionDef reports it for the context. The variable
        // named token actually holds the session id.
        String deviceMac = SessionDef.getSelfSrcId(context);
        String token = CloudManager.getInstance().getAccountInfo().getSessionId();
        JSONObject params = new JSONObject();
        // Both path arrays are rebuilt from the helper lists on every call and sent as JSON string
        // arrays in list order.
        JSONArray settingPaths = new JSONArray(Arrays.asList(getCameraConfigSettingPaths()));
        JSONArray supportPaths = new JSONArray(Arrays.asList(getCameraSupportSettingPaths()));
        try {
            params.put("sessionid", token);
            params.put("storeId", storeId);
            params.put("deviceMac", deviceMac);
            params.put("settingPaths", settingPaths);
            params.put("supportPaths", supportPaths);
            params.put("sig", signature(params.toString()));
            CLLog.i(TAG, String.format("smbRemoveFollow: request is %s", params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_GET_DEVICE_LIST, params.toString(), callback);
    }

    /**
     * smbGetDeviceListGb
     *
     * @param token
     * @param deviceIds
     * @param callback
     * @return void
     */
    @Override
    public <T extends GetDeviceListGbResult> void smbGetDeviceListGb(String token, String deviceIds, final CLCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("accessKey", mConfig.getValue("product_key"));
            params.put("deviceIds", deviceIds);
            // Purchase-server requests are signed with signatureWithMD5 under the key "signature"
            // instead of "sig".
            params.put("signature", signatureWithMD5(params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getPurchaseServer(), SMB_GET_DEVICE_LIST_GB, params.toString(), callback);
    }


    /**
     * Returns a new 12-entry array on each call, so a caller may change it without affecting later
     * requests. viewTimeline, opticalZoom, light and acoustoOptic also appear in the support list.
     */
    public String[] getCameraConfigSettingPaths() {
        List<String> mSetting = new ArrayList<>();
        mSetting.add("profile/general/description");
        mSetting.add("profile/general/deviceType");
        mSetting.add("profile/general/fisheyeInstallPos");
        mSetting.add("profile/general/viewTimeline");
        mSetting.add("profile/general/model");
        mSetting.add("profile/general/imageType");

        mSetting.add("profile/general/opticalZoom");
        mSetting.add("profile/general/mechicalShutter");
        //有led灯
        mSetting.add("profile/general/light");
        //有蜂鸣器
        mSetting.add("profile/general/acoustoOptic");
        mSetting.add("profile/general/lightFeature");
        //蜂鸣器属性
        mSetting.add("profile/general/acoustoOpticFeature");
        return mSetting.toArray(new String[mSetting.size()]);
    }

    /**
     * Returns a new 12-entry array on each call. It is sent as supportPaths next to the config
     * list in the device-list and follow-list requests.
     */
    public String[] getCameraSupportSettingPaths() {
        List<String> mSetting = new ArrayList<>();

        mSetting.add("profile/general/sdCard");
        mSetting.add("profile/general/webSocket");
        mSetting.add("profile/general/fullDuplexTalk");
        mSetting.add("profile/general/liveCtrl");
        mSetting.add("profile/general/viewTimeline");
        mSetting.add("profile/general/wifiNetWork");
        mSetting.add("profile/general/opticalZoom");
        mSetting.add("profile/general/personStatus");
        mSetting.add("profile/general/p2pthumb");
        mSetting.add("profile/general/light");
        mSetting.add("profile/general/acoustoOptic");
        mSetting.add("profile/general/newp2p");
        return mSetting.toArray(new String[mSetting.size()]);
    }

    /**
     * 添加关注
     *
     * @param deviceMac
     * @param storeId
     * @param callback
     */
    @Override
    public <T extends SMBAddFollowResult> void smbAddFollow(String deviceMac, String storeId, CLCallback<T> callback) {
        // The camera to follow is sent as cameraId, scoped to the given storeId, under the current
        // session.
        JSONObject params = new JSONObject();
        try {
            params.put("sessionid", CloudManager.getInstance().getAccountInfo().getSessionId());
            params.put("cameraId", deviceMac);
            params.put("storeId", storeId);
            params.put("sig", signature(params.toString()));
            CLLog.i(TAG, String.format("smbAddFollow: request is %s", params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_ADD_FOLLOW, params.toString(), callback);
    }

    /**
     * 删除关注
     *
     * @param deviceMac
     * @param callback
     */
    @Override
    public <T extends SMBRequestResult> void smbRemoveFollow(String deviceMac, CLCallback<T> callback) {
        // Removal identifies the camera by cameraId alone, with no store id.
        JSONObject params = new JSONObject();
        try {
            params.put("sessionid", CloudManager.getInstance().getAccountInfo().getSessionId());
            params.put("cameraId", deviceMac);
            params.put("sig", signature(params.toString()));
            CLLog.i(TAG, String.format("smbRemoveFollow: request is %s", params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_REMOVE_FOLLOW, params.toString(), callback);
    }

    @Override
    public <T extends SMBGetDeviceListResult> void smbGetFollowList(final CLCallback<T> callback) {
        // Builds the same setting and support path arrays as smbGetDeviceList, but without storeId
        // or deviceMac. The reply is typed as the same device-list result.
        String token = CloudManager.getInstance().getAccountInfo().getSessionId();
        JSONObject params = new JSONObject();
        JSONArray settingPaths = new JSONArray(Arrays.asList(getCameraConfigSettingPaths()));
        JSONArray supportPaths = new JSONArray(Arrays.asList(getCameraSupportSettingPaths()));
        try {
            params.put("sessionid", token);
            params.put("settingPaths", settingPaths);
            params.put("supportPaths", supportPaths);
            params.put("sig", signature(params.toString()));
            CLLog.i(TAG, String.format("smbRemoveFollow: request is %s", params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_GET_FOLLOW_LIST, params.toString(), callback);
    }

    @Override
    public <T extends SMBGetStoreListResult> void smbGetStoreList(String token, CLCallback<T> callback) {
        // The session id is the token argument, not the stored account's, so this can run with a
        // session held elsewhere.
        JSONObject params = new JSONObject();
        try {
            params.put("client_id", mConfig.getValue("product_key"));
            params.put("sessionid", token);
            params.put("sig", signature(params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_GET_STORE_LIST, params.toString(), callback);
    }

    @Override
    public <T extends SMBGetStoreListResult> void gbGetStoreList(String storeId, CLCallback<T> callback) {
        // Posts to the same path as smbGetStoreList. It differs by taking the session id from the
        // stored account and adding storeId, which the log tag treats as a request for child
        // stores.
        String token = CloudManager.getInstance().getAccountInfo().getSessionId();

        CLLog.d("getChildStoreList", String.format("start, sessionId: [%s], storeId: [%s]", token, storeId));
        JSONObject params = new JSONObject();
        try {
            params.put("client_id", mConfig.getValue("product_key"));
            params.put("sessionid", token);
            params.put("storeId", storeId);
            params.put("sig", signature(params.toString()));
            CLLog.i(TAG, String.format("smbRemoveFollow: request is %s", params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_GET_STORE_LIST, params.toString(), callback);
    }

    @Override
    public <T extends SMBSearchStoreListResult> void smbGetQueryStore(String storeName, CLCallback<T> callback) {
        // The session id and user id both come from the account filled in at login. The store name
        // is sent as given as the search key.
        String token = CloudManager.getInstance().getAccountInfo().getSessionId();
        String uid = CloudManager.getInstance().getAccountInfo().getUserId();

        CLLog.d("smbGetQueryStore", String.format("start, sessionId: [%s], storeName: [%s]", token, storeName));
        JSONObject params = new JSONObject();
        try {
            params.put("sessionid", token);
            params.put("userId", uid);
            params.put("storeName", storeName);
            params.put("sig", signature(params.toString()));
            CLLog.i(TAG, String.format("smbRemoveFollow: request is %s", params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_SEARCH_STORE_LIST, params.toString(), callback);
    }


    @Override
    public <T extends SMBLoginResult> void gbLogin(final String userName, final String password, final CLCallback<T> callback) {
        CLLog.d(TAG, String.format("HemuSmb Login, user=[%s]", userName));
        JSONObject params = new JSONObject();
        try {
            params.put("client_id", mConfig.getValue("product_key"));
            params.put("username", userName);
            params.put("password", MD5Utils.md5(password));
            params.put("sig", signature(params.toString()));
            CLLog.i(TAG, "gbLogin: request prepared");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same wrapping as in smbLogin: a null reply passes through as null, and any other
        // reply updates the account before the typed result reaches the caller.
        requestAsync(mDns.getSMBDomain(), SMB_LOGIN, params.toString(), new CLCallback<Object>() {
            @Override
            public void onResponse(Object object) {
                if (object == null) {
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }
                String json = GsonUtils.toJson(object);
                SMBLoginResult loginResult = GsonUtils.gsonToModel(json, SMBLoginResult.class);
                processLoginResult(loginResult, userName, password, "");
                // 也要返回对象
                if (callback != null) {
                    ParameterizedType pt = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
                    Class myClass = (Class) pt.getActualTypeArguments()[0];
                    T response = (T) GsonUtils.gsonToModel(json, myClass);
                    callback.onResponse(response);
                }
            }

        });
    }


    /**
     * 获取二级设备列表
     *
     * @param token
     * @param deviceMac
     * @param callback
     */
    @Override
    public <T extends GetDeviceListResult> void smbGetDeviceSecondList(String token, String deviceMac, final CLCallback<T> callback) {
        // Goes to the purchase server with signatureWithMD5 and a product-key accessKey, like
        // smbGetDeviceListGb. The device is sent under the key deviceId, along with the same
        // setting and support path arrays as the SMB device list.
        JSONObject params = new JSONObject();
        JSONArray settingPaths = new JSONArray(Arrays.asList(getCameraConfigSettingPaths()));
        JSONArray supportPaths = new JSONArray(Arrays.asList(getCameraSupportSettingPaths()));
        try {
            params.put("token", token);
            params.put("deviceId", deviceMac);
            params.put("settingPaths", settingPaths);
            params.put("supportPaths", supportPaths);
            params.put("accessKey", mConfig.getValue("product_key"));
            params.put("signature", signatureWithMD5(params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getPurchaseServer(), SMB_GET_DEVICE_SECOND_LIST, params.toString(), callback);
    }
}
