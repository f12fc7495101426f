/*
 * Decodes camera preview frames on the thread whose Looper it is bound to. Each COMMAND_DECODE
 * message carries a frame's bytes, with width in arg1 and height in arg2. The frame is read as a
 * luminance plane, binarised, and passed to a MultiFormatReader configured with the hints given at
 * construction. The outcome goes back to the result handler as COMMAND_DECODE_SUCCEED with a JPEG
 * thumbnail, or as COMMAND_DECODE_FAILED. COMMAND_QUIT stops the Looper.
 */
package com.privarex.qrscan.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privarex.qrscan.QRCodeUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * 解码类
 */
public class DecodeHandler extends Handler {

    private final Handler resultHandler;
    private final MultiFormatReader reader;
    /**
     * Once this is false after COMMAND_QUIT, any messages still queued are dropped.
     */
    private boolean running = true;

    public DecodeHandler(Handler resultHandler, Map<DecodeHintType, Object> hints) {
        reader = new MultiFormatReader();
        reader.setHints(hints);
        this.resultHandler = resultHandler;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == QRCodeUtils.COMMAND_DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);

        } else if (message.what == QRCodeUtils.COMMAND_QUIT) {
            running = false;
            // Looper.myLooper() is this handler's looper because handleMessage runs on it;
            // quitting it ends DecodeThread.run.
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = buildLuminanceSource(data, width, height);
        Result rawResult = null;
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                // A ReaderException (no code found) leaves rawResult null, which is reported as
                // COMMAND_DECODE_FAILED; reset clears reader state before the next frame.
                rawResult = reader.decodeWithState(bitmap);

            } catch (ReaderException re) {
                // continue
            } finally {
                reader.reset();
            }
        }
        if (rawResult != null) {
            if (resultHandler != null) {
                Message message = Message.obtain(resultHandler, QRCodeUtils.COMMAND_DECODE_SUCCEED, rawResult);
                Bundle bundle = new Bundle();
                addThumbnail(source, bundle);
                message.setData(bundle);
                message.sendToTarget();
            }
        } else {
            if (resultHandler != null) {
                Message message = Message.obtain(resultHandler, QRCodeUtils.COMMAND_DECODE_FAILED);
                message.sendToTarget();
            }
        }
    }

    private static void addThumbnail(PlanarYUVLuminanceSource source, Bundle bundle) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed as JPEG at quality 50 and stored under "barcode_bitmap" for the receiver of
        // the success message.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        bundle.putByteArray("barcode_bitmap", out.toByteArray());
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Uses the whole frame with no crop and no horizontal flip; the first width*height bytes
        // of data are read as luminance, as in the Y plane of a YUV frame.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

}
