package com.v2.clhttpclient.api.model;

/**
 * Result of the device face call.
 */
public class GetDeviceFaceResult extends EsdRequestResult {
}
