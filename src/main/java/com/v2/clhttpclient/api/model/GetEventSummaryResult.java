package com.v2.clhttpclient.api.model;

/**
 * Result of the event summary call.
 */
public class GetEventSummaryResult extends CloudRequestResult {
}
