package com.v2.clhttpclient.api.model;

/**
 * Result of the upns switch alarm call.
 */
public class UpnsSwitchAlarmResult extends UpnsRequestResult {
}
