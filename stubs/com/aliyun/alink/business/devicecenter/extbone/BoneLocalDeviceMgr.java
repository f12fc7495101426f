/*
 * Stand-in for the device center's JS-bridge plug-in BoneLocalDeviceMgr (the bridge's engines are not rebuilt
 * here): only registered by name.
 */
package com.aliyun.alink.business.devicecenter.extbone;

public class BoneLocalDeviceMgr {
}
