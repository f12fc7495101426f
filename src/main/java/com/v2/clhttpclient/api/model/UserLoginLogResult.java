/*
 * Extends CloudRequestResult with one page of login logs for a uid: pageSize, hasMore and a list
 * of LoginLog entries whose times are kept as strings.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class UserLoginLogResult extends CloudRequestResult {
    public String uid;
    public long pageSize;
    public String loginTime;
    public boolean hasMore;
    public List<LoginLog> logs;

    public static class LoginLog {
        public String type;
        public String imei;
        public String ipAddres;
        public String lastLoginTime;
        public String loginTime;
    }
}
