package com.v2.clhttpclient.api.model;

/**
 * Result of the IoT (door lock, gateway) calls.
 */
public class IotCommonResult {
}
