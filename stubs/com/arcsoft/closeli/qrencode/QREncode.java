// Stand-in for the vendor's native QR encoder (it encodes the content in the vendor's own way).
// No native library is loaded and the encoding is not reproduced, so it fails.
package com.arcsoft.closeli.qrencode;

import android.graphics.Bitmap;

public class QREncode {
    public Bitmap createQRCodeBitmap(String content, int size) {
        throw new UnsupportedOperationException("no native QR encoder");
    }
}
