package com.v2.clhttpclient.api.impl.device;

import android.support.annotation.NonNull;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.CloudCallHandler;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.device.ISettingsApi;

/** Reads and writes a camera's settings profile (XML) through the cloud's /settings service. */
public class SettingsApi {
    private SettingsApi() {
    }

    public static ISettingsApi createRequest(@NonNull IDns dns, BaseConfiguration config) {
        return CloudCallHandler.create(ISettingsApi.class, config, dns.getCloudServer(), "/settings");
    }
}
