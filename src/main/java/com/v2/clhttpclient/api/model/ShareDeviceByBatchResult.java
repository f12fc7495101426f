package com.v2.clhttpclient.api.model;

/**
 * Result of the share device by batch call.
 */
public class ShareDeviceByBatchResult extends EsdRequestResult {
}
