/*
 * Registers a tracker on the IoT API client that records each /scene/list/reorder request and the
 * replies to those requests, then starts NetActvity through AppRunner.start, whose looper idling
 * lets the request and its reply go through before the checks. The tracker has to be registered
 * before the start, or the request goes out unseen.
 */
package com.dalvolix.intelligent;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.tracker.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class NetActvityTest {

    @Test
    public void sendsItsReorderRequestAndTakesTheReply() throws Exception {
        final List<IoTRequest> sent = new ArrayList<>();
        final List<IoTResponse> replies = new ArrayList<>();
        IoTAPIClientImpl.getInstance().registerTracker(new Tracker() {
            @Override
            public void onSend(IoTRequest request) {
                if ("/scene/list/reorder".equals(request.getPath())) sent.add(request);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // Only replies to a recorded request count, so replies to the screen's other calls
                // are left out.
                if (sent.contains(request)) replies.add(response);
            }

            @Override
            public void onFailure(IoTRequest request, Exception e) {
            }
        });

        android.app.Activity activity = AppRunner.start(NetActvity.class.getName(), "");

        assertEquals(1, sent.size());
        assertEquals("1.0.4", sent.get(0).getAPIVersion());
        // String.valueOf turns the newOrders param into JSON text whatever type it is held as, and
        // its first element must carry the scene id "sceneId".
        assertEquals("sceneId", JSON.parseArray(String.valueOf(sent.get(0).getParams().get("newOrders")))
                .getJSONObject(0).getString("sceneId"));
        // No house "" holds scene "sceneId": the cloud refuses, and the screen only logs the reply.
        assertEquals(1, replies.size());
        assertEquals(404, replies.get(0).getCode());
        assertFalse(activity.isFinishing());
    }
}
