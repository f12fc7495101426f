package com.v2.clhttpclient.api.model;

/**
 * Result of the esd update call.
 */
public class EsdUpdateResult extends EsdRequestResult {
}
