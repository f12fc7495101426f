/*
 * Stand-in for the IoT app SDK's API client scheme enum (not served by any registry).
 */
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Scheme {
    HTTP, HTTPS
}
