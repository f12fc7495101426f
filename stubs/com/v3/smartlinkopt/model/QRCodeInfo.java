// Stand-in for the vendor's smart-link QR content: the lines a provisioning QR code carries, and
// how the Wi-Fi password is shown in them.
package com.v3.smartlinkopt.model;

public class QRCodeInfo {
    public enum SecurityType {
        Visible(0), Hidden(1);

        private final int value;

        SecurityType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final String[] lines;

    public QRCodeInfo(String... lines) {
        this.lines = lines;
    }

    public String[] toStringArray() {
        return lines.clone();
    }
}
