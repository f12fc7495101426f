package com.v2.clhttpclient.api.impl.device;

import android.support.annotation.NonNull;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.CloudCallHandler;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.device.ICdn;

/** The cloud data service client (timelines, clips, files, albums): the cloud's /cds service. */
public class Cdn {
    private Cdn() {
    }

    public static ICdn createRequest(@NonNull IDns dns, BaseConfiguration config) {
        return CloudCallHandler.create(ICdn.class, config, dns.getCdsServer(), "/cds");
    }
}
