package com.v2.clhttpclient.api.model;

/**
 * Result of the smbsearch store list call.
 */
public class SMBSearchStoreListResult extends SMBRequestResult {
}
