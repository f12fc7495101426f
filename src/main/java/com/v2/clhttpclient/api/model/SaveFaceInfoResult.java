package com.v2.clhttpclient.api.model;

/**
 * Result of the save face info call.
 */
public class SaveFaceInfoResult extends EsdRequestResult {
}
