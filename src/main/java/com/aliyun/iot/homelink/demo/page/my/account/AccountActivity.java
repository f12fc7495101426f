package com.aliyun.iot.homelink.demo.page.my.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.aliyun.iot.aep.component.router.IUrlHandler;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.si.component.TopBar;

public class AccountActivity extends FragmentActivity implements AccountContract.Presenter {

    private static final int TOINITCODE = 0x111;     //判断是否需要清空任务栈跳至Init

    private TopBar topBar;
    private AccountView accountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        topBar = findViewById(R.id.topbar);

        // The activity is both the Context and the Presenter here. AccountView casts the context
        // to FragmentActivity to show its dialog, so an activity must be passed.
        if (accountView == null) {
            accountView = new AccountView(this, this);
        }

        initListener();

    }

    private void initListener() {
        topBar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not log out directly: the view first shows a confirmation sheet, and only a
                // pick there calls exit() below.
                accountView.exit();//响应页面点击事件
            }
        });
    }

    @Override
    public void exit() {
        // Entry point from AccountView after confirmation. logout() registers the init handler
        // before routing to it, so this order must be kept.
        logout();
    }

    /***
     * 退出登录
     */
    public void logout() {

        //注册对应界面
        Router.getInstance().registerModuleUrlHandler("hld://init", new IUrlHandler() {
            @Override
            public void onUrlHandle(Context context, String url, Bundle bundle, boolean isInMainProcess, int code) {
                Intent intent = new Intent();
                // With TOINITCODE (the value logout() passes) the intent clears the existing task,
                // removing this page from the back stack. Any other code only adds NEW_TASK, which
                // is still needed because logout() passes the application context, not an
                // activity.
                if (TOINITCODE == code) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        });

        // Logout is asynchronous and both callbacks only log. Local data is cleared and navigation
        // happens right away without waiting, so the user reaches the init page even when logout
        // fails.
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                Log.d(AccountActivity.class.getSimpleName(), "logout success");
            }

            @Override
            public void onLogoutFailed(int code, String error) {
                Log.e(AccountActivity.class.getSimpleName(), "logout failed " + error);

            }
        });

        //清除本地数据
        final SharedPreferences sp = getSharedPreferences("INDEX_SHARED_KEY", MODE_PRIVATE);
        // apply() writes the cleared preferences asynchronously; the in-memory values are empty at
        // once for later readers.
        if (sp != null) {
            sp.edit().clear().apply();
        }

        // Goes through the handler registered at the top of this method. Passing TOINITCODE
        // selects the CLEAR_TASK branch there.
        Router.getInstance().toUrl(this.getApplicationContext(), "hld://init", null, TOINITCODE);

    }
}
