/*
 * Parses a device's reply to an update request. The constructor reads the JSON text, takes its
 * msgContent object and hands it to parseFromJson. That method sets the response codes and any
 * download progress values that the getters expose.
 */
package com.v3.clsdk.model;

import com.v2.clsdk.common.CLLog;

import org.json.JSONObject;

public class XmppUpdateResponse extends XmppResponse {
    private static final String logTag = "XMPPUPDATERESPONSE" ;

    private int responseCode;
    private int responseRequestCode;
    private int downloadSize;
    private int downloadTotalSize;

    public XmppUpdateResponse(final String receiver, final String msg) {
        super(receiver, msg);
        // These starting values remain when msg is not valid JSON or has no msgContent;
        // parseFromJson uses the same fallbacks when keys are missing.
        responseCode = -1879048193;
        responseRequestCode = -1;

        try {
            final JSONObject body = new JSONObject(msg);
            final JSONObject msgContent = body.optJSONObject("msgContent");
            parseFromJson(msgContent);
        } catch (final Exception e) {
            CLLog.info(logTag, e, "XmppUpdateResponse error");
        }
    }

    public int getDownloadSize()
    {
        return downloadSize;
    }

    public int getDownloadTotalSize()
    {
        return downloadTotalSize;
    }

    @Override
    public int getResponse() {
        return responseCode;
    }

    @Override
    public int getResponseRequest() {
        return responseRequestCode;
    }

    public void parseFromJson(final JSONObject msgContent) {
        if (null == msgContent) {
            return;
        }

        responseCode = msgContent.optInt("response", -1879048193);
        responseRequestCode = msgContent.optInt("responseRequest", -1);
        CLLog.d(logTag, String.format("%s, %s", responseCode, responseRequestCode));
        final JSONObject responseParams = msgContent.optJSONObject("responseParams");
        // Without responseParams the download sizes keep their earlier values, which are 0 on a
        // new object; optInt also gives 0 for a missing size or totalSize key.
        if (null != responseParams)
        {
            downloadSize = responseParams.optInt("size");
            downloadTotalSize = responseParams.optInt("totalSize");
            CLLog.d(logTag, String.format("size: %s, totalSize: %s", downloadSize, downloadTotalSize));
        }
    }
}
