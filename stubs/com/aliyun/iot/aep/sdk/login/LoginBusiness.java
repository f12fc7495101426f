/*
 * Stand-in for the IoT app SDK's sign-in (a sign-in service is not rebuilt here): one local user,
 * whose login always succeeds and opens the OpenAccount session and the IoT cloud stand-in's
 * session; logout closes both. Callbacks come on the main thread.
 */
package com.aliyun.iot.aep.sdk.login;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.session.SessionManagerService;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;

import standin.iotcloud.IoTCloud;

public class LoginBusiness {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isLogin() {
        return sessions().getSession().isLogin();
    }

    public static void login(final ILoginCallback callback) {
        sessions().getSession().start();
        IoTCloud.getInstance().signIn();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onLoginSuccess();
            }
        });
    }

    public static void logout(final ILogoutCallback callback) {
        sessions().getSession().uninit();
        IoTCloud.getInstance().signOut();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onLogoutSuccess();
            }
        });
    }

    /** The signed-in user, or null when nobody is. */
    public static UserInfo getUserInfo() {
        OpenAccountSession session = sessions().getSession();
        if (!session.isLogin()) return null;
        UserInfo info = new UserInfo();
        info.userId = session.getUserId();
        info.userNick = session.getNick();
        info.userPhone = session.getMobile();
        info.userAvatarUrl = "";
        return info;
    }

    private static SessionManagerService sessions() {
        return OpenAccountSDK.getService(SessionManagerService.class);
    }
}
