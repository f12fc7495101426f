/*
 * Holds one page of events for a device over a time window: the window bounds, the page size, a
 * has_more flag and the events as EventInfo objects. Field names stay in snake_case, unlike the
 * camelCase names EventInfo writes.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * 事件列表
 * */
public class EventListV5Result {

  private String device_id;
  private long start_time;
  private long end_time;
  private int page_size;
  private boolean has_more;
  private List<EventInfo> event_list;

  public String getDevice_id() {
    return device_id;
  }

  public long getEnd_time() {
    return end_time;
  }

  public List<EventInfo> getEvent_list() {
    return event_list;
  }

  public int getPage_size() {
    return page_size;
  }

  public long getStart_time() {
    return start_time;
  }

  public boolean isHas_more() {
    return has_more;
  }

  public void setDevice_id(String device_id) {
    this.device_id = device_id;
  }

  public void setEnd_time(long end_time) {
    this.end_time = end_time;
  }

  public void setEvent_list(List<EventInfo> event_list) {
    this.event_list = event_list;
  }

  public void setHas_more(boolean has_more) {
    this.has_more = has_more;
  }

  public void setPage_size(int page_size) {
    this.page_size = page_size;
  }

  public void setStart_time(long start_time) {
    this.start_time = start_time;
  }

  @Override
  public String toString() {
    // event_list is checked for null before its toString is called, so a missing list prints
    // "null" instead of throwing.
    return "EventListV5Result{" +
        "device_id='" + device_id + '\'' +
        ", start_time=" + start_time +
        ", end_time=" + end_time +
        ", page_size=" + page_size +
        ", has_more=" + has_more +
        ", event_list=" + (event_list == null ? null : event_list.toString()) +
        '}';
  }
}
