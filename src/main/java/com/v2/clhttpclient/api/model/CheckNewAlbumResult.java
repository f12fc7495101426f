package com.v2.clhttpclient.api.model;

/**
 * Result of the check new album call.
 */
public class CheckNewAlbumResult extends CloudRequestResult {
}
