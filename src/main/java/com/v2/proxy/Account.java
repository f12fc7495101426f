package com.v2.proxy;

/** SDK-level account calls. */
public interface Account {
    void changeCloudToken(String token);
}
