/*
 * Stand-in for the login SDK's JS-bridge plug-in BoneUserAccount (the bridge's engines are not
 * rebuilt here): only registered by name.
 */
package com.aliyun.iot.aep.sdk.login.plugin;

public class BoneUserAccountPlugin {
}
