package com.v2.clhttpclient.api.model;

/**
 * Result of the h5activity list call.
 */
public class GetH5ActivityListResult extends EsdRequestResult {
}
