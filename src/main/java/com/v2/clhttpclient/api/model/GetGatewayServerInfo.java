package com.v2.clhttpclient.api.model;

/**
 * Result of the gateway server call.
 */
public class GetGatewayServerInfo extends EsdRequestResult {
}
