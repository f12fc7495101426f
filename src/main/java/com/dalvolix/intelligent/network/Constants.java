/*
 * Holds three string keys, each equal to its own constant name.
 */
package com.dalvolix.intelligent.network;

public class Constants {
    public static final String XXXCameraInfo = "XXXCameraInfo";
    public static final String XXXRelayDid = "XXXRelayDid";
    public static final String XXXRelaySrcId = "XXXRelaySrcId";

}
