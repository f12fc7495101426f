package com.v2.clhttpclient.api.model;

/**
 * Result of the bell wake up call.
 */
public class BellWakeUpResult extends EsdRequestResult {
}
