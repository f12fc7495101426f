/*
 * Callback pair that reports whether a send succeeded or failed, with no details attached.
 */
package com.dalvolix.intelligent.utils.email;

public interface SendResultListener {
    void onSuccess();
    void onFailure();
}
