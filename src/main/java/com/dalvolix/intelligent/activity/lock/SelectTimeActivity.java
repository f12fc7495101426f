/*
 * Lets the user pick how long a temporary lock password stays valid and returns that choice to the
 * caller. The duration is kept as a four-digit hex count of minutes in `time`, with a display
 * label in `timeValue`. Presets set both at once. The custom option shows a day-count field that
 * is converted to minutes only when the user confirms.
 */
package com.dalvolix.intelligent.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.ToastUtil;

public class SelectTimeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Four hex digits of minutes, e.g. "003c" for 60 minutes. It starts from the caller's "data"
     * extra and may stay null if neither that extra nor a choice sets it.
     */
    private String time;
    private EditText et_name;
    private String timeValue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("临时密码有效时间");
        findViewById(R.id.iv_back).setOnClickListener(this);
        et_name = findViewById(R.id.et_name);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_time);
        et_name = findViewById(R.id.et_name);
        // Presets overwrite both values and hide the day field; choosing custom only shows the
        // field, leaving `time` as it was until confirm.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                if (checkId == R.id.rb_ten_minutes) {
                    time = "000a";
                    et_name.setVisibility(View.GONE);
                    timeValue = "十分钟";
                } else if (checkId == R.id.rb_one_hour) {
                    time = "003c";
                    timeValue = "1小时";
                    et_name.setVisibility(View.GONE);
                } else if (checkId == R.id.rb_eight_hour) {
                    time = "01e0";
                    timeValue = "8小时";
                    et_name.setVisibility(View.GONE);
                } else if (checkId == R.id.rb_one_day) {
                    time = "05a0";
                    timeValue = "24小时";
                    et_name.setVisibility(View.GONE);
                } else if (checkId == R.id.rb_diy) {
                    et_name.setVisibility(View.VISIBLE);
                }
            }
        });
    //获取传过来的时间赋值
    time = (String) getIntent().getSerializableExtra("data");
        // The listener is attached before this, so checking a button here also fires it and fills
        // `timeValue` for presets. Any value that is not a preset selects custom, but leaves the
        // day field empty.
        if (!TextUtils.isEmpty(time)) {
            if (time.equals("000a")) {
                ((RadioButton) findViewById(R.id.rb_ten_minutes)).setChecked(true);
            } else if (time.equals("003c")) {
                ((RadioButton) findViewById(R.id.rb_one_hour)).setChecked(true);
            } else if (time.equals("01e0")) {
                ((RadioButton) findViewById(R.id.rb_eight_hour)).setChecked(true);
            } else if (time.equals("05a0")) {
                ((RadioButton) findViewById(R.id.rb_one_day)).setChecked(true);
            } else {
                //传过来的不是选项则为自定义天数
                ((RadioButton) findViewById(R.id.rb_diy)).setChecked(true);
            }
        }

}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                // The day count is used only while the field is visible, that is while custom is
                // selected; otherwise the preset values are returned as they stand.
                if (et_name.getVisibility() == View.VISIBLE) {
                    String message = et_name.getText().toString().trim();
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.showShortMessage(mContext, "请输入自定义时间");
                        return;
                    }
                    //最多只能为15天
                    if (Integer.parseInt(message) > 15) {
                        ToastUtil.showShortMessage(mContext, "有效时间最多只能为15天");
                        return;
                    }
                    // Example: 2 days gives 2*24*60 = 2880 minutes, which is hex "b40", padded to
                    // "0b40". The 15-day cap gives 21600, "5460", which still fits in four digits.
                    timeValue = message + "天";
                    //将天数转为16进制分钟
                    time = Integer.toHexString(Integer.parseInt(message) * 24 * 60);
                    //小于4位数补零
                    if (time.length() == 1) {
                        // Zero days gives "0", which becomes "0000".
                        time = "000" + time;
                    } else if (time.length() == 2) {
                        time = "00" + time;
                    } else if (time.length() == 3) {
                        time = "0" + time;
                    } else if (time.length() > 4) {
                        // A negative day count passes the cap and has an eight-digit hex form, so
                        // it ends up as "ffff".
                        time = "ffff";
                    }
                }
                // Returned under "time" and "timeValue" with RESULT_OK; with no preset chosen and
                // no "data" extra, both are null.
                setResult(RESULT_OK, new Intent().putExtra("time", time).putExtra("timeValue", timeValue));
                finish();
                break;
        }

    }
}
