package com.v2.clhttpclient.api.model;

/**
 * Result of the smbget store list call.
 */
public class SMBGetStoreListResult extends SMBRequestResult {
}
