package com.v2.clhttpclient.api.model;

/**
 * Result of the group list call.
 */
public class GetGroupListResult extends EsdRequestResult {
}
