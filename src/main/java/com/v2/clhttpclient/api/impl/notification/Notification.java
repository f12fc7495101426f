/*
 * Builds signed JSON requests for the push-notification (UPNS) service and sends them
 * asynchronously to the host from mDns.getUpnsDomain(). Each request method starts from
 * getCommonParams(mConfig), adds its own fields, signs the JSON text built so far and stores the
 * result as "sig", then hands the string to requestAsync with the callback. A token set through
 * setNotificationParams replaces the configuration token in every later request. Instances come
 * only from createRequest.
 */
package com.v2.clhttpclient.api.impl.notification;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.UpnsMessageCountResult;
import com.v2.clhttpclient.api.model.UpnsRegisterResult;
import com.v2.clhttpclient.api.model.UpnsRequestResult;
import com.v2.clhttpclient.api.model.UpnsSubscriptionListResult;
import com.v2.clhttpclient.api.model.UpnsSwitchAlarmResult;
import com.v2.clhttpclient.api.protocol.notification.INotification;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification request wrapper
 */
public class Notification extends BaseRequestWrapper implements INotification {

    private String TAG = "UpnsRequestAPI";
    /**
     * Every path below is appended to mDns.getUpnsDomain() by requestAsync, so all requests here
     * go to one host.
     */
    private String UPNS_REGISTER_URL = "/service/device/register";
    private String UPNS_SUBSCRIBETYPE_URL = "/service/device/subscribeAll";
    private String UPNS_WECHAT_SUBSCRIBE_URL = "/service/device/subscribe";
    private String UPNS_WECHAT_SUBSCRIBELIST_URL = "/service/subscription/list";
    private String UPNS_WECHAT_SWITCH_ALARM_URL = "/service/device/switchAlarm";
    private String UPNS_MESSAGE_COUNT = "/service/message/count";
    private String UPNS_ADD_EMAIL = "/service/mail/add";
    private String UPNS_DELETE_EMAIL = "/service/mail/delete";

    /**
     * Private, so createRequest is the only way in; mDns and mConfig are the inherited fields the
     * request methods read.
     */
    private Notification(IDns dns, BaseConfiguration config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    /**
     * Create a Notification instance
     */
    public static INotification createRequest(IDns dns, BaseConfiguration config) {
        return new Notification(dns, config);
    }

    @Override
    public <T extends UpnsRegisterResult> void addNotificationEmail(
            String client_id,
            CLCallback<T> callback) {
        // Adds the signed-in email to the notification mail list for client_id;
        // removeNotificationEmail builds the same body for the delete path.
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("device_unique", client_id);
            // The email comes from the CloudManager singleton, not from the caller, so the list
            // changed is always that of the current account.
            jsonObject.put("send_mails", CloudManager.getInstance().getEmail());
            // The signature covers only the fields put so far, so any field added after "sig"
            // would be sent unsigned; new fields belong above this line.
            String sig = signature(jsonObject.toString());
            jsonObject.put("sig", sig);
        } catch (JSONException e) {
            // A JSONException is only logged; the request below is still sent with whatever fields
            // were put before the failure.
            e.printStackTrace();
            CLLog.i(TAG, "addNotificationEmail error", e);
        }
        requestAsync(mDns.getUpnsDomain(), UPNS_ADD_EMAIL, jsonObject.toString(), callback);
    }

    /**
     * Get common parameters
     * 
     * @return
     *   JSONObject of common parameters
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // With a null config the object stays empty, and callers then sign and send only their own
        // fields.
        JSONObject jsonObject = new JSONObject();
        if (config != null) {
            try {
                jsonObject.put("product_key", config.getValue("product_key"));
                jsonObject.put("unified_id", config.getValue("unified_id"));
                jsonObject.put("flow_info", config.getValue("flow_info"));
                // The configuration token is written first so the override below can replace it
                // under the same key.
                jsonObject.put("token", config.getValue("token"));
                if (mNotificationConfig != null) {
                    // Read from the field mNotificationConfig, not from the config argument, so a
                    // token set via setNotificationParams applies whatever configuration is passed
                    // in.
                    String token = (String) mNotificationConfig.getValue("token");
                    if (!TextUtils.isEmpty(token)) {
                        jsonObject.put("token", token);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error", e);
            }
        }
        return jsonObject;
    }

    @Override
    public <T extends UpnsMessageCountResult> void getMessageCount(String client_id, CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("device_unique", client_id);
            String sig = signature(jsonObject.toString());
            jsonObject.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getMessageCount error", e);
        }
        requestAsync(mDns.getUpnsDomain(), UPNS_MESSAGE_COUNT, jsonObject.toString(), callback);
    }

    @Override
    public <T extends UpnsSubscriptionListResult> void getPushNoticeList(String deviceUnique, CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("device_unique", deviceUnique);
            // Fixed value, so this list is always fetched for the one os_type and callers cannot
            // choose another.
            jsonObject.put("os_type", 23);// 0-google,1-ios,23-微信
            String sig = signature(jsonObject.toString());
            jsonObject.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getPushNoticeList error", e);
        }
        requestAsync(mDns.getUpnsDomain(), UPNS_WECHAT_SUBSCRIBELIST_URL, jsonObject.toString(), callback);
    }

    @Override
    public <T extends UpnsRegisterResult> void registerNotice(
            String device_token,
            int os_type, //0-google,1-ios,23-微信
            String os_version,
            String client_id,
            String package_name,
            boolean use_bundle,
            String download_id,
            int sound_type,
            String sound_name,
            String locale,
            String zone_id,
            String app_version,
            String phone_model,
            String cid,
            CLCallback<T> callback) {
        // Several parameters are sent under other keys: client_id as device_unique, package_name
        // as bundle_id, download_id as device_name, sound_type as subscribe_type, sound_name as
        // remark, and cid as other.
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("device_token", device_token);
            // Hard-coded, so every registration reports the same device_type whatever os_type is
            // passed.
            jsonObject.put("device_type", 2);
            jsonObject.put("os_type", os_type);
            jsonObject.put("os_version", os_version);
            jsonObject.put("device_unique", client_id);
            jsonObject.put("bundle_id", package_name);
            jsonObject.put("use_bundle", use_bundle);
            jsonObject.put("device_name", download_id);
            jsonObject.put("subscribe_type", sound_type);
            jsonObject.put("remark", sound_name);
            jsonObject.put("locale", locale);
            jsonObject.put("zone_id", zone_id);
            // Sends the literal text "zone_id", not the zone_id argument, as the zone type.
            jsonObject.put("zone_type", "zone_id");
            jsonObject.put("app_version", app_version);
            jsonObject.put("device_model", phone_model);
            jsonObject.put("other", cid);
            // Signed after all sixteen fields are in place, so the whole registration body is
            // covered by "sig".
            String sig = signature(jsonObject.toString());
            jsonObject.put("sig", sig);
            // log a copy without the tokens
            JSONObject logParams = new JSONObject(jsonObject.toString());
            logParams.remove("token");
            logParams.remove("device_token");
            CLLog.d(TAG, "registerNotice params is " + logParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "registerNotice error", e);
        }
        requestAsync(mDns.getUpnsDomain(), UPNS_REGISTER_URL, jsonObject.toString(), callback);
    }

    @Override
    public <T extends UpnsRegisterResult> void removeNotificationEmail(
            String client_id,
            CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("device_unique", client_id);
            jsonObject.put("send_mails", CloudManager.getInstance().getEmail());
            String sig = signature(jsonObject.toString());
            jsonObject.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "removeNotificationEmail error", e);
        }
        requestAsync(mDns.getUpnsDomain(), UPNS_DELETE_EMAIL, jsonObject.toString(), callback);
    }

    @Override
    public boolean setConfig(String property, String value) {
        return setConfigParams(property, value);
    }

    @Override
    public boolean setNotificationParams(String property, String value) {
        // Locking on this keeps two first calls from each creating their own mNotificationConfig
        // and losing one property.
        synchronized (this) {
            BaseConfiguration config = mNotificationConfig;
            if (config == null) {
                mNotificationConfig = new BaseConfiguration();
                config = mNotificationConfig;
            }
            config.setString(property, value);
            // Always true; there is no failure path.
            return true;
        }
    }

    @Override
    public <T extends UpnsSwitchAlarmResult> void setSwitchAlarmStatus(
            String deviceUnique,
            int switchSoundAlarm,
            int osType,
            CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("device_unique", deviceUnique);
            // For osType 0 or below, os_type is left out of the body entirely rather than sent as
            // 0.
            if (osType > 0) {
                jsonObject.put("os_type", osType); //0-google,1-ios,23-微信
            }
            jsonObject.put("switch_type", switchSoundAlarm); //0-屏蔽声音报警，1-不屏蔽声音报警
            // Always true here, unlike subscribeAll, where the caller decides.
            jsonObject.put("use_bundle", true);
            String sig = signature(jsonObject.toString());
            jsonObject.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "setSwitchAlarmStatus error", e);
        }
        requestAsync(mDns.getUpnsDomain(), UPNS_WECHAT_SWITCH_ALARM_URL, jsonObject.toString(), callback);
    }

    @Override
    public <T extends UpnsRequestResult> void subscribeAll(
            String deviceUnique,
            int subscribeType, //0-不订阅，1-订阅
            String bundleId,
            boolean isUseBundle,
            CLCallback<T> callback) {
        // The subscription flag, bundle id and bundle flag are all signed along with the common
        // fields.
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("device_unique", deviceUnique);
            jsonObject.put("subscribe_type", subscribeType);
            jsonObject.put("bundle_id", bundleId);
            jsonObject.put("use_bundle", isUseBundle);
            String sig = signature(jsonObject.toString());
            jsonObject.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "subscribeAll error", e);
        }
        requestAsync(mDns.getUpnsDomain(), UPNS_SUBSCRIBETYPE_URL, jsonObject.toString(), callback);
    }
}
