package com.v2.clhttpclient.api.model;

/**
 * Result of the esd check compatibility call.
 */
public class EsdCheckCompatibilityRet extends EsdRequestResult {
}
