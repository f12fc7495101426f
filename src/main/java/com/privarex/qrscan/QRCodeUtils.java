/*
 * Fronts QR scanning and QR image generation. startScan lazily builds one CameraScanner and hands
 * it the view and callback. The lifecycle methods forward to that scanner, and stopScan tears it
 * down so the next startScan builds a new one. createQRCode chooses between the QREncode class and
 * the ZXing-backed QRCodeEncoder. strEncrytp and strDeEncrytp pair up through shiftByte: the first
 * shifts printable ASCII bytes by a per-position amount derived from a random key and appends the
 * key as a trailing character, and the second reads that character back and shifts the other way.
 */
package com.privarex.qrscan;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.TextureView;

import com.arcsoft.closeli.qrencode.QREncode;
import com.privarex.qrscan.encode.QRCodeEncoder;
import com.privarex.qrscan.capture.DecodeFormats;
import com.privarex.qrscan.camera.scan.CameraScanner;

public class QRCodeUtils {
    private Context context;
    private CameraScanner cameraScanner;
    private DecodeFormats decoder;
    /**
     * Message what codes shared with DecodeHandler, which acts on COMMAND_DECODE and COMMAND_QUIT
     * and replies to its result handler with COMMAND_DECODE_SUCCEED or COMMAND_DECODE_FAILED.
     */
    public static final int COMMAND_RESTART_PREVIEW = 0;
    public static final int COMMAND_DECODE_SUCCEED = 1;
    public static final int COMMAND_DECODE_FAILED = 2;
    public static final int COMMAND_DECODE = 3;
    public static final int COMMAND_QUIT = 4;
    public static final int COMMAND_SCAN_RESULT = 5;

    public QRCodeUtils(Context context) {
        this.context = context;
    }

    /**
     * 扫二维码
     */
    public void startScan(TextureView textureView, ScanQrcodeCallback callback) {
        // An existing scanner is reused, so a second call before stopScan keeps the scanner built
        // from the first view's context.
        if (cameraScanner == null) {
            cameraScanner = new CameraScanner(textureView.getContext());
        }
        cameraScanner.startScan(textureView, callback);
    }

    public void stopScan() {
        if (decoder != null) {
            decoder.release();
            decoder = null;
            Log.d("QRCodeUtils", "release handler end!");
        }
        // Unlike onDestroy, this clears the reference, so a later startScan starts with a new
        // scanner.
        if (cameraScanner != null) {
            cameraScanner.onDestroy();
            cameraScanner = null;
        }
    }

    public void onResume() {
        if (cameraScanner != null) {
            cameraScanner.onResume();
        }
    }

    public void onPause() {
        if (cameraScanner != null) {
            cameraScanner.onPause();
        }
    }

    public void onDestroy() {
        if (cameraScanner != null) {
            cameraScanner.onDestroy();
        }
    }

    public static Bitmap createQRCode(String content, int widthAndHeight, boolean needEncode) {
        Bitmap bitmap = null;
        // Exceptions from QREncode are swallowed and leave the result null; the other branch
        // returns null for null or empty content.
        if (needEncode) {
            try {
                QREncode qrEncode = new QREncode();
                bitmap = qrEncode.createQRCodeBitmap(content, widthAndHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            bitmap = QRCodeEncoder.encodeQRCode(content, widthAndHeight, widthAndHeight, null);
        }
        return bitmap;
    }


    public static String strEncrytp(String m_code) {

        try {
            // The key is 0..79 and is stored as the char key+33 (33..112), which is a single ASCII
            // byte in UTF-8, so the decoder finds it as the last byte. For example, "Hi" with key
            // 10 gets shifts 4 and 14, which gives "Lw"; then '+' is appended, giving "Lw+".
            int enLength = (int) (Math.random() * 80);
            byte[] bytes = m_code.getBytes("UTF-8");

            for (int i = 0; i < bytes.length; ++i) {
                bytes[i] = shiftByte(bytes[i], enLength, i, bytes.length, true);
            }


            String en_code = new String(bytes,
                    "UTF-8") + (char) (enLength + 33);

            return en_code;
        } catch (Exception e) {
            return "";
        }
    }

    public static String strDeEncrytp(String m_code) {
        try {
            byte[] bytes = m_code.getBytes("UTF-8");
            int length = bytes.length;
            if (length < 2) {
                return "";
            }
            // The last byte is the key character, and only the bytes before it are shifted back.
            // The decoder uses the same length the encoder used, so the position shifts match when
            // the payload's byte count is unchanged.
            int de_length = length - 1;
            int e_len = bytes[de_length] - 33;

            for (int i = 0; i < bytes.length - 1; ++i) {
                bytes[i] = shiftByte(bytes[i], e_len, i, bytes.length - 1, false);
            }

            return new String(bytes, 0, de_length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static byte shiftByte(byte b, int enLength, int index, int length, boolean isUp) {
        // The shift is length squared plus index times key, so it differs per position. Only bytes
        // 33..126 change; spaces, control bytes and the UTF-8 bytes of non-ASCII characters
        // (negative as Java bytes) pass through unchanged.
        enLength = length * length + index * enLength;
        if (b >= 33 && b <= 126) {
            if (isUp) {
                int tmp = b + enLength;
                // Wraparound example: 'd' (100) with shift 50 gives tmp 150, which becomes 24, so
                // the byte is 24%94+33 = 57. The decode branch below gets 57-33 = 24 < 50, leaves
                // 26, and restores 126-26 = 100.
                if (tmp > 126) {
                    tmp -= 126;
                    b = (byte) (tmp % 94 + 33);
                } else {
                    b = (byte) tmp;
                }
            } else {
                int tmp = b - 33;
                if (tmp < enLength) {
                    enLength -= tmp;
                    b = (byte) (126 - enLength % 94);
                } else {
                    b -= enLength;
                }
            }
        }

        return b;
    }


}
