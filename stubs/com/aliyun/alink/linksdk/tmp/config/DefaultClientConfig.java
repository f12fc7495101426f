/*
 * Stand-in for the thing-model SDK's client-side connection configuration: the device's access key and token (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.config;

import com.aliyun.alink.linksdk.tmp.api.DeviceBasicData;

public class DefaultClientConfig extends DeviceConfig {
    private String accessKey;
    private String accessToken;

    public DefaultClientConfig(DeviceBasicData basicData) {
        super(basicData);
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
