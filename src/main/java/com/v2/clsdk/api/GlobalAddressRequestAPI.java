/*
 * Requests the global service address list for a device, signing each request with a chain of
 * HMAC-SHA256 keys derived from the product secret, the UTC date and a fixed service name, applied
 * to a SHA-256 digest of the signed attributes. requestGlobalDomains assembles the JSON body and
 * its sign field, then sends it through the inherited request method with no callback, so it
 * blocks and returns the parsed result. The other overrides return null.
 */
package com.v2.clsdk.api;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clsdk.api.model.GetGlobalDomainsResult;
import com.v2.clsdk.common.codec.digest.DigestUtils;
import com.v2.clsdk.common.codec.digest.HmacUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalAddressRequestAPI extends BaseRequestWrapper {
    private GlobalAddressRequestAPI(BaseConfiguration config) {
        this.mConfig = config;
    }

    public static GlobalAddressRequestAPI create(BaseConfiguration config) {
        return new GlobalAddressRequestAPI(config);
    }

    /**
     * Gives the current UTC date as yyyyMMdd by subtracting the zone and DST offsets before
     * formatting in the default zone; at 01:30 local time in UTC+8 the clock moves back to 17:30,
     * so the stamp shows the previous day.
     */
    private static String getDateStamp() {
        Calendar calendar = Calendar.getInstance();
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(Calendar.DST_OFFSET);
        calendar.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date dt = calendar.getTime();
        return dateFormat.format(dt);
    }

    /**
     * Fields are formatted in the fixed order id, key, mac, ver, time, with time being the same
     * millisecond value sent in the body. Returns null if signing throws IOException, and the
     * request then goes out with no sign value.
     */
    private String buildDnsSignature(String requestId, String deviceUnique, long timestamp, String productKey, String version) {
        try {
            String productSecret = (String) mConfig.getValue("product_secret");
            String signedAttrString = "id=%s&key=%s&mac=%s&ver=%s&time=%d";
            String signedAttrs = String.format(signedAttrString, requestId, productKey, deviceUnique, version, timestamp);
            String SIGV4_SERVICENAME = "dns-server";
            return computeHmacSignature(productSecret, signedAttrs, SIGV4_SERVICENAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * k1 = HMAC(source, dateStamp), k2 = HMAC(k1, service name UTF-8 bytes), result = hex HMAC(k2,
     * SHA-256 of signedAttrs); since the date comes from getDateStamp, the signature for identical
     * input changes at UTC midnight.
     */
    private String computeHmacSignature(String source, String signedAttrs, String SIGV4_SERVICENAME) throws UnsupportedEncodingException {
        String dateStamp = getDateStamp();
        byte[] signedAttrDigest = DigestUtils.sha256(signedAttrs);
        return HmacUtils.hmacSha256Hex(HmacUtils.hmacSha256(HmacUtils.hmacSha256(source, dateStamp), SIGV4_SERVICENAME.getBytes("utf-8")), signedAttrDigest);
    }

    /**
     * A null servicesArray throws from the loop, while an empty one sends an empty services list;
     * a JSONException returns null.
     */
    public GetGlobalDomainsResult requestGlobalDomains(String requestId, String deviceUnique, String version, String[] servicesArray) {
        JSONObject req = new JSONObject();
        long timestamp = System.currentTimeMillis();
        String productKey = (String) mConfig.getValue("product_key");

        try {
            req.put("request_id", requestId);
            // Sent as a string here but signed as a number; both come from the same long.
            req.put("timestamp", String.valueOf(timestamp));

            JSONObject addressReqObject = new JSONObject();
            addressReqObject.put("product_key", productKey);
            addressReqObject.put("device_unique", deviceUnique);
            addressReqObject.put("version", version);

            JSONArray servicesArray1 = new JSONArray();
            for (String s : servicesArray) {
                servicesArray1.put(s);
            }
            addressReqObject.put("services", servicesArray1);
            req.put("request_address", addressReqObject);
            req.put("sign", buildDnsSignature(requestId, deviceUnique, timestamp, productKey, version));

            return request("/service/global/address", req.toString(), GetGlobalDomainsResult.class, null);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        return null;
    }

    @Override
    public String encryptWithDES(String content) {
        return null;
    }

    @Override
    public String signatureWithMD5(String content) {
        return null;
    }

    @Override
    public String signatureWithMD5V1(String content) {
        return null;
    }

    @Override
    public String signatureWithRSA(String content) {
        return null;
    }
}
