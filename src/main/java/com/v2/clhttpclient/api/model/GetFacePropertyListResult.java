package com.v2.clhttpclient.api.model;

/**
 * Result of the face property list call.
 */
public class GetFacePropertyListResult extends EsdRequestResult {
}
