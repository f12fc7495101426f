/*
 * Lets the user pick a delay as minutes and seconds, each from 0 to 59, and hands it back to the
 * caller in whole seconds. The starting value comes from the "delay" int extra (seconds, default
 * 0) and is split across the two pickers. Both picker listeners update the shared fields and
 * redraw the summary label. "tv_sure" combines the fields and finishes with RESULT_OK.
 */
package com.dalvolix.intelligent.local;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
    延迟页面, 延时时间选择器
 */
public class DelayActivity extends BaseActivity implements View.OnClickListener {

    private PickerView minute_picker;
    private PickerView second_picker;
    private TextView tv_show_delayed;
    /**
     * Current picker values; a picker's selected index equals its value, because list item i holds
     * i.
     */
    private int mDelayMin = 0;
    private int mDelaySec = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delay);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        int time = intent.getIntExtra("delay", 0);
        // Splits seconds across the pickers: 125 gives 2 minutes and 5 seconds, and confirming
        // without changes returns 2*60+5 = 125.
        mDelayMin = time / 60;
        mDelaySec = time % 60;

        tv_show_delayed = findViewById(R.id.tv_show_delayed);
        // The first label always uses the minutes-and-seconds format, even when minutes are 0; the
        // seconds-only format only appears after a wheel change.
        tv_show_delayed.setText(String.format(getResources().getString(R.string.srt_format_delay_min_and_sec), mDelayMin, mDelaySec));

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.str_delayed);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);

        minute_picker = findViewById(R.id.minute_picker);
        second_picker = findViewById(R.id.second_picker);
        // Labels "00" to "59". The zero padding keeps two digits, and Integer.valueOf turns "05"
        // back into 5 in the listeners. The same list backs both pickers.
        List<String> timer_minute = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                timer_minute.add("0" + i);
            } else {
                timer_minute.add("" + i);
            }
        }
        minute_picker.setData(timer_minute);
        minute_picker.setSelected(mDelayMin);

        second_picker.setData(timer_minute);
        second_picker.setSelected(mDelaySec);
        minute_picker.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // Each listener updates only its own field, then redraws the label from both
                // fields.
                mDelayMin = Integer.valueOf(text);
                if (mDelayMin == 0) { //延时0分, 显示秒数
                    tv_show_delayed.setVisibility(View.VISIBLE);
                    tv_show_delayed.setText(String.format(getResources().getString(R.string.srt_format_delay_second), mDelaySec));
                } else {
                    tv_show_delayed.setVisibility(View.VISIBLE);
                    tv_show_delayed.setText(String.format(getResources().getString(R.string.srt_format_delay_min_and_sec), mDelayMin, mDelaySec));
                }
            }
        });

        second_picker.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                mDelaySec = Integer.valueOf(text);
                if (mDelayMin == 0) { //延时0分, 显示秒数
                    tv_show_delayed.setVisibility(View.VISIBLE);
                    tv_show_delayed.setText(String.format(getResources().getString(R.string.srt_format_delay_second), mDelaySec));
                } else {
                    tv_show_delayed.setVisibility(View.VISIBLE);
                    tv_show_delayed.setText(String.format(getResources().getString(R.string.srt_format_delay_min_and_sec), mDelayMin, mDelaySec));
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back finishes without setResult, so the caller gets RESULT_CANCELED and no
                // "data" extra.
                finish();
                break;
            case R.id.tv_sure:
                Intent intent = new Intent();
                // The result is total seconds, at most 59*60+59 = 3599 from the pickers.
                int delayTime = mDelayMin * 60 + mDelaySec;
                intent.putExtra("data", delayTime);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
