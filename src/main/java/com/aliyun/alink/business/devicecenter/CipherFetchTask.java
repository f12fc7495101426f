/*
 * Chooses how the Wi-Fi password is protected before the phone-AP strategy asks the device to
 * switch networks, based on the cipher type string. Types 1 and 2 finish inside run. Types 3, 4
 * and 5 send a cloud request whose reply CipherCallback2 handles, and that callback later calls
 * sendSwitchApRequest. Any other value, including null or empty, sends the plain password.
 * Exceptions thrown inside run post MSG_SWITCHAPFail with an SDK error, while failures of the
 * cloud call arrive through the callback instead.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * AHA AP获取cipher线程
 */
class CipherFetchTask implements Runnable {
    /**
     * Strategy whose handler receives failure messages and whose sendSwitchApRequest ends every
     * path that does not fail.
     */
    final PhoneApConfigStrategy phoneAp;
    final String cipherType;
    final String password;
    final LocalDevice device;
    final String ssid;
    final PhoneApConfigStrategy.SwitchApListener listener;

    CipherFetchTask(PhoneApConfigStrategy phoneAp, String cipherType, String password, LocalDevice device, String ssid, PhoneApConfigStrategy.SwitchApListener listener) {
        this.phoneAp = phoneAp;
        this.cipherType = cipherType;
        this.password = password;
        this.device = device;
        this.ssid = ssid;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // Types 1 and 2 encrypt the password locally with a fixed key, with no network
            // call.
            if ("1".equals(cipherType)) {
                String encryptedPwd = DCAesHelper.encrypt1(password);
                phoneAp.sendSwitchApRequest(device, ssid, encryptedPwd, password, cipherType, listener);
                return;
            }
            else if ("2".equals(cipherType)) {
                String encryptedPwd = DCAesHelper.encrypt2(password);
                phoneAp.sendSwitchApRequest(device, ssid, encryptedPwd, password, cipherType, listener);
                return;
            }
            // 其余类型需要先从云端获取密钥
            else if (!TextUtils.isEmpty(cipherType) && cipherType.matches("3|4|5")) {
                Map<String, Object> deviceInfoForCipher = new HashMap<String, Object>();
                deviceInfoForCipher.put("productKey", device.productKey);
                deviceInfoForCipher.put("deviceName", device.deviceName);
                deviceInfoForCipher.put("productId", null);
                // The request takes cipherType and random from the device object, not from the
                // cipherType field used for the dispatch above.
                deviceInfoForCipher.put("cipherType", device.cipherType);
                deviceInfoForCipher.put("random", device.random);
                deviceInfoForCipher.put("params", new HashMap<String, Object>());

                IoTRequest request = new IoTRequestBuilder()
                        .setApiVersion("1.0.2")
                        .setPath("/awss/cipher/get")
                        .setAuthType("iotAuth")
                        .addParam("deviceInfoForCipher", deviceInfoForCipher).build();
                TraceHelper.sendTrace("ALP_phoneApGetCipherStart", new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("random", device.random).put("cipherType", device.cipherType).build());
                // The callback holds this task so it can reach its fields when the reply arrives;
                // run returns at once without waiting for it.
                IoTApiClient.getInstance().send(request, new CipherCallback2(CipherFetchTask.this));
                return;

            }
        } catch (Exception e) {
            ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "AlinkAESHelper.encryptPWD error, e=" + e);
            // Queued failure messages are dropped first so only this one remains.
            phoneAp.handler.removeMessages(PhoneApConfigStrategy.MSG_SWITCHAPFail);
            phoneAp.handler.postMessage(PhoneApConfigStrategy.MSG_SWITCHAPFail, DCErrorCode.SDK_ERROR().setMsg("getCipherAesNull"));
            return;
        }
        // 默认不使用加密
        phoneAp.sendSwitchApRequest(device, ssid, password, password, cipherType, listener);
    }
}
