/*
 * Gson-mapped request and response models for timeline queries: InParam holds the query options,
 * while OutParam, EventOutParamsV5 and SectionOutParamV3 receive responses whose sections and
 * events decode into the shared SectionInfo and EventInfo types. Fields with @SerializedName
 * alternates accept either camelCase or snake_case keys, so one class reads both naming styles.
 * The V3 and V5 classes instead name their fields after the snake_case keys and wrap the payload
 * in a code, msg, memo and data envelope.
 */
package com.v2.clhttpclient.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimelineParam {

    public enum Version {
        V1, V2, V3, V4, V5
    }

    public static class InParam {
        public String deviceId;
        public long channelId;
        public long startTime = -1;
        public long endTime = -1;
        public long lastTime = -1;
        public long pageSize = 100;
        public String shareId;
        public String shareToken;
        public boolean nSynchronized;
        public boolean useHttps = true;
        public boolean filterResult = false;
        public boolean isHighlights = false;
        public int eventType;
        public String title;
    }

    public static class SectionDeleteParam {
        public String deviceId;
        public int channelId;
        public boolean deleteClip;
        public long startTime;
        public long endTime;

    }
    public static class SectionInfo {
        /**
         * Gson writes the value name and accepts either name when reading; if a payload carries
         * both keys, the one read last wins.
         */
        @SerializedName(value = "sectionId", alternate = {"section_id"})
        public long sectionId;
        @SerializedName(value = "startTime", alternate = {"start_time"})
        public long startTime;
        @SerializedName(value = "endTime", alternate = {"end_time"})
        public long endTime;
        public String c_key;
    }

    public static class EventInfo {
        @SerializedName(value = "eventId", alternate = {"event_id"})
        public String eventId;
        @SerializedName(value = "eventType", alternate = {"event_type"})
        public int eventType;
        @SerializedName(value = "personIds", alternate = {"person_ids"})
        public String personIds;
        public String name;
        public String tag;
        @SerializedName(value = "startTime", alternate = {"start_time"})
        public long startTime;
        @SerializedName(value = "endTime", alternate = {"end_time"})
        public long endTime;
        public String c_key;
        public String status;
    }

    public static class OutParam {
        @SerializedName(value = "deviceId", alternate = {"device_id"})
        public String deviceId;
        @SerializedName(value = "startTime", alternate = {"start_time"})
        public long startTime;
        @SerializedName(value = "endTime", alternate = {"end_time"})
        public long endTime;
        @SerializedName(value = "hasMore", alternate = {"has_more"})
        public boolean hasMore;
        @SerializedName(value = "pageSize", alternate = {"page_size"})
        public long pageSize;
        /**
         * error and description also take msg and memo, so the top-level code, msg and memo of a
         * V3 or V5 style envelope land in code, error and description.
         */
        @SerializedName(value = "error", alternate = {"msg"})
        public String error;
        @SerializedName(value = "description", alternate = {"memo"})
        public String description;
        public int code;
        public String downloadServer;
        /**
         * Every key of EventOutDataV5 and SectionOutDataV3, from device_id through section_list
         * and event_list, also matches an OutParam field through these alternates.
         */
        @SerializedName(value = "sections", alternate = {"section_list"})
        public List<SectionInfo> sections;
        @SerializedName(value = "events", alternate = {"event_list"})
        public List<EventInfo> events;
    }


    /**
     * With no annotations, Gson matches only the exact snake_case field names here, and data stays
     * null when the response has no data object.
     */
    public static class EventOutParamsV5 {
        public int code;
        public String msg;
        public String memo;
        public EventOutDataV5 data;
    }

    public static class EventOutDataV5 {
        public String device_id;
        public long start_time;
        public long end_time;
        public boolean has_more;
        public int page_size;
        public List<EventInfo> event_list;
    }


    public static class SectionOutParamV3 {
        public int code;
        public String msg;
        public String memo;
        public SectionOutDataV3 data;
    }

    /**
     * Carries both event_list and section_list; their items reuse EventInfo and SectionInfo, whose
     * alternates accept these snake_case keys.
     */
    public static class SectionOutDataV3 {
        public long start_time;
        public long end_time;
        public boolean has_more;
        public int page_size;
        public List<EventInfo> event_list;
        public List<SectionInfo> section_list;
    }


}
