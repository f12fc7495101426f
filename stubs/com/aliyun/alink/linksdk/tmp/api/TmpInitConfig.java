/*
 * Stand-in for the link SDK's thing-model (TMP) init config (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.api;

public class TmpInitConfig {
    public final int type;

    public TmpInitConfig(int type) {
        this.type = type;
    }
}
