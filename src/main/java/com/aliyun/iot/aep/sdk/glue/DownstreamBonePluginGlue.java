/*
 * During SDK initialisation, registers the BoneChannel class with the bone plugin registry under
 * the name "BoneChannel", then returns zero.
 */
package com.aliyun.iot.aep.sdk.glue;

import android.app.Application;

import com.aliyun.alink.sdk.jsbridge.BonePluginRegistry;
import com.aliyun.iot.aep.sdk.connectchannel.BoneChannel;
import com.aliyun.iot.aep.sdk.framework.sdk.SDKConfigure;
import com.aliyun.iot.aep.sdk.framework.sdk.SimpleSDKDelegateImp;

import java.util.Map;

public class DownstreamBonePluginGlue extends SimpleSDKDelegateImp {

    @Override
    public int init(Application application, SDKConfigure sdkConfigure, Map<String, String> extraData) {
        // A class is registered, not an instance; the init arguments are not used.
        BonePluginRegistry.register("BoneChannel", BoneChannel.class);
        return 0;
    }

}
