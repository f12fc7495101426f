package com.v2.clhttpclient.api.model;

/**
 * Result of the missed event count call.
 */
public class GetMissedEventCountResult extends EsdRequestResult {
}
