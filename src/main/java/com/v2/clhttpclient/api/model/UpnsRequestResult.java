package com.v2.clhttpclient.api.model;

/**
 * Result of the push-notification service calls.
 */
public class UpnsRequestResult {
}
