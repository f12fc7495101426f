package com.v2.clhttpclient.api.model;

/**
 * Result of the smbadd follow call.
 */
public class SMBAddFollowResult extends SMBRequestResult {
}
