package com.v2.clhttpclient.api.model;

/**
 * Result of the product key info call.
 */
public class GetProductKeyInfoResult extends EsdRequestResult {
}
