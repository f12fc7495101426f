package com.v2.clhttpclient.api.model;

/**
 * Result of the check id result call.
 */
public class GetCheckIdResultInfo extends EsdRequestResult {
}
