package com.v2.clhttpclient.api.interfaces;

/**
 * Result callback of the camera SDK's requests. It is an interface: the request wrappers read
 * the result type from the callback's generic interface.
 */
public interface CLCallback<T> {
    void onResponse(T result);
}
