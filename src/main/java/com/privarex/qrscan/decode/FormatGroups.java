package com.privarex.qrscan.decode;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

/** The barcode formats a scan looks for: product (1D) codes or QR codes. */
public class FormatGroups {
    public static Set<BarcodeFormat> barcodeFormats() {
        return EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    }

    public static Set<BarcodeFormat> qrCodeFormats() {
        return EnumSet.of(BarcodeFormat.QR_CODE);
    }
}
