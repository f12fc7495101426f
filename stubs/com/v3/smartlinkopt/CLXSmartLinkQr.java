// Stand-in for the vendor's QR smart-link: prepare asks the cloud (through the binder the SDK set
// with CLXSmartLinkOpt.init) for a one-time check id for the account; start gives the QR text a
// new camera reads: the Wi-Fi name and password, the check id and the app's QR key, as
// "s=..&p=..&c=..&k=..&t=.." with URL-encoded values. A camera that reads it joins the Wi-Fi
// and binds itself to the account with the check id.
package com.v3.smartlinkopt;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.GetCheckIdResultInfo;
import com.v3.smartlinkopt.model.CLXSmartLinkResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CLXSmartLinkQr {
    protected final String account;
    protected final String appId;
    protected final String qrKey;
    protected final String password;
    protected final String ssid;
    protected final String wifiPassword;
    protected final int securityType;
    protected String checkId;

    public CLXSmartLinkQr(String account, String appId, String extra, String qrKey, String password,
                          String ssid, String wifiPassword, int securityType) {
        this.account = account;
        this.appId = appId;
        this.qrKey = qrKey;
        this.password = password;
        this.ssid = ssid;
        this.wifiPassword = wifiPassword;
        this.securityType = securityType;
    }

    public void prepare(final CLXSmartLinkCallback<CLXSmartLinkResponse> callback) {
        if (CLXSmartLinkOpt.getBinder() == null || ssid == null || ssid.isEmpty()) {
            callback.onResponse(new CLXSmartLinkResponse(-1, null));
            return;
        }
        CLXSmartLinkOpt.getBinder().getCheckId(CloudManager.getInstance().getToken(), account, ssid,
                new CLCallback<GetCheckIdResultInfo>() {
                    @Override
                    public void onResponse(GetCheckIdResultInfo result) {
                        if (result == null || result.getFailflag() != 0 || result.getCheckid() == null) {
                            callback.onResponse(new CLXSmartLinkResponse(result == null ? -1 : Math.max(1, result.getFailflag()), null));
                            return;
                        }
                        checkId = result.getCheckid();
                        callback.onResponse(new CLXSmartLinkResponse(0, null));
                    }
                });
    }

    public void start(CLXSmartLinkCallback<CLXSmartLinkResponse> callback) {
        if (checkId == null) {
            callback.onResponse(new CLXSmartLinkResponse(-1, null));
            return;
        }
        String text = "s=" + enc(ssid) + "&p=" + enc(wifiPassword) + "&c=" + enc(checkId) + "&k=" + enc(qrKey)
                + "&t=" + securityType;
        callback.onResponse(new CLXSmartLinkResponse(0, new String[]{text}));
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
