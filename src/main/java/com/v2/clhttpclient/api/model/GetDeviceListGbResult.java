package com.v2.clhttpclient.api.model;

/**
 * Result of the device list gb call.
 */
public class GetDeviceListGbResult extends EsdRequestResult {
}
