/*
 * Sends one multicast CoAP GET that asks devices on the phone hotspot for their info, with replies
 * going to PhoneApDeviceInfoHandler. It shares two strategy fields, discoveryRequest and
 * discoveryMessageId. Each run cancels the request they describe, then replaces both fields with
 * the new request and the id returned by sendRequest, so the next run can cancel this one.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.channel.coap.request.CoapRequestPayload;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPConstant;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.tools.ALog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

class PhoneApDeviceInfoTask implements Runnable {
    final PhoneApConfigStrategy phoneAp;

    PhoneApDeviceInfoTask(PhoneApConfigStrategy phoneAp) {
        this.phoneAp = phoneAp;
    }

    @Override
    public void run() {
        CoapRequestPayload payload = new CoapRequestPayload().new Builder()
                .setVersion("1.0")
                .setParams(new HashMap<String, Object>())
                .setMethod("awss.device.info.get")
                .build();

        // The cancel must come before the fields are overwritten, or the handle of the earlier
        // request would be lost.
        phoneAp.cancelRequest(phoneAp.discoveryRequest, phoneAp.discoveryMessageId);

        // NON makes the request non-confirmable, so no acknowledgement is expected.
        phoneAp.discoveryRequest = new AlcsCoAPRequest(AlcsCoAPConstant.Code.GET, AlcsCoAPConstant.Type.NON);
        phoneAp.discoveryRequest.setPayload(payload.toString());
        phoneAp.discoveryRequest.setMulticast(1);
        phoneAp.discoveryRequest.setDestinationPort(5683);
        try {
            phoneAp.discoveryRequest.setDestination(InetAddress.getByName("192.168.43.255"));
        } catch (UnknownHostException e) {
            // destination is left unset
        }
        String uri = "192.168.43.255:5683/sys/awss/device/info/get";
        phoneAp.discoveryRequest.setURI(uri);
        ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "coap uri=" + uri);
        TraceHelper.sendTrace("ALP_phoneApDiscoveryStart", (Map) null);
        phoneAp.discoveryMessageId = CoapManager.getInstance().sendRequest(phoneAp.discoveryRequest, new PhoneApDeviceInfoHandler(PhoneApDeviceInfoTask.this));
    }
}
