/*
 * A ResultReceiver that only logs the result bundle at debug level and ignores the result code.
 * When a handler is given, Android delivers results on that handler's thread.
 */
package com.aliyun.alink.business.devicecenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.aliyun.alink.business.devicecenter.utils.WifiManagerUtil;
import com.aliyun.alink.linksdk.tools.ALog;

public class WifiUtilReceiverOne extends ResultReceiver {
    private static final String TAG = "AlinkDC_WifiManagerUtil";
    final WifiManagerUtil wifiUtil;

    public WifiUtilReceiverOne(WifiManagerUtil wifiUtil, Handler handler) {
        super(handler);
        this.wifiUtil = wifiUtil;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // A null bundle is logged as the text null.
        ALog.d(TAG, "onReceiveResult resultData=" + resultData);
    }
}
