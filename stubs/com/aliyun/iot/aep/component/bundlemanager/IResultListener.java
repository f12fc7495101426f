/*
 * Stand-in for the bundle manager's result listener (not served by any registry).
 */
package com.aliyun.iot.aep.component.bundlemanager;

public interface IResultListener {
    void onResult(String result);
}
