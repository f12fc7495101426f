/*
 * Handles the device's reply to the password request of the phone-AP switch step. Only a parsed
 * payload whose code is "200" counts: it clears queued switch failures, posts MSG_SWITCHAPSucc,
 * then asks the strategy to restore the phone's Wi-Fi connection. A null response, an empty
 * payload, another code or a parse exception leaves the handler queue unchanged, so any failure
 * message already queued stays in place.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.channel.coap.response.CoapResponsePayload;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPContext;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPResponse;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPReqHandler;
import com.aliyun.alink.linksdk.tools.ALog;

class SendPwdResponseHandler implements IAlcsCoAPReqHandler {
    final PhoneApConfigStrategy phoneAp;

    SendPwdResponseHandler(PhoneApConfigStrategy phoneAp) {
        this.phoneAp = phoneAp;
    }

    @Override
    public void onReqComplete(AlcsCoAPContext alcsCoAPContext, int result, AlcsCoAPResponse alcsCoAPResponse) {
        LogUtils.logLong("AlinkDC_AlinkPhoneApConfigStrat", "onComplete contextId=" + alcsCoAPContext + ",response=" + alcsCoAPResponse);
        if (alcsCoAPResponse == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(alcsCoAPResponse.getPayloadString())) {
                CoapResponsePayload response = JSONObject.parseObject(alcsCoAPResponse.getPayloadString(), new SendPwdResponseType(SendPwdResponseHandler.this).getType());
                if (response != null && "200".equals(response.code)) {
                    if (phoneAp.handler != null) {
                        // Removing before posting keeps a queued failure from being delivered
                        // after the success.
                        phoneAp.handler.removeMessages(PhoneApConfigStrategy.MSG_SWITCHAPFail);
                    }
                    if (phoneAp.handler != null) {
                        phoneAp.handler.postMessage(PhoneApConfigStrategy.MSG_SWITCHAPSucc, "Success");
                    }
                    // Wi-Fi recovery runs after the success post, using the application context
                    // from AppContextProvider.
                    phoneAp.recoverWifiConnect(AppContextProvider.getInstance().getContext());
                }
            } else {
                ALog.w("AlinkDC_AlinkPhoneApConfigStrat", "sendPwd payLoadEmpty, ignore.");
            }
        } catch (Exception e) {
            ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "sendPwd parsePayloadException= " + e);
        }
    }
}
