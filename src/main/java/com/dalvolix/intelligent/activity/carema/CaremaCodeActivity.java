/*
 * Collects a phone number and a verification code for either account registration or password
 * retrieval, then forwards both to CameraNewPasswordActivity. The mode comes from the "userState"
 * extra (1 registers, anything else retrieves a password) and is passed both to the code request
 * and to the next screen. Tapping the get-code label asks SDKInstance for a code and starts a
 * 60-second countdown. The shared flag field decides whether that countdown is shown on the label,
 * and a failed request or the end of the countdown makes the label tappable again.
 */
package com.dalvolix.intelligent.activity.carema;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.dalvolix.intelligent.utils.TextUtil;
import com.dalvolix.intelligent.view.MyClearEditText;
import com.dalvolix.intelligent.view.VerifyCodeView;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.GetCaptchaResult;

public class CaremaCodeActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_next;
    private TextView tv_title, tv_camera_title;
    private ImageView iv_back;
    private MyClearEditText et_phone;
    private TextView tv_getcode;
    private VerifyCodeView cv_code;
    /**
     * Defaults to 1 when the extra is missing; CaremaLoginActivity sends 1 for register and 2 for
     * forgot password.
     */
    private int userState = 1;
    /**
     * True while a new code may be requested; getCode sets it false only after the phone passes
     * validation, and onTick changes the label only while it is false.
     */
    private boolean flag = true;
    /**
     * Kept so a later tap and onDestroy can cancel the running countdown.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carema_code);
        mContext = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the label after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    private void initView() {
        userState = getIntent().getIntExtra("userState", 1);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_camera_title = (TextView) findViewById(R.id.tv_camera_title);
        et_phone = (MyClearEditText) findViewById(R.id.et_phone);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        cv_code = (VerifyCodeView) findViewById(R.id.cv_code);
        bt_next = (Button) findViewById(R.id.bt_next);
        iv_back.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
        // Any value other than 1 selects the password-retrieval titles.
        if (userState == 1) {
            tv_title.setText("注册账号");
            tv_camera_title.setText("注册账号");
        } else {
            tv_title.setText("找回密码");
            tv_camera_title.setText("找回密码");
        }

        tv_title.setTextColor(Color.parseColor("#4C4C4C"));


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.bt_next://下一步
                setNext();
                break;
            case R.id.tv_getcode://获取验证码
                // The countdown below starts even when getCode rejects the phone; flag then stays
                // true, so the ticks leave the label unchanged and onFinish only restores it.
                getCode();
                // Stops an earlier countdown so it does not keep writing the label alongside the
                // new one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // 60000 ms in 1000 ms steps: a tick with 45200 ms left shows 45200 / 1000 = 45
                // seconds, and the first tick comes right after start.
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!flag) {
                            tv_getcode.setClickable(false);
                            tv_getcode.setTextColor(Color.parseColor("#878787"));
                            tv_getcode.setText(millisUntilFinished / 1000 + "秒后可重新发送");
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Restores the tappable label whether or not the code request succeeded.
                        flag = true;
                        tv_getcode.setClickable(true);
                        tv_getcode.setTextColor(Color.parseColor("#29CDFF"));
                        tv_getcode.setText("获取验证码");
                    }
                }.start();

                break;
        }
    }

    public void setNext() {
        // Checks run in order and the first failure shows its toast and returns: empty phone,
        // phone not exactly 11 characters, empty code, code not exactly 6 characters.
        if (TextUtil.isEmpty(et_phone.getText().toString())) {
            Toast.makeText(mContext, "您还没有输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (et_phone.getText().toString().length() != 11) {
            Toast.makeText(mContext, "手机号格式有误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtil.isEmpty(cv_code.getEditContent())) {
            Toast.makeText(mContext, "您还没有输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cv_code.getEditContent().length() != 6) {
            Toast.makeText(mContext, "验证码格式有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is not checked with the server here; phone, code and mode travel on as extras.
        intent = new Intent(mContext, CameraNewPasswordActivity.class);
        intent.putExtra("userState", userState);
        intent.putExtra("phone", et_phone.getText().toString());
        intent.putExtra("code", cv_code.getEditContent());
        startActivity(intent);
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Same phone checks as setNext; on failure no request is sent and flag stays true.
        if (TextUtil.isEmpty(et_phone.getText().toString())) {
            Toast.makeText(mContext, "您还没有输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (et_phone.getText().toString().length() != 11) {
            Toast.makeText(mContext, "手机号格式有误", Toast.LENGTH_SHORT).show();
            return;
        }
        flag = false;
        // userState goes to the SDK with the phone, so the request carries the same mode as the
        // screen titles.
        SDKInstance.getInstance().getAuthCode(et_phone.getText().toString(), userState, -1, new CLCallback<GetCaptchaResult>() {
            @Override
            public void onResponse(GetCaptchaResult getCaptchaResult) {
                // Only a non-zero result code is handled: the server error is shown and the label
                // is made tappable again. The countdown keeps running, but with flag true its
                // ticks no longer change the label. A zero code leaves the countdown on screen.
                if (getCaptchaResult.getCode() != 0) {
                    Toast.makeText(mContext, getCaptchaResult.getError(), Toast.LENGTH_SHORT).show();
                    flag = true;
                    tv_getcode.setClickable(true);
                    tv_getcode.setTextColor(Color.parseColor("#29CDFF"));
                    tv_getcode.setText("获取验证码");
                }
            }
        });

    }
}
