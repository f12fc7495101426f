package com.v2.clhttpclient.api.model;

/**
 * Result of the service info list call.
 */
public class GetServiceInfoListResult extends EsdRequestResult {
}
