package com.v2.clhttpclient.api.model;

/**
 * Result of the upns subscription list call.
 */
public class UpnsSubscriptionListResult extends UpnsRequestResult {
}
