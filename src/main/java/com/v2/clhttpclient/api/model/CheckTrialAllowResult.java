/*
 * Models a trial-eligibility response: failflag and failmsg report the outcome, and data holds one
 * trial service description plus a per-device list whose trialAllow marks each device. Field names
 * match the keys of the sample response, including the spelling trailService, so keep them in step
 * with it when editing. Every value, numbers included, is held as a String.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class CheckTrialAllowResult {

  /**
   * failmsg : success failflag : 0 data : {"trailService":{"recordingModel":"CLOUD","dvrday":"30"},"deviceList":[{"deviceId":"...","trialAllow":"1"}]}
   */

  String failmsg;
  String failflag;
  ResultData data;

  public ResultData getData() {
    return data;
  }

  public String getFailflag() {
    return failflag;
  }

  public String getFailmsg() {
    return failmsg;
  }

  public void setData(ResultData data) {
    this.data = data;
  }

  public void setFailflag(String failflag) {
    this.failflag = failflag;
  }

  public void setFailmsg(String failmsg) {
    this.failmsg = failmsg;
  }

  /**
   * This is a non-static inner class, as are TrialService and TrialItem. Constructing one directly
   * in Java therefore needs an enclosing CheckTrialAllowResult instance.
   */
  public class ResultData {

    TrialService trailService;
    List<TrialItem> deviceList;

    public List<TrialItem> getDeviceList() {
      return deviceList;
    }

    public TrialService getTrailService() {
      return trailService;
    }

    public void setDeviceList(List<TrialItem> deviceList) {
      this.deviceList = deviceList;
    }

    public void setTrailService(TrialService trailService) {
      this.trailService = trailService;
    }
  }

  public class TrialService {

    /**
     * recordingModel : CLOUD dvrday : 30
     */

    String recordingModel;
    /**
     * dvrday is text such as "30" in the sample, so callers must parse it before using it as a
     * number.
     */
    String dvrday;

    public String getDvrday() {
      return dvrday;
    }

    public String getRecordingModel() {
      return recordingModel;
    }

    public void setDvrday(String dvrday) {
      this.dvrday = dvrday;
    }

    public void setRecordingModel(String recordingModel) {
      this.recordingModel = recordingModel;
    }
  }

  public class TrialItem {

    /**
     * deviceId : ... trialAllow : 1
     */

    String deviceId;
    /**
     * trialAllow is text, "1" in the sample, not an int or boolean.
     */
    String trialAllow;

    public String getDeviceId() {
      return deviceId;
    }

    public String getTrialAllow() {
      return trialAllow;
    }

    public void setDeviceId(String deviceId) {
      this.deviceId = deviceId;
    }

    public void setTrialAllow(String trialAllow) {
      this.trialAllow = trialAllow;
    }
  }
}
