/*
 * Receives a decoded result and an extras Bundle from the scanner.
 */
package com.privarex.qrscan;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * 扫描回调
 */

public interface ScanQrcodeCallback {
    public void handleDecode(Result rawResult, Bundle extras);
}
