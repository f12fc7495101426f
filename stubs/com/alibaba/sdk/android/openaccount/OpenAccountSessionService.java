/*
 * Stand-in for OpenAccount's session service: the local session needs no refresh.
 */
package com.alibaba.sdk.android.openaccount;

public class OpenAccountSessionService {
    public void refreshSession(boolean force) {
    }
}
