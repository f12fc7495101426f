package com.v2.clhttpclient.api.model;

/**
 * Result of the bundle id info call.
 */
public class GetBundleIdInfoResult extends EsdRequestResult {
}
