/*
 * Request module whose one job is creating device-data instances; initSDK registers it alongside
 * the other modules.
 */
package com.v2.proxy;

import android.support.annotation.NonNull;

import com.v2.cldevicedata.CLDeviceData;
import com.v2.cldevicedata.CdsType;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.IDns;

import org.json.JSONObject;

//设备数据组件
public class CLOpenModule extends BaseRequestWrapper implements IOpenModule {

    /**
     * Stores the shared DNS resolver and configuration in fields inherited from
     * BaseRequestWrapper; createRequest is the only way to build one.
     */
    private CLOpenModule(IDns dns, BaseConfiguration config) {
        mDns = dns;
        mConfig = config;
    }

    public static CLOpenModule createRequest(@NonNull IDns dns, BaseConfiguration config) {
        return new CLOpenModule(dns, config);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        return null;
    }

    /**
     * create device data module
     *
     * @return device data instance
     */
    @Override
    public IDeviceData createDeviceData() {
        // Each call builds a new instance that reuses this module's DNS resolver and
        // configuration, with the dynamic data type.
        return new com.v2.cldevicedata.impl.CLInvocationHandler()
                .createInstance(CLDeviceData.class, mDns, mConfig, CdsType.DYNAMIC);
    }
}
