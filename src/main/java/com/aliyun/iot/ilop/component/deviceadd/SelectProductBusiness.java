/*
 * Each method builds one paged request, sends it through a new client from IoTAPIClientFactory and
 * turns the asynchronous reply into listener calls. A transport failure goes to
 * onFailed(Exception). A non-200 code goes to onFailed(code, localized message, message). A 200
 * reply is parsed with fastjson into a total count and a typed list.
 */
package com.aliyun.iot.ilop.component.deviceadd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.ilop.component.deviceadd.listener.OnGetCategoryCompletedListener;
import com.aliyun.iot.ilop.component.deviceadd.listener.OnGetProductCompletedListener;
import com.aliyun.iot.ilop.component.deviceadd.module.Category;
import com.aliyun.iot.ilop.component.deviceadd.module.Product;

/**
 * Cloud calls that list what can be added: product categories, and the products of a category,
 * page by page.
 */
public class SelectProductBusiness {

    /**
     * Returns at once; the result only arrives later through the listener. page is sent to the
     * server under the name pageNo.
     */
    public void getCategories(String groupId, int page, int pageSize, final OnGetCategoryCompletedListener listener) {
        IoTRequest request = new IoTRequestBuilder().setPath("/homelink/category/list").setApiVersion("1.0.0")
                .setAuthType("iotAuth").addParam("groupId", groupId).addParam("pageNo", page)
                .addParam("pageSize", pageSize).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                listener.onFailed(e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                // Only code 200 counts as success; any other code returns here before parsing, so
                // onSuccess is never reached with a failed reply.
                if (response.getCode() != 200) {
                    listener.onFailed(response.getCode(), response.getLocalizedMsg(), response.getMessage());
                    return;
                }
                // getData() is turned into text and parsed again, so the payload must be a JSON
                // object holding an int total and an array data; a missing total reads as 0
                // through getIntValue.
                JSONObject data = JSON.parseObject(String.valueOf(response.getData()));
                listener.onSuccess(data.getIntValue("total"), JSON.parseArray(data.getString("data"), Category.class));
            }
        });
    }

    /**
     * Same flow as getCategories, keyed by categoryKey instead of groupId, with the data array
     * mapped to Product.
     */
    public void getProducts(String categoryKey, int page, int pageSize, final OnGetProductCompletedListener listener) {
        IoTRequest request = new IoTRequestBuilder().setPath("/homelink/product/list").setApiVersion("1.0.0")
                .setAuthType("iotAuth").addParam("categoryKey", categoryKey).addParam("pageNo", page)
                .addParam("pageSize", pageSize).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                listener.onFailed(e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                if (response.getCode() != 200) {
                    listener.onFailed(response.getCode(), response.getLocalizedMsg(), response.getMessage());
                    return;
                }
                JSONObject data = JSON.parseObject(String.valueOf(response.getData()));
                listener.onSuccess(data.getIntValue("total"), JSON.parseArray(data.getString("data"), Product.class));
            }
        });
    }
}
