package com.v2.clhttpclient.api.model;

/**
 * Result of the boot strap advert call.
 */
public class GetBootStrapAdvertResult extends EsdRequestResult {
}
