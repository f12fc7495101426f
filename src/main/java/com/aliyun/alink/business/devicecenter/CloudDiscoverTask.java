/*
 * Performs one poll of the cloud enrollee list. run builds a request from the chain's parameters,
 * sends it, and passes the reply to an EnrolleeListCallback. That callback parses the reply and
 * calls deliverDevices, which posts an EnrolleeDeviceFoundTask so the listener is called from the
 * shared thread.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.IDiscoveryListener;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import java.util.List;

class CloudDiscoverTask implements Runnable {
    final CloudDiscoverChain chain;
    final IDiscoveryListener listener;

    CloudDiscoverTask(CloudDiscoverChain clouddiscoverchain, IDiscoveryListener idiscoverylistener) {
        super();
        chain = clouddiscoverchain;
        listener = idiscoverylistener;
    }

    @Override
    public void run() {
        // Each poll asks only for page 1 with a page size of 100, so entries beyond the first 100
        // are never fetched by this code.
        IoTRequest iotrequest = (new IoTRequestBuilder())
                .setPath("/awss/enrollee/list/get")
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(chain.params)
                .addParam("pageSize", 100)
                .addParam("pageNum", 1)
                .build();
        IoTApiClient.getInstance().send(iotrequest, new EnrolleeListCallback(this));
    }

    final void deliverDevices(List<DeviceInfo> devices) {
        // The listener is called from the posted task, not directly from the response callback.
        AppContextProvider.getInstance().post(new EnrolleeDeviceFoundTask(this, devices));
    }
}
