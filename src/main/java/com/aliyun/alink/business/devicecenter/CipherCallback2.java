/*
 * Handles the cloud reply to the cipher request that CipherFetchTask sends for cipher types 3 to
 * 5. When a reply carries a key, the Wi-Fi password is encrypted with that key and the device
 * random. Both the encrypted and the plain password are then passed to the strategy's switch-AP
 * request. Every other outcome posts MSG_SWITCHAPFail on the strategy handler instead, and each
 * outcome sends an ALP_phoneApGetCipherResult trace tagged with the device random and cipher type.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

class CipherCallback2 implements IoTCallback {
    /**
     * Carries the device, SSID, password, cipher type and listener that the switch-AP request
     * needs once the key arrives.
     */
    final CipherFetchTask task;

    CipherCallback2(CipherFetchTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {
        // Pending failure messages are removed before posting, so only this one, with its own
        // error text, stays queued.
        task.phoneAp.handler.removeMessages(PhoneApConfigStrategy.MSG_SWITCHAPFail);
        task.phoneAp.handler.postMessage(PhoneApConfigStrategy.MSG_SWITCHAPFail, DCErrorCode.SERVER_FAIL().setMsg("getCipherError:" + e));
        TraceHelper.sendTrace("ALP_phoneApGetCipherResult ", new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("code", "-1").put("subCode", "-1").put("msg", "ApiClientGetCipherFail" + e).put("random", task.device.random).put("cipherType", task.device.cipherType).build());
    }

    @Override
    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
        // Only code 200 counts as success, and a 200 with empty data still fails below.
        if (ioTResponse != null && ioTResponse.getCode() == 200) {
            // Non-null data becomes its string form; null data maps to null, which the empty check
            // below treats as a failed fetch.
            String aesKey = ioTResponse.getData() == null ? null : String.valueOf(ioTResponse.getData());
            if (TextUtils.isEmpty(aesKey)) {
                ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "switchSsid getCipher onResponse securityAesKey fail.");
                task.phoneAp.handler.removeMessages(PhoneApConfigStrategy.MSG_SWITCHAPFail);
                task.phoneAp.handler.postMessage(PhoneApConfigStrategy.MSG_SWITCHAPFail, DCErrorCode.SERVER_FAIL().setMsg("getCipherAesNull"));
                TraceHelper.sendTrace("ALP_phoneApGetCipherResult ", new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("code", "-1").put("subCode", "0").put("msg", "getCipherFailAesNull").put("random", task.device.random).put("cipherType", task.device.cipherType).build());
                return;
            }

            ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "switchSsid getCipher onResponse aesKey received.");
            TraceHelper.sendTrace("ALP_phoneApGetCipherResult ", new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("code", "0").put("subCode", "0").put("msg", "success").put("random", task.device.random).put("cipherType", task.device.cipherType).build());
            // The password is encrypted with the cloud key and the device random.
            String encryptedPwd = DCAesHelper.encryptPWD(task.password, task.device.random, aesKey);
            task.phoneAp.sendSwitchApRequest(task.device, task.ssid, encryptedPwd, task.password, task.cipherType, task.listener);
        } else {
            ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "startConfig getCipher onResponse data null.");
            task.phoneAp.handler.removeMessages(PhoneApConfigStrategy.MSG_SWITCHAPFail);
            task.phoneAp.handler.postMessage(PhoneApConfigStrategy.MSG_SWITCHAPFail, DCErrorCode.SERVER_FAIL().setMsg("getCipherserverFail"));
            // subCode carries the response code, for example "500" for a 500 reply, or "0" when no
            // response object came back.
            TraceHelper.sendTrace("ALP_phoneApGetCipherResult ", new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("code", "-1").put("subCode", ioTResponse == null ? "0" : String.valueOf(ioTResponse.getCode()))
                    .put("msg", "getCipherFailServerError").put("random", task.device.random).put("cipherType", task.device.cipherType).build());
        }
    }
}
