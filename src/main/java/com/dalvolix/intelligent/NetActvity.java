/*
 * Screen that inflates its layout when created and immediately sends one scene reorder request
 * through IotAPIClientManager. Only the response data is logged, so nothing shown on the screen
 * depends on the result.
 */
package com.dalvolix.intelligent;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.IotAPIClientManager;
import com.dalvolix.intelligent.utils.ShuncomLogger;

import java.util.HashMap;
import java.util.Map;

public class NetActvity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net);

        sceneOrder();

    }

    /**
     * Builds the request body for path /scene/list/reorder at API version 1.0.4. newOrders is sent
     * as one pre-serialized string, and type and groupId are sent as empty strings.
     */
    private void sceneOrder(){
        Map<String, Object> map = new HashMap<>();
        map.put("newOrders", "[{\"sceneId\":\"sceneId\",\"fromOrder\":1,\"toOrder\":2}]");
        map.put("type", "");
        map.put("groupId", "");
        IotAPIClientManager.sendRequest(true, "/scene/list/reorder", "1.0.4", map, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Writes the response data to the log under the shared ShuncomLogger tag; nothing
                // else is done with the response.
                ShuncomLogger.i(ShuncomLogger.TAG,"ioTResponse: "+String.valueOf(ioTResponse.getData()));
            }
        });
    }
}
