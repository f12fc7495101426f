package com.v2.proxy;

import com.v2.cldevicedata.protocol.IDeviceData;

/** Creates the cloud device-data module. */
public interface IOpenModule {
    IDeviceData createDeviceData();
}
