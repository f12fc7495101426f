package com.v2.clhttpclient.api.interfaces;

/** A module whose runtime parameters can be set by name. */
public interface IBaseConfig {
    boolean setConfig(String key, String value);
}
