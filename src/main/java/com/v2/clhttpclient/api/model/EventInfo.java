/*
 * Represents one event record, with an id, type, name, time range, status, tag, a download server
 * and a JSON string of person ids. Gson annotations let the same class read both camelCase and
 * snake_case keys. getFaceIds turns the embedded JSON into FaceId objects on demand and parses it
 * afresh on every call.
 */
package com.v2.clhttpclient.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.v2.clhttpclient.utils.GsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventInfo{
    /**
     * Gson writes this field as "eventId" and, when reading, accepts either "eventId" or
     * "event_id"; the other annotated fields follow the same pattern. Unannotated fields such as
     * c_key bind only to their own name.
     */
    @SerializedName(alternate = "event_id", value = "eventId")
    String eventId;
    @SerializedName(alternate = "event_type", value = "eventType")
    int eventType;
    String name;
    String c_key;
    @SerializedName(alternate = "start_time", value = "startTime")
    long startTime;
    @SerializedName(alternate = "end_time", value = "endTime")
    long endTime;
    String status;
    String tag;
    @SerializedName(alternate = "person_ids", value = "personIds")
    String personIds;
    String downloadServer;

  public String getC_key() {
    return c_key;
  }

  public String getDownloadServer() {
    return downloadServer;
  }

  public long getEndTime() {
      return endTime;
    }

    public String getEventId() {
      return eventId;
    }

    public int getEventType() {
      return eventType;
    }

    // personIds holds a JSON object whose "faceList" array describes the faces
    public List<FaceId> getFaceIds() {
      // A null or "" personIds returns null without any parsing.
      if (TextUtils.isEmpty(personIds)) {
        return null;
      }

      try {
        // This throws JSONException when personIds is not a JSON object, for example "abc" or
        // "[1]". The catch below turns that into a null result.
        JSONObject jsonObject = new JSONObject(personIds);
        // optJSONArray yields null when faceList is missing or is not an array, as in
        // {"faceList":5}, so that case also returns null.
        JSONArray jsonArray = jsonObject.optJSONArray("faceList");
        if (jsonArray != null) {
          // The array is turned back into text so GsonUtils can map it through FaceId[].class into
          // a list.
          List<FaceId> faceIdList = GsonUtils.gsonToList(jsonArray.toString(), FaceId[].class);
          return faceIdList;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return null;
    }

  public String getName() {
      return name;
    }

    public String getPersonIds() {
      return personIds;
    }

    public long getStartTime() {
      return startTime;
    }

    public String getStatus() {
      return status;
    }

    public String getTag() {
      return tag;
    }

  public void setC_key(String c_key) {
    this.c_key = c_key;
  }

  public void setDownloadServer(String downloadServer) {
    this.downloadServer = downloadServer;
  }

  public void setEndTime(long endTime) {
      this.endTime = endTime;
    }

    public void setEventId(String eventId) {
      this.eventId = eventId;
    }

    public void setEventType(int eventType) {
      this.eventType = eventType;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setPersonIds(String personIds) {
      this.personIds = personIds;
    }

    public void setStartTime(long startTime) {
      this.startTime = startTime;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public void setTag(String tag) {
      this.tag = tag;
    }

    @Override
    public String toString() {
      return "EventInfo{" +
          "eventId='" + eventId + '\'' +
          ", eventType=" + eventType +
          ", name='" + name + '\'' +
          ", c_key='" + c_key + '\'' +
          ", startTime=" + startTime +
          ", endTime=" + endTime +
          ", status='" + status + '\'' +
          ", tag='" + tag + '\'' +
          ", personIds='" + personIds + '\'' +
          ", downloadServer='" + downloadServer + '\'' +
          '}';
    }
  }
