/*
 * Stand-in for the thing-model SDK's server-side connection configuration: the IoT identity and the local prefix and secret (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.config;

import com.aliyun.alink.linksdk.tmp.api.DeviceBasicData;

public class DefaultServerConfig extends DeviceConfig {
    public String mIotProductKey;
    public String mIotDeviceName;
    public String mIotSecret;
    private String prefix;
    private String secret;

    public DefaultServerConfig(DeviceBasicData basicData) {
        super(basicData);
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
