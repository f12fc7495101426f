package com.v2.clhttpclient.api.model;

/**
 * Result of the upns message count call.
 */
public class UpnsMessageCountResult extends UpnsRequestResult {
}
