/*
 * Captures the generic type CloudResponse<CloudEnrolleeDeviceWrapper>. EnrolleeListCallback passes
 * its getType() to fastjson to parse the enrollee list reply with typed data.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.TypeReference;
import com.aliyun.alink.business.devicecenter.channel.http.CloudResponse;
import com.aliyun.alink.business.devicecenter.discover.CloudEnrolleeDeviceWrapper;

class CloudResponseType extends TypeReference<CloudResponse<CloudEnrolleeDeviceWrapper>> {
    final EnrolleeListCallback callback;

    CloudResponseType(EnrolleeListCallback enrolleeListCallback) {
        super();
        callback = enrolleeListCallback;
    }
}
