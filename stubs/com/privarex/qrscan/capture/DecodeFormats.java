// Stand-in for the vendor's QR decoder handle.
package com.privarex.qrscan.capture;

public class DecodeFormats {
    public void release() {
    }
}
