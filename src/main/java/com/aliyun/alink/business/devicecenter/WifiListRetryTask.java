/*
 * Looks for the configured BSSID in the device's Wi-Fi list before the strategy switches the
 * device to the target SSID. Each run counts an attempt on the shared tryCount and requests the
 * list through WifiListCallback, which hands results to onWifiListResult. A match stores the
 * WiFiModel in strategy.matchedWifi and calls switchSsid. Once attempts are used up, run calls
 * switchSsid without a match.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.api.hotspot.WiFiModel;
import com.aliyun.alink.linksdk.tools.ALog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 查询热点列表并重试线程
 */
class WifiListRetryTask implements Runnable {
    final PhoneApConfigStrategy strategy;
    /**
     * Passed in rather than created here, so the count lasts across runs and across task instances
     * that share it.
     */
    final AtomicInteger tryCount;
    final LocalDevice device;
    final String ssid;
    final String password;
    final String cipherType;
    final PhoneApConfigStrategy.SwitchApListener listener;

    WifiListRetryTask(PhoneApConfigStrategy strategy, AtomicInteger tryCount, LocalDevice device, String ssid, String password, String cipherType, PhoneApConfigStrategy.SwitchApListener listener) {
        this.strategy = strategy;
        this.tryCount = tryCount;
        this.device = device;
        this.ssid = ssid;
        this.password = password;
        this.cipherType = cipherType;
        this.listener = listener;
    }

    @Override
    public void run() {
        tryCount.incrementAndGet();
        // Example: runs one and two raise the count to 1 and 2 and request the list; run three
        // sees 3, stops asking and reports tryCount 2, the number of requests actually made.
        if (tryCount.get() <= 2) {
            ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "switchAP-getWiFiList try " + tryCount.get() + " time.");
            strategy.getWifiList(new WifiListCallback(WifiListRetryTask.this));
        } else {
            TraceHelper.sendTrace("ALP_phoneApGetWifiListResult", new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("host", device.ip).put("code", "-1").put("msg", "switchAP-getWiFiList-cannotFindMatchWifi").put("ssid", ssid).put("bssid", strategy.configBssid).put("tryCount", String.valueOf(tryCount.get() - 1)).build());
            ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "switchAP-getWiFiList try end. switchSsid.");
            strategy.switchSsid(device, ssid, password, cipherType, listener);
        }
    }

    final void onWifiListResult(List<WiFiModel> wiFiModels) {
        if (wiFiModels != null && wiFiModels.size() >= 0) {
            for (int i = 0; i < wiFiModels.size(); i++) {
                WiFiModel wiFiModel = wiFiModels.get(i);
                // A BSSID that differs only in letter case still matches, while an entry with the
                // right BSSID but neither ssid nor xssid is skipped.
                if (wiFiModel != null && !TextUtils.isEmpty(wiFiModel.bssid) && wiFiModel.bssid.equalsIgnoreCase(strategy.configBssid)
                        &&
                        (!TextUtils.isEmpty(wiFiModel.ssid) || !TextUtils.isEmpty(wiFiModel.xssid))) {// 有可能ssid在xssid里
                    ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "find wifiModel=" + wiFiModel);
                    strategy.matchedWifi = wiFiModel;
                    TraceHelper.sendTrace("ALP_phoneApGetWifiListResult", new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("host", device.ip).put("code", "1").put("msg", "switchAP-getWiFiList-findMatchWifi").put("ssid", ssid).put("bssid", strategy.configBssid).put("tryCount", String.valueOf(tryCount.get())).build());
                    strategy.switchSsid(device, ssid, password, cipherType, listener);
                    // Only the first match is used, so switchSsid runs at most once per list.
                    break;
                }
            }
        }
    }
}
