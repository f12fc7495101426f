/*
 * Runs on the main looper, so messages and posted results are handled on the main thread. A
 * constructed handler starts the camera preview at once and begins a frame loop: it asks for one
 * preview frame, decodes the framing area, and either hands the text to the manager or asks for
 * the next frame. A picture is decoded on a new worker thread and its result is posted back. One
 * MultiFormatReader serves both paths, so decode is synchronized. quitSynchronously stops the
 * loop.
 */
package com.aliyun.iot.aep.sdk.scan.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aliyun.iot.aep.sdk.scan.R;
import com.aliyun.iot.aep.sdk.scan.manager.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs the scanner's work for MZXingManager: decodes camera preview frames until one holds a code
 * (restart_preview starts again), and decodes an album picture (decode_pic with its path). Results
 * come back to the manager on the main thread.
 */
public class ActionDistributionHandler extends Handler {
    private final MZXingManager manager;
    private final CameraManager cameraManager;
    /**
     * Shared by frame and picture decoding; it is used only inside the synchronized decode, so two
     * decodes never touch it at once.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Volatile because the preview callback reads it while quitSynchronously may clear it from
     * another call path; once false, no new frame is requested.
     */
    private volatile boolean running = true;

    public ActionDistributionHandler(MZXingManager manager, Collection<BarcodeFormat> formats,
                                     Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.manager = manager;
        this.cameraManager = cameraManager;
        // The caller's hints are copied into a new map, so the entries added below do not change
        // the map that was passed in.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) hints.putAll(baseHints);
        // With no formats given, only QR codes are looked for; TRY_HARDER trades speed for more
        // thorough searching on every decode.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats != null ? formats : EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (characterSet != null) hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        reader.setHints(hints);
        // The preview must be running before the first frame is requested on the next line.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_pic) {
            final String path = (String) message.obj;
            // Decoding a full picture can be slow, so it runs off the main thread; post brings the
            // result, null when nothing was found, back to this handler's main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String result = decodePicture(path);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            manager.handleDecodeFromPic(result);
                        }
                    });
                }
            }).start();
        }
    }

    private void restartPreviewAndDecode() {
        if (!running) return;
        // Each request gives one frame. A miss requests again, so frames are decoded one at a
        // time; a hit makes no new request until a restart_preview message arrives.
        cameraManager.requestPreviewFrame(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                String result = decodeFrame(data, cameraManager.getPreviewWidth(), cameraManager.getPreviewHeight());
                if (result != null) {
                    manager.handleDecode(result);
                } else {
                    restartPreviewAndDecode();
                }
            }
        });
    }

    private String decodeFrame(byte[] data, int width, int height) {
        // A missing frame or unknown preview width counts as no code, which makes the callback
        // request another frame.
        if (data == null || width <= 0) return null;
        // Only the framing rectangle of the YUV frame is read, so a code outside it is not found.
        Rect area = cameraManager.getFramingRectInPreview();
        return decode(new PlanarYUVLuminanceSource(data, width, height, area.left, area.top, area.width(), area.height(), false));
    }

    /** The text of the code in the picture at path, or null when there is none. */
    String decodePicture(String path) {
        Bitmap bitmap;
        try (FileInputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        // decodeStream gives null for a file that is not a picture.
        if (bitmap == null) return null;
        // One int per pixel is held: a 4000 x 3000 picture needs 12,000,000 ints, about 48 MB.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
    }

    /**
     * Any exception, including not finding a code, yields null; reset in finally clears the
     * reader's state before the next decode.
     */
    private synchronized String decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * Pending restart and picture messages are dropped, but a picture thread that has already
     * started still posts its result.
     */
    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        removeMessages(R.id.restart_preview);
        removeMessages(R.id.decode_pic);
    }
}
