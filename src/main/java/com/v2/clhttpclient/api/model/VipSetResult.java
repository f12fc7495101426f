package com.v2.clhttpclient.api.model;

/**
 * Result of the vip set call.
 */
public class VipSetResult extends CloudRequestResult {
}
