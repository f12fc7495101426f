package com.v2.clhttpclient.api.model;

/**
 * Result of the share device call.
 */
public class ShareDeviceResult extends EsdRequestResult {
}
