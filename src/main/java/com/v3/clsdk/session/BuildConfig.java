package com.v3.clsdk.session;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.v3.clsdk.session";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean USE_UPNS = true;
  public static final boolean G711_USE_16K = false;
  public static final boolean USE_CLOUD_STORAGE_V2 = false;
  public static final boolean USE_WEBSOCKET = true;
  public static final boolean USE_P2P_XMPP = true;
}
