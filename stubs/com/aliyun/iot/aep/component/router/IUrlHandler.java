/*
 * Stand-in for the IoT app SDK router's handler of one registered URL.
 */
package com.aliyun.iot.aep.component.router;

import android.content.Context;
import android.os.Bundle;

public interface IUrlHandler {
    void onUrlHandle(Context context, String url, Bundle bundle, boolean isInMainProcess, int code);
}
