/*
 * Stand-in for the thing-model SDK's JS-bridge plug-in BoneThing (the bridge's engines are not
 * rebuilt here): only registered by name.
 */
package com.aliyun.alink.linksdk.tmp.extbone;

public class BoneThing {
}
