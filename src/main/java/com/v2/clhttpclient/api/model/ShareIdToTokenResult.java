package com.v2.clhttpclient.api.model;

/**
 * Result of the share id to token call.
 */
public class ShareIdToTokenResult extends EsdRequestResult {
}
