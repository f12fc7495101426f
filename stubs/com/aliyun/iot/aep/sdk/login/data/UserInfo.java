/*
 * Stand-in for the IoT app SDK's signed-in user data (not served by any registry).
 */
package com.aliyun.iot.aep.sdk.login.data;

public class UserInfo {
    public String userId;
    public String userNick;
    public String userPhone;
    public String userAvatarUrl;
}
