/*
 * Payload of the log-info reply: ELKLoggerManager.start subtracts the local clock from time to get
 * the offset, and does not read level.
 */
package com.v2.clsdk.elk.statistic.model;

public class GetLogInfoResult {
    long time;
    int level;

    public int getLevel() {
        return level;
    }

    public long getTime() {
        return time;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return String.format("[time=%d, level=%d]", time, level);
    }
}
