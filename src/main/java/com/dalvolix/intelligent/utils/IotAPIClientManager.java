/*
 * Builds IoT API requests and sends them asynchronously through the SDK client. Each static method
 * assembles an IoTRequest from a path, an API version, an optional "iotAuth" auth type and the
 * caller's params map. It then hands the request and the caller's callback to a client obtained
 * fresh from IoTAPIClientFactory. Results reach the caller only through that callback, and no
 * state is kept between calls.
 */
package com.dalvolix.intelligent.utils;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import java.util.Map;

public class IotAPIClientManager {
    /**
     * 获取房屋内所有设备
     */
    public static void getDeviceFromHouse(Map<String, Object> params, IoTCallback callback){
        // The house device list is requested at API version 1.0.0 with "iotAuth", and the caller's
        // params map goes in unchanged.
        IoTRequest request = new IoTRequestBuilder()
                .setPath(NaderContants.GET_DEVICES_FROM_HOUSE)
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        // A new factory is created for each call, and the client it returns performs the send.
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request,  callback);
    }

    /**
     * 获取房间列表
     */
    public static void getRooms(Map<String,Object> params, IoTCallback callback){
        IoTRequest request=new IoTRequestBuilder()
                .setPath(NaderContants.GET_ROOMS)
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request,callback);
    }
    public static void getDeviceListForGateway(Map<String,Object> params, IoTCallback callback){
        // Subdevices are requested at version 1.0.2, while the house and room lists use 1.0.0.
        IoTRequest request=new IoTRequestBuilder().setPath(NaderContants.GET_SUBDEVICES)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, callback);
    }
    /**
     * This is the generic form of the methods above: the caller chooses the path and version, and
     * isAuth decides whether an auth type is set.
     */
    public static void sendRequest(boolean isAuth,String path , String version , Map<String, Object> params,
                                   IoTCallback callback)
    {
        IoTRequestBuilder requestBuilder = new IoTRequestBuilder();

        requestBuilder.setPath(path);
        requestBuilder.setApiVersion(version);

        // When isAuth is false, setAuthType is never called before build.
        if(isAuth){
            requestBuilder.setAuthType("iotAuth");
        }

        requestBuilder.setParams(params);
        IoTRequest request = requestBuilder.build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request,callback);
    }
}
