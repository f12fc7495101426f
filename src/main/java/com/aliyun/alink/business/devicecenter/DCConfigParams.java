/*
 * Base provisioning settings: the mode type plus the network ssid and password, all null until
 * set; subclasses add device fields.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.config.model.DCType;

public class DCConfigParams {
    public DCType type = null;
    public String ssid = null;
    public String pwd = null;

    @Override
    public String toString() {
        return " DCConfigParams:[" +
                "type=" + type +
                "ssid=" + ssid +
                "pwd=" + pwd +
                "]";
    }
}
