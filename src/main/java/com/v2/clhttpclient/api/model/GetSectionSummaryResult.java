package com.v2.clhttpclient.api.model;

/**
 * Result of the section summary call.
 */
public class GetSectionSummaryResult extends CloudRequestResult {
}
