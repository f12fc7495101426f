/*
 * Stand-in for the device center SDK's provisioning link types (not served by any registry).
 */
package com.aliyun.alink.business.devicecenter.config.model;

public enum DCType {
    AlibabaP2P("ForceAliLinkTypeP2P"), AlibabaPhoneAp("ForceAliLinkTypePhoneAP"),
    AlibabaBroadcast("ForceAliLinkTypeBroadcast"), AlibabaRouterAp("ForceAliLinkTypeRouterAP"),
    AlibabaZero("ForceAliLinkTypeZeroAP");

    private final String name;

    DCType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
