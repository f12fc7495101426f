/*
 * Signs the user in to the camera cloud with phone and password, stores the returned session data,
 * and moves on to the camera list. The register and forgot-password links both open
 * CaremaCodeActivity and are told apart by the userState extra, 1 or 2. Login succeeds only after
 * the local checks pass and the SDK returns code 0. The token, mobile and password are then saved
 * through SettingUtils and the session connection is opened before CaremaListActivity starts.
 */
package com.dalvolix.intelligent.activity.carema;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.dalvolix.intelligent.utils.SettingUtils;
import com.dalvolix.intelligent.utils.TextUtil;
import com.dalvolix.intelligent.view.MyClearEditText;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v3.clsdk.console.CLXSessionConsole;

public class CaremaLoginActivity extends BaseActivity implements View.OnClickListener{
    private Button bt_login;
    private TextView tv_register,tv_foget;
    private MyClearEditText et_phone;
    private EditText et_password;
    private FrameLayout rl_back;
    private TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carema_login);
        mContext = this;
        initView();

    }

    private void initView() {
        rl_back = (FrameLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_phone = (MyClearEditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        bt_login = (Button) findViewById(R.id.bt_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_foget = (TextView) findViewById(R.id.tv_foget);

        bt_login.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_foget.setOnClickListener(this);

        tv_title.setTextColor(Color.WHITE);
        tv_title.setText("智享云视频登录");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_login://登录
                setLogin();
                break;
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.tv_register://注册
                intent=new Intent(mContext, CaremaCodeActivity.class);
                // 1 makes CaremaCodeActivity show the registration titles; the 2 below selects
                // password retrieval.
                intent.putExtra("userState",1);
                startActivity(intent);
                break;
            case R.id.tv_foget://找回密码
                intent=new Intent(mContext, CaremaCodeActivity.class);
                intent.putExtra("userState",2);
                startActivity(intent);
                break;
        }
    }

    /**
     * 登录
     */
    private void setLogin() {
        // Checks run in this order, so an empty password is reported before a wrong phone length.
        // The phone must be exactly 11 characters and the password at least 6.
        if (TextUtil.isEmpty(et_phone.getText().toString())){
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtil.isEmpty(et_password.getText().toString())){
            Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (et_phone.getText().toString().length()!=11){
            Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (et_password.getText().toString().length()<6){
            Toast.makeText(mContext, "请输入正确的密码", Toast.LENGTH_SHORT).show();
            return;
        }
        SDKInstance.getInstance().login(et_phone.getText().toString(), et_password.getText().toString(), 1, -1, new CLCallback<CloudLoginResult>() {
            @Override
            public void onResponse(CloudLoginResult cloudLoginResult) {
                Log.d("TAG",String.valueOf(cloudLoginResult.getCode()));
                // Any non-zero code shows the server's description and leaves the user on this
                // screen.
                if (cloudLoginResult.getCode()!=0){
                    Toast.makeText(mContext, cloudLoginResult.getDescription(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Saved under the keys carematoken, caremamobile and caremapassword; the password
                // is read again from the field when the response arrives, not when the button was
                // tapped.
                SettingUtils.set(mContext,"carematoken",cloudLoginResult.getToken());
                SettingUtils.set(mContext,"caremamobile",cloudLoginResult.getMobile());
                SettingUtils.set(mContext,"caremapassword",et_password.getText().toString());

                // 长连接
                CLXSessionConsole.connect(null);
                // finish removes the login screen, so back from the list does not return here; the
                // list's own back handling opens MainActivity instead.
                intent=new Intent(mContext,CaremaListActivity.class);
                startActivity(intent);
                finish();

            }
        });


    }

}
