/*
 * One page of a camera's timeline, holding sections and events side by side with the time window,
 * paging flag and download server. Its fields mirror the Data pages of
 * GetTimelineSectionListV3Result and GetTimelineEventListV5Result, and each has a setter, so one
 * object can hold either kind of page.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * One page of a camera's timeline: sections or events, and the server they come from.
 */
public class GetTimelineDataListResult extends CloudRequestResult {
    private String deviceId;
    /**
     * startTime and endTime are longs passed through unchanged; no unit conversion happens here.
     */
    private long startTime;
    private long endTime;
    private boolean hasMore;
    private int pageSize;
    /**
     * sections and events are separate lists; either stays null unless it is set.
     */
    private List<SectionInfo> sections;
    private List<EventInfo> events;
    private String downloadServer;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<SectionInfo> getSections() {
        return sections;
    }

    public void setSections(List<SectionInfo> sections) {
        this.sections = sections;
    }

    public List<EventInfo> getEvents() {
        return events;
    }

    public void setEvents(List<EventInfo> events) {
        this.events = events;
    }

    public String getDownloadServer() {
        return downloadServer;
    }

    public void setDownloadServer(String downloadServer) {
        this.downloadServer = downloadServer;
    }
}
