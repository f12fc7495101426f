package com.v2.clhttpclient.api.model;

/**
 * Result of the post to hemu call.
 */
public class PostToHemuResult extends EsdRequestResult {
}
