package com.v2.clhttpclient.api.model;

/**
 * Result of the change password call.
 */
public class ChangePasswordResult extends CloudRequestResult {
}
