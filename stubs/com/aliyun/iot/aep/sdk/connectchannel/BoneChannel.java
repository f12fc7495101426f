/*
 * Stand-in for the push channel's JS-bridge plug-in (the bridge's engines are not rebuilt here):
 * only registered by name.
 */
package com.aliyun.iot.aep.sdk.connectchannel;

public class BoneChannel {
}
