/*
 * Holds an activity list response: failflag and failmsg report the outcome, and activityList
 * carries each activity's id, name, URL, package code, status and description. Both the outer
 * class and the inner ActivityInfo format themselves with a fixed locale, so their text does not
 * depend on the device's default locale.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;
import java.util.Locale;

public class GetActivityListResult{

  String failmsg;
  /**
   * A new instance starts at -1 rather than 0, so -1 remains whenever nothing sets the flag.
   */
  int failflag = -1;
  List<ActivityInfo> activityList;

  public List<ActivityInfo> getActivityList() {
    return activityList;
  }

  public int getFailflag() {
    return failflag;
  }

  public String getFailmsg() {
    return failmsg;
  }

  public void setActivityList(
      List<ActivityInfo> activityList) {
    this.activityList = activityList;
  }

  public void setFailflag(int failflag) {
    this.failflag = failflag;
  }

  public void setFailmsg(String failmsg) {
    this.failmsg = failmsg;
  }

  @Override
  public String toString() {
    // Locale.CHINA pins how %d renders numbers, so failflag -1 prints as "-1" on any device. A
    // null list prints as "null".
    return String.format(Locale.CHINA,
        "[failflag=%d, failmsg=%s, activityList=%s]",
        failflag, failmsg, activityList == null ? null : activityList.toString());
  }

  /**
   * This is a non-static inner class, so creating one from Java outside this class needs an
   * enclosing GetActivityListResult instance.
   */
  public class ActivityInfo{
    int status;
    int activityId;
    String activityName;
    String activityUrl;
    String packageCode;
    String description;

    public int getActivityId() {
      return activityId;
    }

    public String getActivityName() {
      return activityName;
    }

    public String getActivityUrl() {
      return activityUrl;
    }

    public String getDescription() {
      return description;
    }

    public String getPackageCode() {
      return packageCode;
    }

    public int getStatus() {
      return status;
    }

    public void setActivityId(int activityId) {
      this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
      this.activityName = activityName;
    }

    public void setActivityUrl(String activityUrl) {
      this.activityUrl = activityUrl;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public void setPackageCode(String packageCode) {
      this.packageCode = packageCode;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    @Override
    public String toString() {
      return String.format(Locale.CHINA,
          "[status=%d, activityId=%d, activityName=%s,activityUrl=%s, packageCode=%s, description=%s]",
          status, activityId, activityName,activityUrl, packageCode, description);
    }
  }

}
