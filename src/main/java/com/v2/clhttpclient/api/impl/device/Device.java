package com.v2.clhttpclient.api.impl.device;

import android.support.annotation.NonNull;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.CloudCallHandler;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.device.IDevice;

/**
 * The cloud device module: IoT and firmware-update calls go to Iot and Update, the device list,
 * sharing, data and binding calls to the cloud's /device service.
 */
public class Device {
    private Device() {
    }

    public static IDevice createRequest(@NonNull IDns dns, BaseConfiguration config) {
        return CloudCallHandler.create(IDevice.class, config, dns.getCloudServer(), "/device",
                new Iot(dns, config), new Update(dns, config));
    }
}
