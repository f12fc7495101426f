/*
 * Stand-in for OpenAccount's session (a sign-in service is not rebuilt here): the one local user,
 * signed in after start() and out after uninit().
 */
package com.alibaba.sdk.android.openaccount.model;

public class OpenAccountSession {
    public static final String LOCAL_USER_ID = "local-user";
    private boolean loggedIn;

    public boolean isLogin() {
        return loggedIn;
    }

    public void start() {
        loggedIn = true;
    }

    public void uninit() {
        loggedIn = false;
    }

    /** The signed-in user's id, or null when nobody is signed in. */
    public String getUserId() {
        return loggedIn ? LOCAL_USER_ID : null;
    }

    public String getNick() {
        return loggedIn ? "Local user" : null;
    }

    public String getMobile() {
        return loggedIn ? "13800000000" : null;
    }

    public Object getUser() {
        return loggedIn ? getUserId() : null;
    }
}
