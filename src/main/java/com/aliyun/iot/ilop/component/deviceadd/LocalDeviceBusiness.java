/*
 * Deduplicates batches of discovered devices by productKey/deviceName, then fetches the first 1000
 * devices of the house and passes on only new devices that are not in it. seen holds every key
 * already let through. generation counts resets, and each request remembers the generation it
 * started in, so an answer that arrives after a reset is ignored. When the house list cannot be
 * read within the current generation, the batch's keys are removed from seen so a later discovery
 * can try them again.
 */
package com.aliyun.iot.ilop.component.deviceadd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.ilop.component.deviceadd.listener.OnDeviceFilterCompletedListener;
import com.aliyun.iot.ilop.component.deviceadd.module.LocalDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Filters the devices that discovery finds before the list shows them: each device once since the
 * last reset, and none that is already in the group's (house's) device list.
 */
public class LocalDeviceBusiness {
    private static final String TAG = "LocalDeviceBusiness";
    private final OnDeviceFilterCompletedListener listener;
    /**
     * Holds keys built as productKey + "/" + deviceName for devices asked about since the last
     * reset.
     */
    private final Set<String> seen = new HashSet<>();
    private int generation = 0;

    public LocalDeviceBusiness(OnDeviceFilterCompletedListener listener) {
        this.listener = listener;
    }

    public void reset() {
        seen.clear();
        generation++;
    }

    public void add(String groupId, List<LocalDevice> devices) {
        final List<LocalDevice> fresh = new ArrayList<>();
        for (LocalDevice d : devices) {
            // Set.add returns false for a key already present, so repeats within this batch and
            // from earlier batches are both dropped.
            if (seen.add(d.productKey + "/" + d.deviceName)) fresh.add(d);
        }
        if (fresh.isEmpty()) return;
        // Captured so the callbacks can tell whether reset ran while the request was out.
        final int asked = generation;
        IoTRequest request = new IoTRequestBuilder().setPath("/homelink/house/device/list").setApiVersion("1.0.0")
                .setAuthType("iotAuth").addParam("houseId", groupId).addParam("pageNo", 1).addParam("pageSize", 1000).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                ALog.e(TAG, "house device list failed", e);
                if (asked == generation) forget(fresh);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                // An answer from before a reset is dropped whole, because reset has already
                // cleared its devices from seen.
                if (asked != generation) return;
                if (response.getCode() != 200) {
                    forget(fresh);
                    return;
                }
                Set<String> bound = new HashSet<>();
                JSONArray list = JSON.parseObject(String.valueOf(response.getData())).getJSONArray("data");
                for (int i = 0; list != null && i < list.size(); i++) {
                    JSONObject d = list.getJSONObject(i);
                    bound.add(d.getString("productKey") + "/" + d.getString("deviceName"));
                }
                List<LocalDevice> out = new ArrayList<>();
                for (LocalDevice d : fresh) {
                    if (!bound.contains(d.productKey + "/" + d.deviceName)) out.add(d);
                }
                // Devices dropped as already bound stay in seen, so they are not asked about again
                // until reset.
                if (!out.isEmpty()) listener.onDeviceFilterCompleted(out);
            }
        });
    }

    private void forget(List<LocalDevice> devices) {
        for (LocalDevice d : devices) {
            seen.remove(d.productKey + "/" + d.deviceName);
        }
    }
}
