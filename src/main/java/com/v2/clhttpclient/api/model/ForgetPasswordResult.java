package com.v2.clhttpclient.api.model;

/**
 * Result of the forget password call.
 */
public class ForgetPasswordResult extends CloudRequestResult {
}
