package com.v2.clhttpclient.api.model;

/**
 * A cloud file.
 */
public class CloudFileInfo extends CloudRequestResult {
}
