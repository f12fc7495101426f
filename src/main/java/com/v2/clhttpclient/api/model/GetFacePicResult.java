package com.v2.clhttpclient.api.model;

/**
 * Result of the face pic call.
 */
public class GetFacePicResult extends EsdRequestResult {
}
