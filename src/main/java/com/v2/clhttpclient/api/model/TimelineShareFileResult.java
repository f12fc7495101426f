package com.v2.clhttpclient.api.model;

/**
 * Result of the timeline share file call.
 */
public class TimelineShareFileResult extends CloudRequestResult {
}
