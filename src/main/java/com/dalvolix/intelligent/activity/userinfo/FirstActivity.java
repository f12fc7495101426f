/*
 * First-run screen where the user can read the software licence and privacy policy in a
 * MessageDialog and then continue. Continuing marks the first run as done and logs in through
 * LoginBusiness if there is no current login. It then refreshes the OpenAccount session, stores
 * the user id, nickname and mobile number in settings, and routes to the index page. A failed
 * login shows the error and closes this screen.
 */
package com.dalvolix.intelligent.activity.userinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.OpenAccountSessionService;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.session.SessionManagerService;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.SettingUtils;
import com.dalvolix.intelligent.view.MessageDialog;

public class FirstActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_soft,tv_soft2;
    private Button bt_continue;
    private MessageDialog messageDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        setContentView(R.layout.ac_first);
        initView();
    }

    private void initView() {
        tv_soft=findViewById(R.id.tv_soft);
        tv_soft2=findViewById(R.id.tv_soft2);
        bt_continue=findViewById(R.id.bt_continue);
        tv_soft.setOnClickListener(this);
        tv_soft2.setOnClickListener(this);
        bt_continue.setOnClickListener(this);
        // One dialog is reused for both documents; each click loads its page with setWeb before
        // calling show.
        messageDialog=new MessageDialog(mContext,getWindowManager());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_continue:
                toLogin();
                break;
            case R.id.tv_soft:
                messageDialog.setWeb("file:///android_asset/软件许可协议.html");
                messageDialog.show();
                // 获取window的属性
                Display winDisplay;
                winDisplay = getWindowManager().getDefaultDisplay();
                // 分别设置属性
                WindowManager.LayoutParams lp;
                lp = messageDialog.getWindow().getAttributes();
                lp.width = winDisplay.getWidth();//设置宽度
                // The licence view is widened to the display width and centred; the privacy link
                // below sets only the width.
                messageDialog.getWindow().setGravity(Gravity.CENTER);//居中显示
                messageDialog.getWindow().setAttributes(lp);
                break;
            case R.id.tv_soft2:
                messageDialog.setWeb("file:///android_asset/隐私政策.html");
                messageDialog.show();
                // 获取window的属性
                Display winDisplay2;
                winDisplay2 = getWindowManager().getDefaultDisplay();
                // 分别设置属性
                WindowManager.LayoutParams lp2;
                lp2 = messageDialog.getWindow().getAttributes();
                lp2.width = winDisplay2.getWidth();//设置宽度
                messageDialog.getWindow().setAttributes(lp2);
                break;
        }
    }
    void toLogin(){
        // isFirst is written as false before login is tried, so it stays false even if login
        // fails.
        SettingUtils.set(mContext,"isFirst",false);
        // With an existing login the flow goes straight to toIndex and skips the login UI.
        if(!LoginBusiness.isLogin()) {
            LoginBusiness.login(new ILoginCallback() {
                @Override
                public void onLoginSuccess() {
                    toIndex();
                }

                @Override
                public void onLoginFailed(int code, String error) {
                    // A null or empty error is replaced with a default text for the long toast,
                    // then the screen closes without routing anywhere.
                    if (TextUtils.isEmpty(error)) error = "登入失败";
                    LinkToast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }else{
            toIndex();
        }
    }
    void toIndex(){
        // The session refresh is requested first, then the session is read from
        // SessionManagerService.
        OpenAccountSDK.getService(OpenAccountSessionService.class).refreshSession(true);
        SessionManagerService service = OpenAccountSDK.getService(SessionManagerService.class);
        // Without the session service the method returns early: nothing is stored, no navigation
        // happens and this screen stays open.
        if(service == null) {
            return;
        }

        OpenAccountSession session = service.getSession();
        session.getUser();
        // Three values from the current session are saved under fixed keys before leaving.
        SettingUtils.set(mContext,"userId",session.getUserId());
        SettingUtils.set(mContext,"nick",session.getNick());
        SettingUtils.set(mContext,"mobile",session.getMobile());
        // Routing to the index URL and then finishing leaves the index as the next screen, so back
        // does not return here.
        Router.getInstance().toUrl(this,"hld://index");
        finish();
    }
}
