// Stand-in for the vendor's smart-link QR content: the lines a provisioning QR code carries.
package com.v3.smartlinkopt.model;

public class QRCodeInfo {
    private final String[] lines;

    public QRCodeInfo(String... lines) {
        this.lines = lines;
    }

    public String[] toStringArray() {
        return lines.clone();
    }
}
