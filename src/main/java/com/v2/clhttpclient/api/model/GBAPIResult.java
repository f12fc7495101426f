package com.v2.clhttpclient.api.model;

/**
 * Result of a GB media control call.
 */
public class GBAPIResult extends SMBRequestResult {
}
