package com.v2.clhttpclient.api.model;

/**
 * Result of the door lock pwd list call.
 */
public class GetDoorLockPwdListResult extends IotCommonResult {
}
