/*
 * Maps the v5 event list answer: a status code with msg and memo, and a Data page holding the
 * device id, the time window, has_more, page_size and the EventInfo list. Data's fields use
 * snake_case names, while GetTimelineDataListResult uses camelCase for the same values.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * Event list (v5) answer of the timeline service: code, msg, memo and the page in data.
 */
public class GetTimelineEventListV5Result {
    private int code;
    private String msg;
    private String memo;
    /**
     * Stays null if never filled, so check it before calling getData().getEvent_list().
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMemo() {
        return memo;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String device_id;
        private long start_time;
        private long end_time;
        /**
         * When true, another page follows the one in event_list.
         */
        private boolean has_more;
        private int page_size;
        private List<EventInfo> event_list;

        public String getDevice_id() {
            return device_id;
        }

        public long getStart_time() {
            return start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public boolean isHas_more() {
            return has_more;
        }

        public int getPage_size() {
            return page_size;
        }

        public List<EventInfo> getEvent_list() {
            return event_list;
        }
    }
}
