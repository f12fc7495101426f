// Stand-in for the camera vendor's time range of a timeline query (milliseconds).
package com.v2.cldevicedata;

public class CLXTimeSection {
    private final long startTime;
    private final long endTime;
    private final TimelineInterval interval;

    public CLXTimeSection(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.interval = null;
    }

    public CLXTimeSection(long startTime, TimelineInterval interval) {
        this.startTime = startTime;
        this.interval = interval;
        this.endTime = interval.millis < 0 ? -1 : startTime + interval.millis;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public TimelineInterval getInterval() {
        return interval;
    }
}
