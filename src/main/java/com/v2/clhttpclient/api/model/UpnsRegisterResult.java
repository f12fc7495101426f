package com.v2.clhttpclient.api.model;

/**
 * Result of the upns register call.
 */
public class UpnsRegisterResult extends UpnsRequestResult {
}
