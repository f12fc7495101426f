/*
 * Stand-in for the link SDK tools log (not served by any registry): the same android.util.Log
 * writer as the IoT app SDK's log stand-in, whose level it shares.
 */
package com.aliyun.alink.linksdk.tools;

public class ALog extends com.aliyun.iot.aep.sdk.log.ALog {
}
