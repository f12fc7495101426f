/*
 * Wraps a raw clip-storage response and converts it into a ClipStorageResult. The conversion turns
 * the string code into an int and maps the device id, used time and total time.
 */
package com.v2.clhttpclient.api.model;

import android.text.TextUtils;

public class ClipStorageUsedTime {

  public String code;
  public String msg;
  public String memo;
  public ClipStorageData data;

  public static class ClipStorageData {

    public long did;
    public long uid;
    public String device_id;
    public long total_time;
    public long used_time;
  }


  /**
   * A null, empty or non-integer code yields -1: "200" gives 200, while "abc" gives -1 after the
   * stack trace. When data is null, only code, error and description are set. did and uid are
   * never carried over.
   */
  public ClipStorageResult toClipStorageResult() {
    int codeStr = -1;
    ClipStorageResult result = new ClipStorageResult();
    try {
      if (!TextUtils.isEmpty(code)) {
        codeStr = Integer.parseInt(code);
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    result.setCode(codeStr);
    result.setError(msg);
    result.setDescription(memo);
    if (data != null) {
      result.setDeviceId(data.device_id);
      result.setUsedStorageTime(data.used_time);
      result.setMaxStorageTime(data.total_time);
    }
    return result;
  }
}
