/*
 * Builds a signed image download URL from a server base, a client id, a device id and a file id.
 */
package com.v2.clhttpclient.api.model.util;

import com.v2.clhttpclient.CloudManager;
import com.v2.clsdk.common.utils.MD5Utils;
import com.v2.clsdk.dns.CLDNS;

public class FormatUtil {


    public static String getDownloadPhotoUrl(String clientId, String token,
                                             String deviceId, String server, String fileId) {
        String newUrl = server;
        // 测试环境下使用http
        if (CLDNS.getServerEnv() == CLDNS.ServerEnv.Stg
                || CLDNS.getServerEnv() == CLDNS.ServerEnv.StgInt) {
            newUrl = newUrl.replaceFirst("https", "http");
        }
        // The token parameter feeds only the signature; the token inside the signed params and in
        // the URL is CloudManager's current token.
        String params = String.format("client_id=%s&device_id=%s&token=%s", clientId, deviceId, CloudManager.getInstance().getToken());
        String builder = token
                + "&"
                + params;
        // sig is the MD5 of token + "&" + params, so client_id, device_id and token in the query
        // must match the signed string; file_id is appended but not signed.
        String signature = MD5Utils.md5(builder);
        return String.format("%s/core/v1/image/download?client_id=%s&device_id=%s&token=%s&sig=%s&file_id=%s",
                newUrl, clientId, deviceId, CloudManager.getInstance().getToken(), signature, fileId);

    }

}
