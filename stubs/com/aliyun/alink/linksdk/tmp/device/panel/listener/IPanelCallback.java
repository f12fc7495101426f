/*
 * Stand-in for the link SDK's thing-model panel callback (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelCallback {
    void onComplete(boolean success, Object data);
}
