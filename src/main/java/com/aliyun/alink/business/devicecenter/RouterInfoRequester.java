/*
 * Builds and sends one CoAP device-info query on behalf of RouterChecker. The payload is version
 * 1.0 with empty params and method device.info.get, sent as a non-confirmable GET. It goes to the
 * gateway by unicast when one is known, otherwise to the WLAN multicast address. The request
 * object and the id returned by CoapManager are stored on the checker, so RouterChecker.resetCheck
 * can cancel them on timeout or restart. The reply is passed to a RouterInfoResponseHandler that
 * holds this requester, giving it the checker and the caller's callback.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.channel.coap.request.CoapRequestPayload;
import com.aliyun.alink.business.devicecenter.utils.WifiManagerUtil;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPConstant;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.tools.ALog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

class RouterInfoRequester implements Runnable {
    private static final String TAG = "AlinkDC_RouterUtils";
    final boolean gatewayEmpty;
    final String host;
    final RouterInfoCallback2 callback;
    final RouterChecker checker;

    RouterInfoRequester(RouterChecker checker, boolean gatewayEmpty, String host,
                        RouterInfoCallback2 callback) {
        this.checker = checker;
        this.gatewayEmpty = gatewayEmpty;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void run() {
        CoapRequestPayload.Builder payloadBuilder = (new CoapRequestPayload()).new Builder();

        CoapRequestPayload requestPayload = payloadBuilder
            .setVersion("1.0")
            .setParams(new HashMap())
            .setMethod("device.info.get").build();

        // Stored on the checker before it is sent, so a reset that happens meanwhile still finds
        // it to cancel.
        checker.coapRequest = new AlcsCoAPRequest(AlcsCoAPConstant.Code.GET, AlcsCoAPConstant.Type.NON);
        String coapUri = null;

        if (gatewayEmpty) {
            // 没有网关地址时改用组播
            InetAddress address = WifiManagerUtil.getMulticastAddress(
                WifiManagerUtil.getNetwork(WifiManagerUtil.NetworkType.WLAN));

            checker.coapRequest.setDestination(address);

            // Marks the request as multicast; the URI then starts with the group address instead
            // of a gateway.
            checker.coapRequest.setMulticast(1);
            coapUri = address.getHostAddress() + ":/sys/device/info/get";
        } else {
            try {
                // An unresolvable host is only logged; the request is still sent without a
                // destination set here.
                checker.coapRequest.setDestination(InetAddress.getByName(host));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            coapUri = host + ":/sys/device/info/get";
        }
        // 5683 is the standard CoAP UDP port.
        checker.coapRequest.setDestinationPort(5683);
        checker.coapRequest.setURI(coapUri);
        ALog.d(TAG, "coapUri=" + coapUri);
        checker.coapRequest.setPayload(requestPayload.toString());
        checker.requestId = CoapManager.getInstance().sendRequest(checker.coapRequest,
            new RouterInfoResponseHandler(this));
    }
}
