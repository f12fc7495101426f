/*
 * Carries update information: srcId, a service type code, the new service version, a list of
 * current service versions, a checksum, an update URL, a device description and an UpdateType
 * classification. It holds data only; the nested types supply the service codes and update
 * categories.
 */
package com.v2.clhttpclient.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, as is CurrentServiceVersion, so Java serialization also covers the
 * elements of currentServiceVersionList.
 */
public class DeviceUpdateInfo implements Serializable {

  /**
   * Pairs a service type code with a version string. It declares no toString, so the outer
   * toString prints these elements as default Object identities rather than their values.
   */
  public static class CurrentServiceVersion  implements Serializable {
    public int serviceType;
    public String serviceVersion;

    public CurrentServiceVersion (int type, String version) {
      serviceType = type;
      serviceVersion = version;
    }
  }

  /**
   * Each constant carries an explicit code in value, one higher than its ordinal():
   * ServiceType.App.value is 2 while App.ordinal() is 1.
   */
  public  enum ServiceType {
    Firmware(1),
    App(2),
    Andlink(3);

    public int value;

    ServiceType(int serviceType) {
      value = serviceType;
    }
  }

  /**
   * These constants have no explicit codes. Java serialization writes an enum by its name, so
   * renaming a constant stops data serialized before the rename from being read back, while
   * reordering the constants does not.
   */
  public  enum UpdateType {
    NotAvailable,
    Available,
    ForceUpdate,
    Unknown
  }

  private String srcId;
  /**
   * Held as a plain int rather than a ServiceType, so any int is accepted here without being
   * checked against the enum's codes.
   */
  private int serviceType;
  private String newServiceVersion;
  private List<CurrentServiceVersion> currentServiceVersionList;
  private String checksum;
  private String updateUrl;
  private UpdateType updateType;
  private String deviceDesc;


  public String getChecksum() {
    return checksum;
  }

  public List<CurrentServiceVersion> getCurrentServiceVersionList() {
    return currentServiceVersionList;
  }

  public String getDeviceDesc() {
    return deviceDesc;
  }

  public String getNewServiceVersion() {
    return newServiceVersion;
  }

  public int getServiceType() {
    return serviceType;
  }

  public String getSrcId() {
    return srcId;
  }

  public UpdateType getUpdateType() {
    return updateType;
  }

  public String getUpdateUrl() {
    return updateUrl;
  }

  public void setChecksum(String checksum) {
    this.checksum = checksum;
  }

  public void setCurrentServiceVersionList(List<CurrentServiceVersion> currentServiceVersionList) {
    this.currentServiceVersionList = currentServiceVersionList;
  }

  public void setDeviceDesc(String deviceDesc) {
    this.deviceDesc = deviceDesc;
  }

  public void setNewServiceVersion(String newServiceVersion) {
    this.newServiceVersion = newServiceVersion;
  }

  public void setServiceType(int serviceType) {
    this.serviceType = serviceType;
  }

  public void setSrcId(String srcId) {
    this.srcId = srcId;
  }

  public void setUpdateType(UpdateType updateType) {
    this.updateType = updateType;
  }

  public void setUpdateUrl(String updateUrl) {
    this.updateUrl = updateUrl;
  }

  @Override
  public String toString() {
    return "DeviceUpdateInfo{" +
        "srcId='" + srcId + '\'' +
        ", serviceType=" + serviceType +
        ", newServiceVersion='" + newServiceVersion + '\'' +
        ", currentServiceVersionList=" + currentServiceVersionList +
        ", checksum='" + checksum + '\'' +
        ", updateUrl='" + updateUrl + '\'' +
        ", updateType=" + updateType +
        ", deviceDesc='" + deviceDesc + '\'' +
        '}';
  }


}
