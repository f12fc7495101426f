/*
 * Each start cancels any earlier run and schedules probe at once and then every 5 seconds on the
 * device center's pool. Each probe cancels the previous probe's message and sends a
 * non-confirmable GET of "awss.device.info.get" to the hotspot's broadcast address. It keeps the
 * new message id so stopDiscover can cancel it. A reply with a product key becomes a DeviceInfo
 * and is posted to the main thread in a HotspotDeviceFoundTask. Failed parses are only logged.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.IDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.channel.coap.request.CoapRequestPayload;
import com.aliyun.alink.business.devicecenter.channel.coap.response.CoapResponsePayload;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPConstant;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPContext;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPResponse;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPReqHandler;
import com.aliyun.alink.linksdk.tools.ALog;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Finds devices in AP mode on the phone's hotspot: every 5 s it asks the hotspot's broadcast
 * address for device info and reports each device that answers.
 */
public class HotspotDiscoverChain implements DiscoverChain {
    final HotspotDiscoverChain owner = this;
    IDiscoveryListener discoveryListener = null;
    private ScheduledFuture<?> task = null;
    /**
     * Stays -1 until the first probe has sent.
     */
    private long messageId = -1;

    @Override
    public void startDiscover(IDiscoveryListener listener) {
        stopDiscover();
        discoveryListener = listener;
        task = TaskScheduler.schedulePeriodic(new Runnable() {
            @Override
            public void run() {
                probe();
            }
        }, 0L, 5L, TimeUnit.SECONDS);
    }

    @Override
    public void stopDiscover() {
        // Cancelling with interrupt stops the periodic probes, and clearing the listener means
        // later reports have no listener to reach.
        if (task != null) task.cancel(true);
        task = null;
        CoapManager.getInstance().cancelMessage(messageId);
        discoveryListener = null;
    }

    private void probe() {
        // Only the latest probe's message is kept active before the next one is sent.
        CoapManager.getInstance().cancelMessage(messageId);
        CoapRequestPayload payload = new CoapRequestPayload().new Builder().setVersion("1.0")
                .setParams(new HashMap<String, Object>()).setMethod("awss.device.info.get").build();
        // Non-confirmable, so the stack sends no acknowledgement and makes no retries.
        AlcsCoAPRequest request = new AlcsCoAPRequest(AlcsCoAPConstant.Code.GET, AlcsCoAPConstant.Type.NON);
        request.setPayload(payload.toString());
        request.setMulticast(1);
        request.setURI("192.168.43.255:5683/sys/awss/device/info/get");
        try {
            request.setDestination(InetAddress.getByName("192.168.43.255"));
        } catch (Exception ignored) {
        }
        messageId = CoapManager.getInstance().sendRequest(request, new IAlcsCoAPReqHandler() {
            @Override
            public void onReqComplete(AlcsCoAPContext context, int result, AlcsCoAPResponse response) {
                // Empty replies are ignored before parsing.
                if (response == null || TextUtils.isEmpty(response.getPayloadString())) return;
                try {
                    CoapResponsePayload<LocalDevice> reply = JSONObject.parseObject(response.getPayloadString(),
                            new CoapLocalDeviceResponseType(HotspotDiscoverChain.this).getType());
                    // Replies without data or without a product key are dropped.
                    if (reply != null && reply.data != null && !TextUtils.isEmpty(reply.data.productKey)) {
                        DeviceInfo info = DeviceInfo.convertLocalDevice(reply.data);
                        AppContextProvider.getInstance().post(new HotspotDeviceFoundTask(HotspotDiscoverChain.this, info));
                    }
                } catch (Exception e) {
                    ALog.w("AlinkDC_HotspotDiscoverChain", "device info parse failed " + e);
                }
            }
        });
    }
}
