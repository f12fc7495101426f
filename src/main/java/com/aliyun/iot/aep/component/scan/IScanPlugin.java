package com.aliyun.iot.aep.component.scan;

import android.content.Context;

/**
 * A handler of scanned codes: it says whether it takes a code, and then deals with it.
 */
public interface IScanPlugin {
    boolean executePlugin(Context context, String code);

    void dealCode(Context context, String code);
}
