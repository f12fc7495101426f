package com.v2.clhttpclient.api.model;

/**
 * Result of the add iot door lock call.
 */
public class AddIotDoorLockResult extends IotCommonResult {
}
