package com.v2.clhttpclient.api.model;

/**
 * Result of the check-id request.
 */
public class GetCheckIdResultInfo extends EsdRequestResult {
}
