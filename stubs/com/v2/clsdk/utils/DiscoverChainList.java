// Stand-in for the camera vendor's capability helper. The feature word marks missing hardware
// with set bits (as CameraInfo's LED/mic/speaker bits do); here bit 0x1000 marks a camera without
// Wi-Fi (wired only).
package com.v2.clsdk.utils;

public class DiscoverChainList {
    private static final int DEV_FEATURE_NO_WIFI = 0x1000;

    public static boolean isSupportWiFi(int feature) {
        return (feature & DEV_FEATURE_NO_WIFI) == 0;
    }
}
