// Stand-in for the camera vendor's face-recognition cloud module: its calls go to the camera
// cloud's /fr service.
package com.v2.clhttpclient.api.impl.fr;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.CloudCallHandler;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.fr.IFr;

public class Fr {
    public static IFr createRequest(IDns dns, BaseConfiguration config) {
        return CloudCallHandler.create(IFr.class, config, dns.getCloudServer(), "/fr");
    }
}
