// Stand-in for the vendor's smart-link provisioning module: keeps the binder and partner API it
// is started with, for the provisioning screens.
package com.v3.smartlinkopt;

import com.v2.clhttpclient.api.protocol.device.IBinder;
import com.v2.clhttpclient.api.protocol.hemu.IHemuApi;

public class CLXSmartLinkOpt {
    private static IBinder sBinder;
    private static IHemuApi sHemuApi;

    public static void init(IBinder binder, IHemuApi hemuApi) {
        sBinder = binder;
        sHemuApi = hemuApi;
    }

    static IBinder getBinder() {
        return sBinder;
    }
}
