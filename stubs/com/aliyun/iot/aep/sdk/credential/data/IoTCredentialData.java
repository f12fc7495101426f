/*
 * Stand-in for the IoT app SDK's credential record (not served by any registry): the signed-in
 * user's identity id and IoT token.
 */
package com.aliyun.iot.aep.sdk.credential.data;

public class IoTCredentialData {
    public String identity;
    public String iotToken;

    public IoTCredentialData(String identity, String iotToken) {
        this.identity = identity;
        this.iotToken = iotToken;
    }
}
