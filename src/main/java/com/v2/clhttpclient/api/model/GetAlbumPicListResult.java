package com.v2.clhttpclient.api.model;

/**
 * Result of the album pic list call.
 */
public class GetAlbumPicListResult extends CloudRequestResult {
}
