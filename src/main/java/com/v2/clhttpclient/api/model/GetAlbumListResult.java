package com.v2.clhttpclient.api.model;

/**
 * Result of the album list call.
 */
public class GetAlbumListResult extends CloudRequestResult {
}
