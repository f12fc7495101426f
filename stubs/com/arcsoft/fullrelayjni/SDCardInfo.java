// Stand-in for the native TCP buffer's SD card values.
package com.arcsoft.fullrelayjni;

public class SDCardInfo {
    public static class SDCardUsage {
        public long totalsize;
        public long freesize;
        public int iswriting;
    }
}
