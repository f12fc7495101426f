/*
 * Stand-in for OpenAccount's session manager service: holds the one local session.
 */
package com.alibaba.sdk.android.openaccount.session;

import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;

public class SessionManagerService {
    private final OpenAccountSession session = new OpenAccountSession();

    public OpenAccountSession getSession() {
        return session;
    }
}
