/*
 * Builds payment-page URLs for a device. Each method packs the cloud token, device id, product key
 * and fixed platform fields into a JSON object, DES-encrypts its string form and appends it as the
 * json_object query value to the pay server address from CLDNS. Both methods return null when the
 * token or device id is empty or when any step throws.
 */
package com.v2.clsdk.esd;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clsdk.CLSDK;
import com.v2.clsdk.common.utils.DESEncryptUtil;
import com.v2.clsdk.dns.CLDNS;

import org.json.JSONObject;

public class PayUrls {

    /**
     * Unlike the PayPal variant, this payload carries payType "1" and has no langcode.
     */
    public static String getAppPayUrl(String deviceId) {
        // Checking first means a signed-out session yields null rather than a URL carrying an
        // empty token.
        if (TextUtils.isEmpty(CloudManager.getInstance().getToken()) || TextUtils.isEmpty(deviceId)) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("token", CloudManager.getInstance().getToken());
            jsonObject.putOpt("deviceid", deviceId);
            jsonObject.putOpt("productKey", CLSDK.getProductKey());
            jsonObject.putOpt("plat", "1");
            jsonObject.putOpt("payType", "1");

            String json = DESEncryptUtil.encrypt(jsonObject.toString());
            String appPayServer = CLDNS.getPayServer();
            // The result is the pay server address, then /appPay?json_object=, then the cipher
            // text exactly as DESEncryptUtil returned it.
            return String.format(appPayServer + "/appPay?json_object=%s", json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getPaypalPaymentUrl(String deviceId, String lang) {
        if (TextUtils.isEmpty(CloudManager.getInstance().getToken()) || TextUtils.isEmpty(deviceId)) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("token", CloudManager.getInstance().getToken());
            jsonObject.putOpt("deviceid", deviceId);
            jsonObject.putOpt("productKey", CLSDK.getProductKey());
            // A null or empty language falls back to "en", so a null lang sends langcode "en".
            lang = TextUtils.isEmpty(lang) ? "en" : lang;
            jsonObject.putOpt("langcode", lang);
            jsonObject.putOpt("plat", "1");

            String json = DESEncryptUtil.encrypt(jsonObject.toString());
            String appPayServer = CLDNS.getPayServer();
            return String.format(appPayServer + "/paypalPayment?json_object=%s", json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
