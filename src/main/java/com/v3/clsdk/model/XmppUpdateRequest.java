/*
 * Builds the JSON message that asks a device to update a service from a download URL. The
 * constructor fills a private body holder with request code 4097 and the update parameters.
 * toJsonString later nests those values under msgContent in the object returned by the base
 * class's toJsonObject.
 */
package com.v3.clsdk.model;

import com.v2.clsdk.common.CLLog;

import org.json.JSONObject;

public class XmppUpdateRequest extends XmppRequest {

    private static final String logTag = "XmppUpdateRequest";
    private static final int DEFAULT_TIMEOUT = 0;

    /**
     * Holds the request code and the parameters; it is filled once in the constructor and only
     * read afterwards.
     */
    private RequestBody2 body = new RequestBody2();

    public XmppUpdateRequest(final String url, final int serviceType, 
            final String serviceVersion, final String checkSum, final int nChannelNo) {
        super.setTimeout(DEFAULT_TIMEOUT);

        body.request = 4097;
        body.params.url = url;
        body.params.serviceType = serviceType;
        body.params.newServiceVersion = serviceVersion;
        body.params.checkSum = checkSum;
        body.params.channelNo = nChannelNo;
    }

    @Override
    public int getRequest() {
        return body.request;
    }

    @Override
    public String toJsonString() {
        JSONObject msgBody = super.toJsonObject();

        try {
            JSONObject requestParams = new JSONObject();
            requestParams.put("serviceType", body.params.serviceType);
            requestParams.put("newServiceVersion", body.params.newServiceVersion);
            requestParams.put("url", body.params.url);
            requestParams.put("checkSum", body.params.checkSum);
            // A channel number of zero or below leaves channelNo out of requestParams, so for 0
            // only serviceType, newServiceVersion, url and checkSum are sent.
            if (body.params.channelNo > 0)
            {
                requestParams.put("channelNo", body.params.channelNo);
            }
            JSONObject msgContent = new JSONObject();
            msgContent.put("request", body.request);
            msgContent.put("requestParams", requestParams);

            msgBody.put("msgContent", msgContent);
        } catch (final Exception e) {
            CLLog.info(logTag, e, "toJsonString error");
        }

        return msgBody.toString();
    }

    private class RequestBody2 {
        private int request = -1;
        private UpdateParams params = new UpdateParams();
    }

    private class UpdateParams {
        private int serviceType;
        private String newServiceVersion;
        private String url;
        private String checkSum;
        private int channelNo;
    }
}
