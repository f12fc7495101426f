// Stand-in for the native TCP buffer's SD card timeline query values.
package com.arcsoft.fullrelayjni;

public class TimelineDef {
    public static class InTimeLineParam {
        public String szDeviveID;
        public long llStartTime;
        public long llEndTime;
        public long llLastTime;
        public long llPageSize;
    }

    public static class SectionInfo {
        public String szSectionId;
        public long llStartTime;
        public long llEndTime;
    }

    public static class EventInfo {
        public String szEventId;
        public String szType;
        public String szTag;
        public String szName;
        public String szCKey;
        public String szPersonId;
        public long llStartTime;
        public long llEndTime;
        public int lStatus;
        public byte[] thumbnailInfo;
    }

    public static class OutTimeLineParam {
        public SectionInfo[] sectionInfo;
        public EventInfo[] eventInfo;
    }
}
