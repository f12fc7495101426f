// Stand-in for the vendor's sound/light smart-link: the same check-id and payload as the QR
// smart-link; the stand-in plays nothing, start answers with the payload.
package com.v3.smartlinkopt;

public class CLXSmartLinkSl extends CLXSmartLinkQr {
    public CLXSmartLinkSl(String account, String appId, String extra, String qrKey, String password,
                          String ssid, String wifiPassword, int securityType) {
        super(account, appId, extra, qrKey, password, ssid, wifiPassword, securityType);
    }
}
