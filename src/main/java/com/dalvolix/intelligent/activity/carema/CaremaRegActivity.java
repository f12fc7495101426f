/*
 * Signs a user up, logs a user in, or requests a verification code from the camera cloud account
 * service, all from one form with three buttons. Every button goes through onClick, which reads
 * the phone, password and code fields at the moment of the click and passes them to the shared
 * SDKInstance singleton along with a callback. Each callback logs the result and shows the
 * server's description in a short toast when the response code is anything other than 0. Only
 * the login and code paths do anything further on success.
 */
package com.dalvolix.intelligent.activity.carema;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;
import com.v2.clhttpclient.api.model.GetCaptchaResult;
import com.v3.clsdk.console.CLXSessionConsole;

/**
 * The activity is the click listener for its own three buttons, so all request logic sits in
 * onClick.
 */
public class CaremaRegActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_login;
    private Button bt_reg;
    private Button bt_yzm;
    private EditText et_phone;
    private EditText et_password;
    private EditText et_yzm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carema_reg);
        initView();
    }

    /**
     * Must run after setContentView, because every lookup resolves against that layout. The
     * listeners are attached here so that no button reacts before its fields exist.
     */
    private void initView() {
        et_phone = (EditText)findViewById(R.id.et_phone);
        et_password = (EditText)findViewById(R.id.et_password);
        et_yzm = (EditText)findViewById(R.id.et_yzm);
        bt_login = (Button)findViewById(R.id.bt_login);
        bt_yzm = (Button)findViewById(R.id.bt_yzm);
        bt_reg = (Button)findViewById(R.id.bt_reg);
        bt_login.setOnClickListener(this);
        bt_reg.setOnClickListener(this);
        bt_yzm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reg:
                // The extra arguments 2 and -1 are passed exactly as written. A successful
                // registration is only logged, and nothing else changes on screen.
                SDKInstance.getInstance().register(et_phone.getText().toString(),
                        et_password.getText().toString(),
                        et_yzm.getText().toString(), 2, -1, new CLCallback<CloudRegisterResult>() {
                    @Override
                    public void onResponse(CloudRegisterResult cloudRegisterResult) {
                        Log.d("TAG",cloudRegisterResult.toString());
                        if (cloudRegisterResult.getCode() != 0) {
                            Toast.makeText(mContext,cloudRegisterResult.getDescription(),Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                });
                break;
            case R.id.bt_login:
                SDKInstance.getInstance().login(et_phone.getText().toString(),
                        et_password.getText().toString(), 1, -1, new CLCallback<CloudLoginResult>() {
                    @Override
                    public void onResponse(CloudLoginResult cloudLoginResult) {
                        Log.d("TAG",cloudLoginResult.toString());
                        if (cloudLoginResult.getCode() != 0) {
                            Toast.makeText(mContext,cloudLoginResult.getDescription(),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The session console is opened only after a successful (0) login, so a failed login
                        // never starts a connection.
                        CLXSessionConsole.connect(null);
                    }
                });
                break;
            case R.id.bt_yzm:
                SDKInstance.getInstance().getAuthCode(et_phone.getText().toString(),1,-1,
                        new CLCallback<GetCaptchaResult>() {
                    @Override
                    public void onResponse(GetCaptchaResult getCaptchaResult) {
                        Log.d("TAG",getCaptchaResult.toString());
                        if (getCaptchaResult.getCode() != 0) {
                            Toast.makeText(mContext,getCaptchaResult.getDescription(),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Copies the returned message straight into the code field, so a later
                        // register click sends it without the user typing it.
                        et_yzm.setText(getCaptchaResult.getMessage());
                    }
                });
                break;
        }
    }
}
