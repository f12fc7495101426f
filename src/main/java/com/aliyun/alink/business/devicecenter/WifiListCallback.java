/*
 * Forwards a Wi-Fi list received during the switch-AP step to WifiListRetryTask, which looks for
 * the configured BSSID in it.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.hotspot.HotspotHelper;
import com.aliyun.alink.business.devicecenter.api.hotspot.WiFiModel;
import com.aliyun.alink.linksdk.tools.ALog;

import java.util.List;

class WifiListCallback implements HotspotHelper.IGetWiFiListListener {
    final WifiListRetryTask task;

    WifiListCallback(WifiListRetryTask task) {
        this.task = task;
    }

    @Override
    public void onResult(List<WiFiModel> wiFiModels) {
        ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "onResult list=" + wiFiModels);
        task.onWifiListResult(wiFiModels);
    }

    @Override
    public void onTimeOut() {
        // A timeout is only logged; nothing is passed on to the retry task.
        ALog.w("AlinkDC_AlinkPhoneApConfigStrat", "switchAP-getWiFiList-onTimeOut");
    }
}
