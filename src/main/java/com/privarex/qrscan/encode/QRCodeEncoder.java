/*
 * Renders text as a QR code bitmap with ZXing. QRCodeWriter produces a module matrix, cropMatrix
 * trims the white border, and the matrix becomes opaque black and white ARGB pixels. An optional
 * logo is then drawn in the centre. Null or empty content and a WriterException both yield null.
 */
package com.privarex.qrscan.encode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeEncoder {

    /**
     * 生成二维码
     */
    public static Bitmap encodeQRCode(String content, int widthPix, int heightPix, Bitmap logo) {
        try {
            if (content == null || "".equals(content)) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level L, the lowest error-correction level ZXing offers.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

            // Cropping removes the quiet zone, so the returned bitmap is the size of the enclosing
            // rectangle of dark modules, usually smaller than widthPix by heightPix.
            bitMatrix = cropMatrix(bitMatrix);
            int bitMatrixWidth = bitMatrix.getWidth();
            int bitMatrixHeight = bitMatrix.getHeight();
            int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

            for (int i = 0; i < bitMatrixHeight; i++) {
                for (int j = 0; j < bitMatrixWidth; j++) {
                    if (bitMatrix.get(j, i)) {
                        // Row-major index: pixel (j, i) sits at i*width + j, matching setPixels
                        // with stride bitMatrixWidth.
                        pixels[i * bitMatrixWidth + j] = 0xff000000;
                    } else {
                        pixels[i * bitMatrixWidth + j] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
            if (logo != null) {
                bitmap = overlayLogo(bitmap, logo);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 给二维码图片添加Logo
     */
    private static Bitmap overlayLogo(Bitmap codeBitmap, Bitmap logo) {
        if (codeBitmap == null) {
            return null;
        } else if (logo == null) {
            return codeBitmap;
        }
        Bitmap newBitmap = null;
        int codeWidth = codeBitmap.getWidth();
        int codeHeight = codeBitmap.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (codeWidth == 0 || codeHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return codeBitmap;
        }
        //logo换算成占二维码图片的多少倍
        float scaleFactor = codeWidth * 1.0f / 5 / logoWidth;
        newBitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(codeBitmap, 0, 0, null);
            // Scaling about the centre and then drawing the logo centred in unscaled coordinates
            // keeps it centred after scaling. For example, the logo's left edge at (200-100)/2 =
            // 50 maps to 100-50*0.4 = 80, so the logo spans 80 to 120.
            canvas.scale(scaleFactor, scaleFactor, codeWidth / 2, codeHeight / 2);
            canvas.drawBitmap(logo, (codeWidth - logoWidth) / 2, (codeHeight - logoHeight) / 2, null);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure returns null instead of a partial image.
            newBitmap = null;
            e.getStackTrace();
        }
        return newBitmap;
    }

    /**
     * 去二维码白边
     */
    private static BitMatrix cropMatrix(BitMatrix bitMatrix) {
        // getEnclosingRectangle gives the left, top, width and height of the dark area; the loop
        // copies that area to the origin of a new matrix.
        int[] enclosingRectangle = bitMatrix.getEnclosingRectangle();
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];
        BitMatrix nbitmat = new BitMatrix(width, height);
        nbitmat.clear();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (bitMatrix.get(enclosingRectangle[0] + x, enclosingRectangle[1] + y))
                    nbitmat.set(x, y);
            }
        }
        return nbitmat;
    }

}
