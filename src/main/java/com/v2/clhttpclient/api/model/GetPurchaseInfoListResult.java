package com.v2.clhttpclient.api.model;

/**
 * Result of the purchase info list call.
 */
public class GetPurchaseInfoListResult extends EsdRequestResult {
}
