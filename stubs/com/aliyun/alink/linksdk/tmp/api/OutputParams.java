/*
 * Stand-in for the thing-model SDK's output parameters of a call or event: values by name (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.api;

import com.aliyun.alink.linksdk.tmp.device.payload.ValueWrapper;

import java.util.HashMap;

public class OutputParams extends HashMap<String, ValueWrapper> {
}
