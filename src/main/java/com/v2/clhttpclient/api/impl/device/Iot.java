/*
 * Wraps the cloud's IoT HTTP endpoints for door locks, their passwords, firmware and gateways,
 * plus a doorbell wake-up call. Each public method builds a fresh JSONObject from the shared
 * configuration, the caller's arguments and a timestamp, then signs that object's JSON text and
 * stores the result as one more field. The finished JSON is handed to the inherited requestAsync
 * together with a domain from the injected IDns and a fixed path, and the caller's CLCallback
 * receives the outcome. No state is kept between calls beyond the DNS and configuration set in the
 * constructor.
 */
package com.v2.clhttpclient.api.impl.device;

import android.support.annotation.NonNull;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AddIotDoorLockResult;
import com.v2.clhttpclient.api.model.BellWakeUpResult;
import com.v2.clhttpclient.api.model.GetDoorLockDetailResult;
import com.v2.clhttpclient.api.model.GetDoorLockPwdListResult;
import com.v2.clhttpclient.api.model.GetFirmWareDetailResult;
import com.v2.clhttpclient.api.model.GetGatewayServerInfo;
import com.v2.clhttpclient.api.model.IotCommonResult;
import com.v2.clhttpclient.api.protocol.device.IIot;
import com.v2.clsdk.common.utils.ClSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Iot extends BaseRequestWrapper implements IIot {

    private static final String TAG = Iot.class.getSimpleName();
    // Server Info:/iot/v2/server/info.json
    private static final String URL_SERVER_INFO = "/iot/v2/server/info.json";

    // 添加狗眼
    private static final String URL_ADD_LOCK_URL = "/iot/v2/sd/add.json";

    // 删除狗眼
    private static final String URL_DELETE_DOORLOCK = "/iot/v2/sd/delete.json";

    // 获取狗眼详情
    private static final String URL_GET_DETAIL = "/iot/v1/sd/ext/detail" +
            ".json";

    private static final String URL_FIRMWARE_DETAIL = "/iot/v1/sd/firmware/detail.json";

    /**
     * This path is passed to requestAsync as is.
     */
    private static final String URL_ADD_PASSWORD_TEMP = "/iot/v1/sd/pwd/temp/add.json";

    private static final String URL_PASSWORD_LIST = "/iot/v1/sd/pwd/list.json";

    private static final String URL_ADD_PWD = "/iot/v1/sd/pwd/add.json";

    private static final String URL_DELETE_PASSWORD = "/iot/v1/sd/pwd/delete.json";

    private static final String URL_RENAME_PASSWORD = "/iot/v1/sd/pwd/rename.json";

    private static final String URL_WIRED_BIND = "/iot/v1/gw/wired/bind.json";

    /**
     * Only bellWakeUp uses this path, and it is sent to the purchase server rather than the IoT
     * domain, so it follows a different layout with no ".json" suffix.
     */
    private static final String URL_BELL_WAKE_UP = "/lookup/sigV2/bellWakeUp";

    private static final String URL_DEVIDE_UPDATE = "/iot/v1/device/update.json";

    /**
     * Fills the fields inherited from BaseRequestWrapper; every request method reads mDns for its
     * domain and mConfig for product_key and token, so neither should be left unset.
     */
    public Iot(@NonNull IDns mDns, BaseConfiguration config) {
        this.mDns = mDns;
        this.mConfig = config;
    }

    @Override
    public boolean setConfig(String key, String value) {
        // Delegates to the base class, so keys set here are what later mConfig.getValue calls in
        // this class read back.
        return setConfigParams(key, value);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration configuration) {
        // Returns null; the request methods here assemble their own parameters and never call
        // this.
        return null;
    }

    @Override
    public <T extends GetGatewayServerInfo> void getGatewayServerInfo(String gwMac, CLCallback<T> callBack) {
        // Only this lookup omits the user token; it is signed with the product key, time, gateway
        // MAC and a fixed protoType of "2".
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("gwMac", gwMac);
            params.putOpt("protoType", "2");
            // The signature covers the JSON text of every field put before it, so sig must stay
            // the last field added; anything added afterwards is sent but not covered by the
            // signature.
            params.putOpt("sig", signature(params.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent even if building the parameters threw, since the catch only prints the trace; in
        // that case the body holds whatever fields were put before the failure.
        this.requestAsync(mDns.getIotDomain(), URL_SERVER_INFO, params.toString(), callBack);
    }

    @Override
    public <T extends AddIotDoorLockResult> void addIOTDoorLock(String appShortPk, String mac,
                                                                String imei, String modelId, String name, String deviceUnitType,
                                                                String deviceSerial, String deviceVersion, String thirdVersion,
                                                                String IOTVersion, String bleVersion, String fpVersion, CLCallback<T> callBack) {
        // Builds the registration request for a lock, mixing config values, the logged-in account
        // from CloudManager and the device's version strings.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("userMail", CloudManager.getInstance().getAccount());
            // The short token from CloudManager is sent under the key "password".
            params.putOpt("password", CloudManager.getInstance().getShortToken());
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            // Fixed device type code also used by most lock requests below; addDoorLockTempPwd is
            // the only one that takes it from the caller.
            params.putOpt("deviceTypeCode", "12");
            params.putOpt("appShortPk", appShortPk);
            params.putOpt("mac", mac);
            params.putOpt("imei", imei);
            params.putOpt("modelId", modelId);
            params.putOpt("name", name);
            params.putOpt("remark", "XXX");
            params.putOpt("deviceUnitType", deviceUnitType);
            params.putOpt("deviceSerial", deviceSerial);
            params.putOpt("deviceVersion", deviceVersion);
            // thirdVersion goes out as deviceFirmwareVersion, IOTVersion as nbIotVersion,
            // bleVersion as bluetoothVersion and fpVersion as fingerprintVersion.
            params.putOpt("deviceFirmwareVersion", thirdVersion);
            params.putOpt("nbIotVersion", IOTVersion);
            params.putOpt("bluetoothVersion", bleVersion);
            params.putOpt("fingerprintVersion", fpVersion);
            // putOpt skips null values, so any null version argument is left out of both the body
            // and the signed text.
            params.putOpt("sig", signature(params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.requestAsync(mDns.getIotDomain(), URL_ADD_LOCK_URL, params
                .toString(), callBack);
    }

    @Override
    public <T extends IotCommonResult> void deleteIOTDoorLock(String mac, CLCallback<T> callBack) {
        // Identifies the lock to remove only by MAC plus the fixed type code, signed like the
        // other token-bearing requests.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("mac", mac);
            params.putOpt("deviceTypeCode", "12");
            params.putOpt("sig", signature(params.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.requestAsync(mDns.getIotDomain(), URL_DELETE_DOORLOCK, params.toString(), callBack);
    }

    @Override
    public <T extends GetDoorLockDetailResult> void getDoorLockDetail(String gwMac, CLCallback<T> callBack) {
        // The gwMac argument is sent under the key "mac"; the body matches getFirmwareDetail's
        // field for field, and only the path differs.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("mac", gwMac);
            params.putOpt("deviceTypeCode", "12");
            params.putOpt("sig", signature(params.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestAsync(mDns.getIotDomain(), URL_GET_DETAIL, params.toString(), callBack);
    }

    @Override
    public <T extends GetFirmWareDetailResult> void getFirmwareDetail(String gwMac, CLCallback<T> callBack) {
        // Same signed body as getDoorLockDetail, posted to the firmware detail path.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("mac", gwMac);
            params.putOpt("deviceTypeCode", "12");
            params.putOpt("sig", signature(params.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestAsync(mDns.getIotDomain(), URL_FIRMWARE_DETAIL, params.toString(), callBack);
    }

    @Override
    public <T extends IotCommonResult> void addDoorLockTempPwd(String mac, String
            userKey, String type, String pwd, String startTime, String endTime, CLCallback<T> callBack) {
        // The argument names differ from the keys sent: userKey becomes pwdUid, endTime becomes
        // expireTime, and type becomes deviceTypeCode instead of the fixed "12" used elsewhere.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("pwdUid", userKey);
            params.putOpt("mac", mac);
            // With putOpt a null type drops deviceTypeCode entirely rather than sending an empty
            // value.
            params.putOpt("deviceTypeCode", type);
            params.putOpt("pwd", pwd);
            params.putOpt("startTime", startTime);
            params.putOpt("expireTime", endTime);
            params.putOpt("sig", signature(params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.requestAsync(mDns.getIotDomain(), URL_ADD_PASSWORD_TEMP, params
                .toString(), callBack);
    }

    @Override
    public <T extends GetDoorLockPwdListResult> void getDoorLockPwdList(String gwMac, String type, CLCallback<T>
            callBack) {
        // Lists a lock's passwords filtered by the caller's type, sent as pwdType next to the
        // fixed deviceTypeCode.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("mac", gwMac);
            params.putOpt("deviceTypeCode", "12");
            params.putOpt("pwdType", type);
            params.putOpt("sig", signature(params.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestAsync(mDns.getIotDomain(), URL_PASSWORD_LIST, params.toString(), callBack);
    }


    @Override
    public <T extends IotCommonResult> void addDoorLockPwd(String gwMac, String type, String
            pwdUid, String pwdValue, String addNfcPwd, String startTime, String endTime, CLCallback<T>
                                                                   callBack) {
        // Argument-to-key mapping: type becomes pwdType, pwdValue becomes name, addNfcPwd becomes
        // expireType, endTime becomes expireTime.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("mac", gwMac);
            params.putOpt("deviceTypeCode", "12");
            params.putOpt("pwdType", type);
            params.putOpt("pwdUid", pwdUid);
            params.putOpt("name", pwdValue);
            params.putOpt("expireType", addNfcPwd);
            params.putOpt("startTime", startTime);
            params.putOpt("expireTime", endTime);
            params.putOpt("sig", signature(params.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestAsync(mDns.getIotDomain(), URL_ADD_PWD, params.toString(), callBack);
    }


    @Override
    public <T extends IotCommonResult> void deleteDoorLockPwd(String pwdKey, CLCallback<T> callBack) {
        // A password is addressed here only by pwdKey, with no MAC or type code, so the key alone
        // must identify it on the server.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("pwdKey", pwdKey);
            params.putOpt("sig", signature(params.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestAsync(mDns.getIotDomain(), URL_DELETE_PASSWORD, params.toString(), callBack);
    }

    @Override
    public <T extends IotCommonResult> void renameDoorLockPwd(String name, String pwdKey, CLCallback<T>
            callBack) {
        // Like deleteDoorLockPwd, the target is identified only by pwdKey; name is the new label.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("name", name);
            params.putOpt("pwdKey", pwdKey);
            params.putOpt("sig", signature(params.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestAsync(mDns.getIotDomain(), URL_RENAME_PASSWORD, params.toString(), callBack);
    }

    @Override
    public <T extends IotCommonResult> void bindWiredGateway(String gwMac, String appToken, CLCallback<T> callBack) {
        // Binds a gateway to the current account using CloudManager's account and token alongside
        // the config token.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("userName", CloudManager.getInstance().getAccount());
            params.putOpt("gwMac", gwMac);
            // The appToken argument is sent as appShortPk, while the appToken field carries
            // CloudManager's token.
            params.putOpt("appShortPk", appToken);
            params.putOpt("appToken", CloudManager.getInstance().getToken());
            // Fixed type value for this bind request, sent as the string "1".
            params.putOpt("type", "1");
            params.putOpt("sig", signature(params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.requestAsync(mDns.getIotDomain(), URL_WIRED_BIND, params.toString(), callBack);
    }

    @Override
    public <T extends BellWakeUpResult> void bellWakeUp(String deviceId, CLCallback<T> callBack) {
        // Nests the device fields in an inner object; the outer object carries the access key and
        // that inner object and is the one that gets signed.
        JSONObject paramsAll = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.putOpt("deviceid", deviceId);
            params.putOpt("productkey", mConfig.getValue("product_key"));
            params.putOpt("wakeup", "1");

            paramsAll.putOpt("accessKey", mConfig.getValue("product_key"));
            paramsAll.putOpt("jsonObject", params);
            // Uses signatureWithMD5 under the key "signature", unlike the sig field of the other
            // requests, and covers the outer JSON including the nested object.
            paramsAll.putOpt("signature", signatureWithMD5(paramsAll.toString()));
            // Unlike every other method, the request is sent inside the try, so a JSONException
            // means no request is made and the callback is never passed on.
            this.requestAsync(mDns.getPurchaseServer(), URL_BELL_WAKE_UP, paramsAll.toString(), callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public <T extends IotCommonResult> void updateGatewayDevice(String gwMac, int deviceSn, String deviceName, String
            deviceStatus, CLCallback<T> callBack) {
        // Partial update of a gateway sub-device; the int deviceSn is sent under the key "type".
        JSONObject params = new JSONObject();
        try {
            params.putOpt("accessKey", mConfig.getValue("product_key"));
            params.putOpt("token", mConfig.getValue("token"));
            params.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            params.putOpt("mac", gwMac);
            params.putOpt("type", deviceSn);
            // A null name or status is left out of the body and therefore out of the signed text,
            // so the update only sends the fields the caller supplies; for example, passing a name
            // with a null status signs accessKey, token, time, mac, type and name only.
            if (deviceName != null)
                params.putOpt("name", deviceName);
            if (deviceStatus != null)
                params.putOpt("status", deviceStatus);
            params.putOpt("sig", signature(params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.requestAsync(mDns.getIotDomain(), URL_DEVIDE_UPDATE, params.toString(), callBack);
    }

}
