package com.v2.clhttpclient.api.model;

/**
 * Result of the door lock detail call.
 */
public class GetDoorLockDetailResult extends IotCommonResult {
}
