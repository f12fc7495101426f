/*
 * Turns a camera's reply to the Wi-Fi list query into a result code and a list of
 * CLXDeviceWifiInfo. parse fills both from an IXmppResponse. The list is read only when the code
 * is 0, the reply is an XmppResponse and it has responseParams. In every other case the list stays
 * empty, not null.
 */
package com.v3.clsdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wi-Fi list reported by a camera: code is the reply code (-1 without a reply), the list comes from
 * responseParams "valueList".
 */
public class GetCameraWiFiListResult {

    private int code = -1;
    private List<CLXDeviceWifiInfo> wifiList = new ArrayList<>();

    public static GetCameraWiFiListResult parse(IXmppResponse response) {
        GetCameraWiFiListResult result = new GetCameraWiFiListResult();
        if (response == null) {
            return result;
        }
        result.code = response.getResponse();
        if (result.code == 0 && response instanceof XmppResponse
                && ((XmppResponse) response).getResponseParams() != null) {
            JSONArray list = ((XmppResponse) response).getResponseParams().toJson()
                    .optJSONArray("valueList");
            // A missing valueList ends the loop at once. Entries that are not objects are skipped,
            // and absent keys become "", 0 or false through the opt getters.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    result.wifiList.add(new CLXDeviceWifiInfo(item.optString("ssid"),
                            item.optString("bssid"),
                            item.optInt("encryption"),
                            item.optInt("signal"),
                            item.optBoolean("bConnected")));
                }
            }
        }
        return result;
    }

    public int getCode() {
        return code;
    }

    public List<CLXDeviceWifiInfo> getWiFiList() {
        return wifiList;
    }
}
