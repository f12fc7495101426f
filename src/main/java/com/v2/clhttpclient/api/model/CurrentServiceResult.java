package com.v2.clhttpclient.api.model;

/**
 * Result of the current service call.
 */
public class CurrentServiceResult extends EsdRequestResult {
}
