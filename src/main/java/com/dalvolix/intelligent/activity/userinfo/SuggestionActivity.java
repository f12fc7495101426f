/*
 * Collects free-text feedback and sends it as an email through the shared EmailUtil singleton.
 * initView registers a send-result listener on that singleton during onCreate, before the submit
 * button can be pressed. Either outcome shows a toast and closes the screen, and the submit click
 * passes a fixed recipient and subject together with the trimmed text.
 */
package com.dalvolix.intelligent.activity.userinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.link.ui.component.LinkToast;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.EmailUtil;
import com.dalvolix.intelligent.utils.email.SendResultListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SuggestionActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout rl_back;
    private TextView tv_title;
    private EditText et_commit;
    private Button bt_commit;

    private String toEmail="to@feedback.example";
    private String ccEmail="cc@feedback.example";
    private String bccEmail="bcc@feedback.example";

    private ExecutorService executorService = Executors.newFixedThreadPool(2);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        mContext = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        EmailUtil.getInstance().setOnSendResultListener(null);
        super.onDestroy();
    }

    private void initView() {
        rl_back = (FrameLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_commit = (EditText) findViewById(R.id.et_commit);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        tv_title.setText("意见反馈");
        tv_title.setTextColor(Color.parseColor("#4A4A4A"));
        rl_back.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        // The listener is set on the singleton during onCreate, so send results reach this screen
        // only after that point.
        EmailUtil.getInstance().setOnSendResultListener(new SendResultListener() {
            @Override
            public void onSuccess() {
                LinkToast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
                // The screen closes after both success and failure, so text typed before a failed
                // send is not kept.
                finish();
            }

            @Override
            public void onFailure() {
                LinkToast.makeText(mContext, "发送失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_commit:
                // The text is trimmed before sending, and an empty box is not blocked, so it still
                // sends an empty body.
                EmailUtil.getInstance().sendEmail("feedback@feedback.example", "示例应用意见反馈",
                        et_commit.getText().toString().trim());
                break;
        }
    }
}
