/*
 * CoAP request handler for device notifications while the phone acts as a hotspot, feeding found
 * devices to an IPAPDiscoveryListener. parseRequest turns the JSON payload into requestPayload.
 * onRecRequest acts only on the awss.device.info.notify method: it queues DeviceInfoNotifyTask on
 * the UI thread when params are present, and it replies to the request either way.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.api.hotspot.HotspotHelper;
import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.channel.coap.request.CoapRequestPayload;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPContext;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.alink.linksdk.tools.ThreadTools;

/**
 * 热点服务被动应答
 */
public class PhoneApAhaNotifyHandler extends BaseCoapRequestHandler<HotspotHelper.IPAPDiscoveryListener, LocalDevice> {

    public PhoneApAhaNotifyHandler(HotspotHelper.IPAPDiscoveryListener listener) {
        super(listener);
    }

    @Override
    protected void parseRequest(AlcsCoAPRequest coAPRequest) {
        super.parseRequest(coAPRequest);
        // LocalDeviceRequestType supplies the generic type that fastjson uses to build the
        // payload.
        requestPayload = (CoapRequestPayload) JSONObject.parseObject(coAPRequest.getPayloadString(), new LocalDeviceRequestType(PhoneApAhaNotifyHandler.this).getType());
    }

    @Override
    public void onRecRequest(AlcsCoAPContext alcsCoAPContext, AlcsCoAPRequest alcsCoAPRequest) {
        ALog.d("AlinkDC_PhoneApAhaNotifyHandler", "onRecRequest");
        super.onRecRequest(alcsCoAPContext, alcsCoAPRequest);
        if ("awss.device.info.notify".equals(requestPayload.method)) {// 设备发现
            ALog.d("AlinkDC_PhoneApAhaNotifyHandler", "COAP_METHOD_AWSS_DEVICE_INFO_NOTIFY");
            if (requestPayload.params == null) {
                // Missing params are only logged, yet the request is still answered below.
                ALog.d("AlinkDC_PhoneApAhaNotifyHandler", "COAP_METHOD_AWSS_DEVICE_INFO_NOTIFY payload.params=null.");
            } else {
                ThreadTools.runOnUiThread(new DeviceInfoNotifyTask(PhoneApAhaNotifyHandler.this));
            }
            // Requests with any other method get no reply from this handler.
            replyRequest(alcsCoAPRequest);
        }
    }
}
