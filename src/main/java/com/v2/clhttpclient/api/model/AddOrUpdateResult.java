package com.v2.clhttpclient.api.model;

/**
 * Result of the add or update call.
 */
public class AddOrUpdateResult extends IotCommonResult {
}
