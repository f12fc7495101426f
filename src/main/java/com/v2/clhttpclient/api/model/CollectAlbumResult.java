package com.v2.clhttpclient.api.model;

/**
 * Result of the collect album call.
 */
public class CollectAlbumResult extends CloudRequestResult {
}
