package com.v2.clhttpclient.api.model;

/**
 * Result of the esd check client list call.
 */
public class EsdCheckClientListRet extends EsdRequestResult {
}
