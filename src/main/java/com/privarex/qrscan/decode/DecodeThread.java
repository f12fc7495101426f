/*
 * Runs a Looper on its own thread and builds a DecodeHandler on it, with decode hints fixed in the
 * constructor. getHandler blocks on a one-count latch until run has created the handler, so
 * callers can start the thread and then ask for the handler.
 */
package com.privarex.qrscan.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DecodeThread extends Thread {
    private final Handler resultHandler;
    private final CountDownLatch handlerReady;
    private final Map<DecodeHintType, Object> decodeHints;
    private Handler decodeHandler;

    public DecodeThread(Handler resultHandler, int type) {
        this.resultHandler = resultHandler;
        this.handlerReady = new CountDownLatch(1);
        decodeHints = new EnumMap<>(DecodeHintType.class);
        Collection decodeFormats = new ArrayList();
        EnumSet aztecFormats = EnumSet.of(BarcodeFormat.AZTEC);
        decodeFormats.addAll(aztecFormats);
        EnumSet pdf417Formats = EnumSet.of(BarcodeFormat.PDF_417);
        decodeFormats.addAll(pdf417Formats);
        // 768 combines the format sets of 256 and 512
        switch (type) {
            case 768:
                decodeFormats.addAll(FormatGroups.barcodeFormats());
                decodeFormats.addAll(FormatGroups.qrCodeFormats());
                break;
            case 512:
                decodeFormats.addAll(FormatGroups.qrCodeFormats());
                break;
            case 256:
                decodeFormats.addAll(FormatGroups.barcodeFormats());
                break;
        }

        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    }

    public Handler getHandler() {
        try {
            // If the thread is interrupted before run counts down, this returns without waiting
            // further and may return null.
            handlerReady.await();
        } catch (InterruptedException e) {
            // continue
        }
        return decodeHandler;
    }


    @Override
    public void run() {
        Looper.prepare();
        decodeHandler = new DecodeHandler(resultHandler, decodeHints);
        // The count-down comes only after the handler is assigned, so a waiting getHandler sees
        // the handler that was built.
        handlerReady.countDown();
        Looper.loop();
    }


}
