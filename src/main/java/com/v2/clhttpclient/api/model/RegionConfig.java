package com.v2.clhttpclient.api.model;

/**
 * Region settings of a camera's cloud data.
 */
public class RegionConfig {
}
