package com.v2.clhttpclient.api.model;

/**
 * Result of the firm ware detail call.
 */
public class GetFirmWareDetailResult extends EsdRequestResult {
}
