/*
 * Stand-in for the device center SDK's hotspot helper (not served by any registry): the listener
 * types of the phone-hotspot provisioning.
 */
package com.aliyun.alink.business.devicecenter.api.hotspot;

import java.util.List;

public class HotspotHelper {
    public interface ISetupWifiAPListener {
        void onEnable();

        void onFail();
    }

    public interface IPAPDiscoveryListener {
        void onFound(LocalDevice device);
    }

    public interface IGetWiFiListListener {
        void onResult(List<WiFiModel> wiFiModels);

        void onTimeOut();
    }
}
