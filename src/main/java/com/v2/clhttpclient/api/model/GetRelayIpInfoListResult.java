package com.v2.clhttpclient.api.model;

/**
 * Result of the relay ip info list call.
 */
public class GetRelayIpInfoListResult extends EsdRequestResult {
}
