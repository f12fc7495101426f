/*
 * During SDK initialisation, registers the BoneUserAccountPlugin class with the bone plugin
 * registry under the name "BoneUserAccount", then returns zero.
 */
package com.aliyun.iot.aep.sdk.glue;

import android.app.Application;

import com.aliyun.alink.sdk.jsbridge.BonePluginRegistry;
import com.aliyun.iot.aep.sdk.framework.sdk.SDKConfigure;
import com.aliyun.iot.aep.sdk.framework.sdk.SimpleSDKDelegateImp;
import com.aliyun.iot.aep.sdk.login.plugin.BoneUserAccountPlugin;

import java.util.Map;

public class OpenAccountBoneGlue extends SimpleSDKDelegateImp {

    @Override
    public int init(Application application, SDKConfigure sdkConfigure, Map<String, String> extraData) {
        // The registered name differs from the class name; the init arguments are not used.
        BonePluginRegistry.register("BoneUserAccount", BoneUserAccountPlugin.class);
        return 0;
    }

}
