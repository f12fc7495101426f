package com.v2.clhttpclient.api.model;

/**
 * Result of the delete face info call.
 */
public class DeleteFaceInfoResult extends EsdRequestResult {
}
