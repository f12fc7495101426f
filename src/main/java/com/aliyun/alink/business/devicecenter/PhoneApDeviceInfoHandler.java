/*
 * Handles replies to the phone-AP device-info discovery request sent by PhoneApDeviceInfoTask.
 * Each reply payload is parsed into a LocalDevice. Replies with an empty payload, no data or an
 * empty productKey are dropped, and a device the strategy did not already know is posted to its
 * handler as MSG_DISCOVERY. Parse errors are logged and swallowed, so one bad reply does not stop
 * later ones.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.channel.coap.response.CoapResponsePayload;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPContext;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPResponse;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPReqHandler;
import com.aliyun.alink.linksdk.tools.ALog;

/**
 * 手机热点配网处理 coap 设备发现
 */
class PhoneApDeviceInfoHandler implements IAlcsCoAPReqHandler {
    /**
     * Used only to reach the strategy that holds the device list and handler.
     */
    final PhoneApDeviceInfoTask task;

    PhoneApDeviceInfoHandler(PhoneApDeviceInfoTask task) {
        this.task = task;
    }

    @Override
    public void onReqComplete(AlcsCoAPContext alcsCoAPContext, int result, AlcsCoAPResponse alcsCoAPResponse) {
        // The result code is not examined; acceptance depends only on the payload checks below.
        ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "onReqComplete PAP_GET_DEVICE_INFO success.");
        if (alcsCoAPResponse != null && !TextUtils.isEmpty(alcsCoAPResponse.getPayloadString())) {
            try {
                // PhoneApDeviceInfoType carries CoapResponsePayload<LocalDevice>, so fastjson
                // fills data as a LocalDevice, which is what makes the casts below valid.
                CoapResponsePayload localDeviceResp = JSONObject.parseObject(alcsCoAPResponse.getPayloadString(), new PhoneApDeviceInfoType(this).getType());
                if (localDeviceResp == null || localDeviceResp.data == null || TextUtils.isEmpty(((LocalDevice) localDeviceResp.data).productKey)) {
                    ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "PAP_GET_DEVICE_INFO invalid device, info empty.");
                    return;
                }
                // addDevice returning false is treated as a new device; true means it
                // was already known, so no duplicate message is sent.
                if (!task.phoneAp.addDevice((LocalDevice) localDeviceResp.data)) {
                    ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "PAP_GET_DEVICE_INFO new device.");
                    task.phoneAp.handler.postMessage(PhoneApConfigStrategy.MSG_DISCOVERY, localDeviceResp.data);
                } else {
                    ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "PAP_GET_DEVICE_INFO same device.");
                }
            } catch (Exception e) {
                ALog.w("AlinkDC_AlinkPhoneApConfigStrat", "getCoapResponse FastJson parse generic object failed." + e);
            }
        }
    }
}
