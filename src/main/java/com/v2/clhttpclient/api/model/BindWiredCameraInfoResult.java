package com.v2.clhttpclient.api.model;

/**
 * Result of the bind wired camera info call.
 */
public class BindWiredCameraInfoResult extends EsdRequestResult {
}
