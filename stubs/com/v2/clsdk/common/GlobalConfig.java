// Stand-in for the camera vendor's SDK build switches.
package com.v2.clsdk.common;

public class GlobalConfig {
    public static boolean ALLOW_FULLRELAY = true;
    public static boolean USE_ELK_LOG = false;
}
