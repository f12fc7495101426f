/*
 * Handles the reply to RouterInfoRequester's CoAP query and decides whether the gateway is a
 * router. A non-empty payload is logged in chunks and parsed with fastjson into a
 * CoapResponsePayload of LocalDevice. Only when the data's type matches DeviceType.DEV_ROUTER is
 * the result recorded: the current BSSID and converted DeviceInfo are written onto RouterChecker,
 * the check is reset and the callback gets true. A null or empty reply, a non-router type or a
 * parse error changes nothing, leaving the pending timeout to end the check.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.base.DeviceType;
import com.aliyun.alink.business.devicecenter.channel.coap.response.CoapResponsePayload;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPContext;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPResponse;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPReqHandler;
import com.aliyun.alink.linksdk.tools.ALog;

class RouterInfoResponseHandler implements IAlcsCoAPReqHandler {
    private static final String TAG = "AlinkDC_RouterUtils";
    final RouterInfoRequester requester;

    RouterInfoResponseHandler(RouterInfoRequester requester) {
        this.requester = requester;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onReqComplete(AlcsCoAPContext ctx, int result, AlcsCoAPResponse response) {
        ALog.d(TAG, "getRouterInfo onReqComplete.");
        if (response != null && !TextUtils.isEmpty(response.getPayloadString())) {
            LogUtils.logLong(TAG,
                "responseString=" + response.getPayloadString());

            try {
                CoapResponsePayload<LocalDevice> payload = JSONObject
                    .parseObject(response.getPayloadString(),
                        new RouterPayloadType(this).getType());
                // Null data or any type other than the router type falls through silently.
                if (payload != null && payload.data != null &&
                    DeviceType.DEV_ROUTER.valueString()
                        .equals(payload.data.type)) {
                    // 【查找到路由器】
                    requester.checker.checkedBssid = requester.checker.getCurrentBssid();
                    ALog.d(TAG, "checkBssid=" + requester.checker.checkedBssid);
                    requester.checker.routerInfo = DeviceInfo.convertLocalDevice(payload.data);
                    // Runs after the cache is filled and before the callback, cancelling the
                    // timeout and the request so the timeout cannot reset this result.
                    requester.checker.resetCheck();
                    if (requester.callback != null) {
                        requester.callback.onRouterInfo(true, requester.checker.routerInfo);
                    }
                    requester.checker.checking = false;
                    return;
                }
            } catch (Exception e) {
                // Parse failures are swallowed; the check stays open until the timeout.
                ALog.d(TAG, "getRouterInfo parsePayloadException= " + e);
            }
        }
    }
}
