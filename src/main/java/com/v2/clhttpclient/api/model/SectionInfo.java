/*
 * One timeline section with id, start and end as longs; Gson's SerializedName lets each field read
 * either the camelCase key or its snake_case alternate, so the same class serves answers in either
 * naming style.
 */
package com.v2.clhttpclient.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One recorded section of the cloud timeline.
 */
public class SectionInfo {
    @SerializedName(value = "sectionId", alternate = {"section_id"})
    private long sectionId;
    @SerializedName(value = "startTime", alternate = {"start_time"})
    private long startTime;
    @SerializedName(value = "endTime", alternate = {"end_time"})
    private long endTime;

    public long getSectionId() {
        return sectionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
