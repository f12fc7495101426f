/*
 * Handles the device's reply to a Wi-Fi list request and passes the parsed list to the given
 * listener. A reply is dropped when the response is null, when the strategy's switchApStarted flag
 * is already set, or when the payload lacks data or a list. Exceptions during parsing are logged
 * and ignored.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.api.hotspot.HotspotHelper;
import com.aliyun.alink.business.devicecenter.channel.coap.response.CoapResponsePayload;
import com.aliyun.alink.business.devicecenter.config.phoneap.WiFiModelWrapper;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPContext;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPResponse;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPReqHandler;
import com.aliyun.alink.linksdk.tools.ALog;

class WifiListResponseHandler implements IAlcsCoAPReqHandler {
    final PhoneApConfigStrategy phoneAp;
    final HotspotHelper.IGetWiFiListListener listener;

    WifiListResponseHandler(PhoneApConfigStrategy phoneAp, HotspotHelper.IGetWiFiListListener listener) {
        this.phoneAp = phoneAp;
        this.listener = listener;
    }

    @Override
    public void onReqComplete(AlcsCoAPContext alcsCoAPContext, int result, AlcsCoAPResponse alcsCoAPResponse) {
        LogUtils.logLong("AlinkDC_AlinkPhoneApConfigStrat", "getWifiList onReqComplete contextId=" + alcsCoAPContext + ",response=" + alcsCoAPResponse);
        if (alcsCoAPResponse == null) {
            return;
        }

        try {
            // Checked before parsing, so a reply arriving after switching has started is neither
            // parsed nor forwarded.
            if (phoneAp.switchApStarted) {
                ALog.w("AlinkDC_AlinkPhoneApConfigStrat", "getWiFiList Finished, return.");
                return;
            }
            CoapResponsePayload wifiListCoapResp = JSONObject.parseObject(alcsCoAPResponse.getPayloadString(), new WifiListResponseType(WifiListResponseHandler.this).getType());
            if (wifiListCoapResp != null && wifiListCoapResp.data != null && ((WiFiModelWrapper) wifiListCoapResp.data).wifiList != null) {
                // An empty list is still forwarded.
                listener.onResult(((WiFiModelWrapper) wifiListCoapResp.data).wifiList);
            }
        } catch (Exception e) {
            ALog.w("AlinkDC_AlinkPhoneApConfigStrat", "getWiFiList onReqComplete exception." + e);
        }
    }
}
