/*
 * During SDK initialisation, registers the BoneThing class with the bone plugin registry under the
 * name "BoneThing", then returns zero.
 */
package com.aliyun.iot.aep.sdk.glue;

import android.app.Application;

import com.aliyun.alink.linksdk.tmp.extbone.BoneThing;
import com.aliyun.alink.sdk.jsbridge.BonePluginRegistry;
import com.aliyun.iot.aep.sdk.framework.sdk.SDKConfigure;
import com.aliyun.iot.aep.sdk.framework.sdk.SimpleSDKDelegateImp;

import java.util.Map;

public class ThingModuleBoneGlue extends SimpleSDKDelegateImp {

    @Override
    public int init(Application application, SDKConfigure sdkConfigure, Map<String, String> extraData) {
        // A class is registered, not an instance; the init arguments are not used.
        BonePluginRegistry.register("BoneThing", BoneThing.class);
        return 0;
    }

}
