package com.v2.clhttpclient.api.model;

/**
 * Result of making a clip.
 */
public class TimelineClipResult extends CloudRequestResult {
}
