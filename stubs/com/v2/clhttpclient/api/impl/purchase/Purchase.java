// Stand-in for the camera vendor's purchase cloud module: its calls go to the camera cloud's
// /purchase service.
package com.v2.clhttpclient.api.impl.purchase;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.CloudCallHandler;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.purchase.IPurchase;

public class Purchase {
    public static IPurchase createRequest(IDns dns, BaseConfiguration config) {
        return CloudCallHandler.create(IPurchase.class, config, dns.getPurchaseServer(), "/purchase");
    }
}
