/*
 * Collects a new password twice, then either resets the account password by mobile number or
 * registers a new account and logs straight in, depending on the userState extra. initView reads
 * the phone, code and userState extras before any click can happen. onClick sends the next button
 * to setNext, which validates both fields and then branches. A successful reset returns to
 * CaremaLoginActivity. A successful registration and login stores the token and mobile, opens the
 * session connection and moves on to CaremaListActivity. Server failures only show a toast, so the
 * screen stays open for another try.
 */
package com.dalvolix.intelligent.activity.carema;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.link.ui.component.LinkToast;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.dalvolix.intelligent.utils.SettingUtils;
import com.dalvolix.intelligent.utils.TextUtil;
import com.dalvolix.intelligent.view.PasswordEditTextMy;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v3.clsdk.console.CLXSessionConsole;

public class CameraNewPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private Button bt_next;
    private PasswordEditTextMy et_password, et_password_second;
    private TextView tv_title, tv_camera_title;
    /**
     * Both values come from the launching intent and are passed unchanged to the SDK calls; they
     * are null if the extra was not supplied.
     */
    private String phone, code;
    //如果是1则是第一次注册，2则是找回密码
    private int userState = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carema_newpassword);
        mContext = this;
        initView();
    }

    private void initView() {
        // The default of 1 means a missing extra follows the registration path in setNext.
        userState = getIntent().getIntExtra("userState", 1);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_camera_title = (TextView) findViewById(R.id.tv_camera_title);
        et_password = (PasswordEditTextMy) findViewById(R.id.et_password);
        et_password_second = (PasswordEditTextMy) findViewById(R.id.et_password_second);
        bt_next = (Button) findViewById(R.id.bt_next);

        iv_back.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        // Only the heading text depends on userState here; the actual behaviour branches in
        // setNext on whether the value is 2.
        if (userState == 2) {
            tv_title.setText("重置密码");
            tv_camera_title.setText("重置密码");
        } else {
            tv_title.setText("输入新密码");
            tv_camera_title.setText("输入新密码");
        }
        tv_title.setTextColor(Color.parseColor("#4C4C4C"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_next:
                setNext();
                break;
        }
    }

    private void setNext() {
        // The checks run in order and stop at the first failure, so only one toast appears; e.g.
        // "abc" typed in both fields passes the empty checks and is rejected by the length check
        // before the match check is reached.
        if (TextUtil.isEmpty(et_password.getText().toString())) {
            Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtil.isEmpty(et_password_second.getText().toString())) {
            Toast.makeText(mContext, "请重新输入密码", Toast.LENGTH_SHORT).show();
            return;
        } else if (et_password.getText().toString().length() < 6) {
            Toast.makeText(mContext, "密码格式有误", Toast.LENGTH_SHORT).show();
            return;
        } else if (et_password_second.getText().toString().length() < 6) {
            Toast.makeText(mContext, "密码格式有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Exact string comparison, so a trailing space in one field counts as a mismatch.
        if (!et_password.getText().toString().equals(et_password_second.getText().toString())) {
            Toast.makeText(mContext, "密码输入不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only 2 takes the reset path; any other value, including the default 1, registers.
        if (userState == 2) {
            SDKInstance.getInstance().resetPasswordByMobile(phone, et_password.getText().toString(), code, -1, new CLCallback<CloudRequestResult>() {
                @Override
                public void onResponse(CloudRequestResult result) {
                    // A response code of 0 is treated as success; any other code shows the
                    // server's error text.
                    if (result.getCode() == 0) {
                        LinkToast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                        intent = new Intent(mContext, CaremaLoginActivity.class);
                        startActivity(intent);
                        // finish drops this screen so back does not return to the password form.
                        finish();
                    } else {
                        Toast.makeText(mContext, result.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            regUser();
        }
    }

    private void regUser() {
        // The password is read from the field again inside each callback, so both register and
        // login use the field's text at the time the call is made.
        SDKInstance.getInstance().register(phone, et_password.getText().toString(), code, 2, -1, new CLCallback<CloudRegisterResult>() {
            @Override
            public void onResponse(CloudRegisterResult registerResult) {
                if (registerResult.getCode() == 0) {
                    // Login only runs after registration reports code 0, reusing the same phone
                    // and password so the user is signed in without a second form.
                    SDKInstance.getInstance().login(phone, et_password.getText().toString(), 1, -1, new CLCallback<CloudLoginResult>() {
                        @Override
                        public void onResponse(CloudLoginResult loginResult) {
                            Log.d("TAG", "login code: " + loginResult.getCode());
                            if (loginResult.getCode() == 0) {
                                // The token is stored under "carematoken", the key
                                // CameraUserInfoActivity reads back.
                                SettingUtils.set(mContext, "carematoken", loginResult.getToken());
                                SettingUtils.set(mContext, "caremamobile", loginResult.getMobile());
                                SettingUtils.set(mContext, "caremapassword", et_password.getText().toString());
                                // 建立长连接
                                CLXSessionConsole.connect(null);
                                intent = new Intent(mContext, CaremaListActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(mContext, loginResult.getDescription(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(mContext, registerResult.getError(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
