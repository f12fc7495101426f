/*
 * Handles the reply to one enrollee list poll. A non-empty body with code 200 is parsed as
 * CloudResponse<CloudEnrolleeDeviceWrapper>. Its items refresh EnrolleeDeviceCache and are then
 * converted to DeviceInfo for CloudDiscoverTask.deliverDevices. Failures, other codes, empty
 * bodies and parse errors are only logged or ignored, so the next scheduled poll is the only
 * retry.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.channel.http.CloudResponse;
import com.aliyun.alink.business.devicecenter.discover.CloudEnrolleeDeviceWrapper;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

class EnrolleeListCallback implements IoTCallback {
    final CloudDiscoverTask task;
    EnrolleeListCallback(CloudDiscoverTask clouddiscovertask) {
        super();
        task = clouddiscovertask;
    }

    @Override
    public void onFailure(IoTRequest iotrequest, Exception exception) {
        ALog.d("AlinkDC_CloudDiscoverChain", "startDiscover getEnrolleeList onFailure");
    }

    @Override
    public void onResponse(IoTRequest iotrequest, IoTResponse iotresponse) {
        ALog.d("AlinkDC_CloudDiscoverChain", (new StringBuilder()).append("startDiscover getEnrolleeList onResponse ").append(iotresponse).toString());
        if (iotresponse == null) {
            return;
        }
        try {
            // Any code other than 200 ends handling, and nothing is cached or delivered.
            if (iotresponse.getCode() != 200) {
                return;
            }
            // new String(byte[]) decodes the reply using the platform default charset.
            String body = new String(iotresponse.getRawData());
            LogUtils.logLong("AlinkDC_CloudDiscoverChain", (new StringBuilder()).append("startDiscover getEnrolleeList result=").append(body).toString());
            if (TextUtils.isEmpty(body)) {
                return;
            }
            // The TypeReference subclass keeps the generic arguments, so data is parsed as a
            // CloudEnrolleeDeviceWrapper rather than a generic JSON object.
            CloudResponse cloudresponse = JSONObject.parseObject(body, (new CloudResponseType(this)).getType());
            if (cloudresponse != null && cloudresponse.data != null && ((CloudEnrolleeDeviceWrapper) cloudresponse.data).items != null) {
                // The cache is updated synchronously before delivery is posted, so it already
                // holds these devices when listeners hear of them.
                EnrolleeDeviceCache.getInstance().updateCache(DeviceConverter.toCacheDevices(((CloudEnrolleeDeviceWrapper) cloudresponse.data).items));
                task.deliverDevices(DeviceConverter.toDeviceInfoList(((CloudEnrolleeDeviceWrapper) cloudresponse.data).items));
            }
        } catch (Exception e) {
            // The try covers reading, parsing, conversion and the cache update. An exception in
            // any of them drops this poll's result without delivering anything.
            ALog.d("AlinkDC_CloudDiscoverChain", (new StringBuilder()).append("startDiscover getEnrolleeList onResponse parse exception=").append(e).toString());
        }
    }
}
