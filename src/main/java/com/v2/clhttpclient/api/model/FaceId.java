package com.v2.clhttpclient.api.model;

/**
 * A face recognised in an event.
 */
public class FaceId {
}
