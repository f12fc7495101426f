/*
 * Variant of the timer screen that always produces a daily timer. It reuses the same layout,
 * picker setup and repeat dialog, but confirming always encodes the chosen hour and minute with
 * the every-day builder. init seeds hour and minute from the clock and labels the repeat row as
 * every day. The result goes back as a TIMER StrategyCondition under the "data" extra, and then
 * the activity finishes.
 */
package com.dalvolix.intelligent.local;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.Strategy;
import com.dalvolix.intelligent.local.model.StrategyCondition;
import com.dalvolix.intelligent.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 目前去掉自定义重复与一次性定时，只支持每天执行
 */
public class AddTimerJurActivity extends BaseActivity implements View.OnClickListener {

    //只执行一次
    private final int ONCE = 1;
    //每天执行
    private final int EVERYDAY = 2;
    //自定义
    private final int CUSTOM = 3;
    private int repeatType = ONCE;
    /**
     * Chosen 24-hour time: seeded from the clock in init, then overwritten by each picker
     * selection.
     */
    private int hour;
    private int minute;
    private TextView tv_repeat_type;
    private LinearLayout ll_day;

    private TextView tv_sunday;
    private TextView tv_monday;
    private TextView tv_tuesday;
    private TextView tv_wednesday;
    private TextView tv_thursday;
    private TextView tv_friday;
    private TextView tv_saturday;

    private boolean sundayIsClick = false;
    private boolean mondayIsClick = false;
    private boolean tuesdayIsClick = false;
    private boolean wednesdayIsClick = false;
    private boolean thursdayIsClick = false;
    private boolean fridayIsClick = false;
    private boolean saturdayIsClick = false;

    private Gateway gateway = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtimer_local);
        init();
    }

    private void init() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        String command = (String) getIntent().getSerializableExtra("command");
        RelativeLayout rl_select_repeat = (RelativeLayout) findViewById(R.id.rl_select_repeat);
        // The label is set to every day up front, so the screen matches the one rule that
        // confirming produces.
        tv_repeat_type = (TextView) findViewById(R.id.tv_repeat_type);
        tv_repeat_type.setText(R.string.str_everyday);
        rl_select_repeat.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_time);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_right)).setText("确定");
        findViewById(R.id.tv_right).setOnClickListener(this);
        ll_day = (LinearLayout) findViewById(R.id.ll_day);
        tv_sunday = (TextView) findViewById(R.id.tv_sunday);
        tv_monday = (TextView) findViewById(R.id.tv_monday);
        tv_tuesday = (TextView) findViewById(R.id.tv_tuesday);
        tv_wednesday = (TextView) findViewById(R.id.tv_wednesday);
        tv_thursday = (TextView) findViewById(R.id.tv_thursday);
        tv_friday = (TextView) findViewById(R.id.tv_friday);
        tv_saturday = (TextView) findViewById(R.id.tv_saturday);
        tv_repeat_type = (TextView) findViewById(R.id.tv_repeat_type);
        // Must run before the setSelected calls below so the pickers open at the current hour and
        // minute rather than 00:00.
        getCurrentTime(System.currentTimeMillis());
        PickerView mHourPicker = (PickerView) findViewById(R.id.hour_picker);
        PickerView mMinutePicker = (PickerView) findViewById(R.id.minute_picker);


        tv_sunday.setOnClickListener(this);
        tv_monday.setOnClickListener(this);
        tv_tuesday.setOnClickListener(this);
        tv_wednesday.setOnClickListener(this);
        tv_thursday.setOnClickListener(this);
        tv_friday.setOnClickListener(this);
        tv_saturday.setOnClickListener(this);


        // Position i holds the zero-padded label for i, so hour doubles as the picker position.
        // Integer.valueOf turns "07" back into 7.
        List<String> hourLabels = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourLabels.add("0" + i);
            } else {
                hourLabels.add(String.valueOf(i));
            }
        }
        mHourPicker.setData(hourLabels);
        mHourPicker.setSelected(hour);

        mHourPicker.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                hour = Integer.valueOf(text);
            }
        });

        // Minutes use the same scheme, with 60 entries from "00" to "59".
        List<String> minuteLabels = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteLabels.add("0" + i);
            } else {
                minuteLabels.add(String.valueOf(i));
            }
        }
        mMinutePicker.setData(minuteLabels);
        mMinutePicker.setSelected(minute);

        mMinutePicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                minute = Integer.valueOf(text);
            }
        });

    }

    /**
     * Shows the bottom dialog. Choosing every day dismisses it, sets repeatType to EVERYDAY,
     * relabels the row and hides ll_day. Cancel only dismisses it.
     */
    private void showRepeatDialog() {
        final Dialog bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = View.inflate(mContext, R.layout.activity_select_times_local, null);

        final TextView tv_once = (TextView) contentView.findViewById(R.id.tv_once);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        View tv_everyday = contentView.findViewById(R.id.tv_everyday);
        TextView tv_custom = (TextView) contentView.findViewById(R.id.tv_custom);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        tv_everyday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                repeatType = EVERYDAY;
                tv_repeat_type.setText(R.string.str_everyday);
                ll_day.setVisibility(View.GONE);
            }
        });

        bottomDialog.setContentView(contentView);
        // The params exist only after setContentView attaches the view. The width is then
        // stretched to the full screen width.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                StrategyCondition strategyCondition = new StrategyCondition();
                strategyCondition.setCondType(Strategy.ConditionType.TIMER);
                //添加定时任务触发条件bean
                String actTime = "";
                // The every-day builder is always used here. Example: picking 06:30 yields
                // #-#-#-6-30-0-1,2,3,4,5,6,7.
                actTime = getActTimeForEveryday();
                strategyCondition.setActTime(actTime);
                setResult(RESULT_OK, new Intent().putExtra("data", strategyCondition));
                finish();
                break;
        }
    }

    /**
     * Splits a timestamp into local hour and minute using the default time zone.
     */
    private void getCurrentTime(long timeMillis) {
        Time t = new Time();
        t.set(timeMillis);
        hour = t.hour; // 0-23
        minute = t.minute;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 获得定时任务触发条件
     */
    private String getActTimeForOnce() {
        // Encodes year-month-day-hour-minute-0-#. The day moves to tomorrow when the picked time
        // is earlier than now, and the 0-based month gets +1.
        Time t = new Time();
        t.set(System.currentTimeMillis());
        int year = t.year;
        int month = t.month;
        int day = t.monthDay;
        month = month + 1;
        if (hour < t.hour) {
            day = day + 1;
        } else if (hour == t.hour && minute < t.minute) {
            day = day + 1;
        }
        return year + "-" + month + "-" + day + "-" + hour + "-" + minute + "-" + "0" + "-" + "#";
    }

    /**
     * 每天返回
     */
    private String getActTimeForEveryday() {
        // Fixed weekday list 1 to 7 after #-#-#-hour-minute-0-, with no zero padding on hour or
        // minute.
        return "#-#-#-" + hour + "-" + minute + "-" + 0 + "-" + 1 + "," + 2 + "," + 3 + "," + 4 + "," + 5 + "," + 6 + "," + 7;
    }


    /**
     * With no weekday flag set, this falls back to the one-off encoding. Otherwise it lists the
     * set days from Monday=1 to Sunday=7 and strips the trailing comma. Example: Tuesday and
     * Friday at 08:15 gives #-#-#-8-15-0-2,5.
     */
    private String getActTimeForCustom() {
        if ((!sundayIsClick) & (!mondayIsClick) & (!tuesdayIsClick) & (!wednesdayIsClick) & (!thursdayIsClick) & (!fridayIsClick) & (!saturdayIsClick)) {
            return getActTimeForOnce();
        }
        StringBuilder builder = new StringBuilder();
        builder.append("#-#-#-");
        builder.append(hour);
        builder.append("-");
        builder.append(minute);
        builder.append("-");
        builder.append("0");
        builder.append("-");
        if (mondayIsClick) {
            builder.append("1");
            builder.append(",");
        }
        if (tuesdayIsClick) {
            builder.append("2");
            builder.append(",");
        }
        if (wednesdayIsClick) {
            builder.append("3");
            builder.append(",");
        }
        if (thursdayIsClick) {
            builder.append("4");
            builder.append(",");
        }
        if (fridayIsClick) {
            builder.append("5");
            builder.append(",");
        }
        if (saturdayIsClick) {
            builder.append("6");
            builder.append(",");
        }
        if (sundayIsClick) {
            builder.append("7");
            builder.append(",");
        }
        return builder.substring(0, builder.length() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the state untouched.
        if (RESULT_OK != resultCode) {
            return;
        }
        //选择重复设置
        if (1000 == requestCode) {
            // For request code 1000, the "type" extra selects custom, everyday or once and updates
            // repeatType, the label and ll_day visibility. Any other value changes nothing.
            String type = data.getStringExtra("type");
            if ("custom".equals(type)) {
                repeatType = CUSTOM;
                tv_repeat_type.setText(R.string.str_custom);
                ll_day.setVisibility(View.VISIBLE);
            } else if ("everyday".equals(type)) {
                repeatType = EVERYDAY;
                tv_repeat_type.setText(R.string.str_everyday);
                ll_day.setVisibility(View.GONE);
            } else if ("once".equals(type)) {
                repeatType = ONCE;
                tv_repeat_type.setText(R.string.str_once);
                ll_day.setVisibility(View.GONE);
            }
        }
    }
}
