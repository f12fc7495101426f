/*
 * Declares parameterless String getters through which callers obtain the base address of each
 * backend endpoint, such as lookup, gateway, MQTT or payment servers, domains and H5 page URLs. An
 * implementation decides the actual values, so swapping the implementation changes every endpoint
 * together.
 */
package com.v2.clhttpclient.api.interfaces;

/**
 * 域名解析 服务器地址接口
 */

public interface IDns {
  String getCdsServer();
  String getIotH5Domain();
  String getIotDomain();
  String getLookupServerBase();
  String getLookupServer();
  String getGatewayServer();
  String getNewStunServer();
  String getNewReTurnServer();
  String getCloudServer();
  String getArgusServer();
  String getCasServer();
  String getAdsServer();
  String getUpdateServer();
  String getAndLinkServer();
  String getAlgCloudServer();
  String getMqttServer();
  String getPayServer();
  String getUpnsDomain();
  String getSMBDomain();
  String getSmbH5PageUrl();
  String getSmbNoticeCenterUrl();
  String getPurchaseServer();
  String getGBAPIServer();
}
