/*
 * Lets the user pick an hour, minute and repeat rule for a timer, then hands it back to the
 * calling activity as a TIMER StrategyCondition under the "data" extra. init fills two PickerViews
 * with zero-padded numbers and seeds hour and minute from the device clock. The picker listeners,
 * the repeat dialog and the seven weekday toggles then update the shared fields: hour, minute,
 * repeatType and the *IsClick flags. When the confirm text is tapped, onClick picks one of three
 * builders by repeatType to encode those fields as an actTime string, sets the result and
 * finishes. onActivityResult offers a second route that sets the repeat rule from another screen's
 * result.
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

public class AddTimerActivity extends BaseActivity implements View.OnClickListener {

    //只执行一次
    private final int ONCE = 1;
    //每天执行
    private final int EVERYDAY = 2;
    //自定义
    private final int CUSTOM = 3;
    /**
     * Decides which actTime builder onClick uses. The ONCE default means that confirming without
     * ever opening the repeat row produces a one-off timer.
     */
    private int repeatType = ONCE;
    /**
     * Chosen time in 24-hour form. init seeds it from the clock, and each picker selection
     * overwrites it. The raw ints go into actTime without zero padding.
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

    /**
     * Toggle state of each weekday button, flipped by the init*OnClick methods and read only by
     * getActTimeForCustom. Nothing resets these flags when the repeat type moves away from CUSTOM,
     * so earlier picks return if CUSTOM is chosen again.
     */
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

    /**
     * Binds the views and click listeners and prepares both pickers. getCurrentTime must run
     * before the setSelected calls; otherwise hour and minute are still 0 and the pickers would
     * open at 00:00 instead of the current time.
     */
    private void init() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        String command = (String) getIntent().getSerializableExtra("command");
        RelativeLayout rl_select_repeat = (RelativeLayout) findViewById(R.id.rl_select_repeat);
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


        // Hour labels run from "00" to "23", and position i holds the value i, so the int hour can
        // be passed to setSelected directly. Integer.valueOf in the listener strips the padding
        // again: "07" becomes 7.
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

        // Minute labels use the same scheme with 60 entries, "00" to "59", so minute also serves
        // as its own position.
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
     * Shows a dialog anchored to the bottom of the screen with once, every day, custom and cancel.
     * Each repeat choice dismisses it, sets repeatType, relabels the row and shows ll_day only for
     * CUSTOM. As a result, the weekday row is visible exactly when getActTimeForCustom will read
     * the weekday flags.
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

        tv_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                repeatType = CUSTOM;
                tv_repeat_type.setText(R.string.str_custom);
                ll_day.setVisibility(View.VISIBLE);
            }
        });


        tv_once.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                repeatType = ONCE;
                tv_repeat_type.setText(R.string.str_once);
                ll_day.setVisibility(View.GONE);
            }
        });

        bottomDialog.setContentView(contentView);
        // The params are read only after setContentView has attached the view; a view inflated
        // with a null root has no layout params before that. The width is then forced to the full
        // screen width.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // Tapping outside or choosing cancel closes the dialog and leaves repeatType unchanged.
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Confirm wraps the chosen time and repeat rule in a TIMER condition. repeatType is
            // only ever assigned the three constants, so one of the cases always fills actTime.
            case R.id.tv_right:
                StrategyCondition strategyCondition = new StrategyCondition();
                strategyCondition.setCondType(Strategy.ConditionType.TIMER);
                //添加定时任务触发条件bean
                String actTime = "";
                switch (repeatType) {
                    case ONCE:
                        actTime = getActTimeForOnce();
                        break;
                    case EVERYDAY:
                        actTime = getActTimeForEveryday();
                        break;
                    case CUSTOM:
                        actTime = getActTimeForCustom();
                        break;
                }
                strategyCondition.setActTime(actTime);
                // The caller reads the condition from the "data" extra, and the activity closes
                // right after.
                setResult(RESULT_OK, new Intent().putExtra("data", strategyCondition));
                finish();
                break;
            case R.id.rl_select_repeat:
                showRepeatDialog();
                break;
            case R.id.tv_sunday:
                // 星期天按钮
                initSundayOnClick();
                break;
            case R.id.tv_monday:
                // 星期一按钮
                initMondayOnClick();
                break;
            case R.id.tv_tuesday:
                // 星期二按钮
                initTuesdayOnClick();
                break;
            case R.id.tv_wednesday:
                // 星期三按钮
                initWednesdayOnClick();
                break;
            case R.id.tv_thursday:
                // 星期四按钮
                initThursdayOnClick();
                break;
            case R.id.tv_friday:
                // 星期五按钮
                initFridayOnClick();
                break;
            case R.id.tv_saturday:
                // 星期六按钮
                initSaturdayOnClick();
                break;
        }
    }

    /**
     * Splits a millisecond timestamp into local hour (0-23) and minute, using the device's default
     * time zone.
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
        // Encodes year-month-day-hour-minute-0-# for the next time the picked hour and minute
        // occur. If that time is already earlier than now, the date moves to tomorrow (across a
        // month or year end); an equal time keeps today. Time.month is 0-based, hence the +1.
        // Example: at 08:30 on day 14 of month index 2, picking 07:05 yields year-3-15-7-5-0-#,
        // while picking 09:00 keeps day 14. No field is zero-padded.
        Time t = new Time();
        t.set(System.currentTimeMillis());
        if (hour < t.hour || (hour == t.hour && minute < t.minute)) {
            t.monthDay++;
            t.normalize(true);
        }
        int year = t.year;
        int month = t.month + 1;
        int day = t.monthDay;
        return year + "-" + month + "-" + day + "-" + hour + "-" + minute + "-" + "0" + "-" + "#";
    }

    /**
     * 每天返回
     */
    private String getActTimeForEveryday() {
        // Lists the weekdays 1 to 7 for every day. For 07:05 this gives #-#-#-7-5-0-1,2,3,4,5,6,7,
        // the same layout getActTimeForCustom produces when all seven days are set.
        return "#-#-#-" + hour + "-" + minute + "-" + 0 + "-" + 1 + "," + 2 + "," + 3 + "," + 4 + "," + 5 + "," + 6 + "," + 7;
    }


    /**
     * If no weekday is selected, this falls back to the one-off encoding, so the day list is never
     * empty. Otherwise it emits #-#-#-hour-minute-0- and then the selected days in Monday=1 to
     * Sunday=7 order, whatever order they were clicked in. Each day is followed by a comma, and
     * the final substring drops the trailing one. Example: Sunday and Monday chosen at 21:00 gives
     * #-#-#-21-0-0-1,7.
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
        // Sunday is tested last and numbered 7, although its button and flag come first everywhere
        // else in this class.
        if (sundayIsClick) {
            builder.append("7");
            builder.append(",");
        }
        return builder.substring(0, builder.length() - 1);
    }

    // 星期天按钮点击事件处理
    private void initSundayOnClick() {
        // Flips the flag and swaps the look to match. When checked, the button gets the checked
        // drawable with white text; when unchecked, a plain white background with black text. The
        // look follows this flag alone, so both must change together.
        if (sundayIsClick == false) {
            tv_sunday.setBackgroundResource(R.drawable.bg_for_tv_checked);
            tv_sunday.setTextColor(getResources().getColor(R.color.white));
            sundayIsClick = true;
        } else {
            tv_sunday.setBackgroundResource(R.color.white);
            tv_sunday.setTextColor(mContext.getResources().getColor(R.color.text_black));
            sundayIsClick = false;
        }
    }

    // 星期一按钮点击事件处理
    private void initMondayOnClick() {
        // Monday toggle, same scheme as Sunday; its flag contributes day 1 to the custom encoding.
        if (mondayIsClick == false) {
            tv_monday.setBackgroundResource(R.drawable.bg_for_tv_checked);
            tv_monday.setTextColor(getResources().getColor(R.color.white));
            mondayIsClick = true;
        } else {
            tv_monday.setBackgroundResource(R.color.white);
            tv_monday.setTextColor(mContext.getResources().getColor(R.color.text_black));
            mondayIsClick = false;
        }
    }

    // 星期二按钮点击事件处理
    private void initTuesdayOnClick() {
        // Tuesday toggle; its flag contributes day 2.
        if (tuesdayIsClick == false) {
            tv_tuesday.setBackgroundResource(R.drawable.bg_for_tv_checked);
            tv_tuesday.setTextColor(getResources().getColor(R.color.white));
            tuesdayIsClick = true;
        } else {
            tv_tuesday.setBackgroundResource(R.color.white);
            tv_tuesday.setTextColor(mContext.getResources().getColor(R.color.text_black));
            tuesdayIsClick = false;
        }
    }

    // 星期三按钮点击事件处理
    private void initWednesdayOnClick() {
        // Wednesday toggle; its flag contributes day 3.
        if (wednesdayIsClick == false) {
            tv_wednesday.setBackgroundResource(R.drawable.bg_for_tv_checked);
            tv_wednesday.setTextColor(getResources().getColor(R.color.white));
            wednesdayIsClick = true;
        } else {
            tv_wednesday.setBackgroundResource(R.color.white);
            tv_wednesday.setTextColor(mContext.getResources().getColor(R.color.text_black));
            wednesdayIsClick = false;
        }
    }

    // 星期四按钮点击事件处理
    private void initThursdayOnClick() {
        // Thursday toggle; its flag contributes day 4.
        if (thursdayIsClick == false) {
            tv_thursday.setBackgroundResource(R.drawable.bg_for_tv_checked);
            tv_thursday.setTextColor(getResources().getColor(R.color.white));
            thursdayIsClick = true;
        } else {
            tv_thursday.setBackgroundResource(R.color.white);
            tv_thursday.setTextColor(mContext.getResources().getColor(R.color.text_black));
            thursdayIsClick = false;
        }
    }

    // 星期五按钮点击事件处理
    private void initFridayOnClick() {
        // Friday toggle; its flag contributes day 5.
        if (fridayIsClick == false) {
            tv_friday.setBackgroundResource(R.drawable.bg_for_tv_checked);
            tv_friday.setTextColor(getResources().getColor(R.color.white));
            fridayIsClick = true;
        } else {
            tv_friday.setBackgroundResource(R.color.white);
            tv_friday.setTextColor(mContext.getResources().getColor(R.color.text_black));
            fridayIsClick = false;
        }
    }

    // 星期六按钮点击事件处理
    private void initSaturdayOnClick() {
        // Saturday toggle; its flag contributes day 6.
        if (saturdayIsClick == false) {
            tv_saturday.setBackgroundResource(R.drawable.bg_for_tv_checked);
            tv_saturday.setTextColor(getResources().getColor(R.color.white));
            saturdayIsClick = true;
        } else {
            tv_saturday.setBackgroundResource(R.color.white);
            tv_saturday.setTextColor(mContext.getResources().getColor(R.color.text_black));
            saturdayIsClick = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are processed. A cancelled child screen leaves the repeat setting
        // unchanged.
        if (RESULT_OK != resultCode) {
            return;
        }
        //选择重复设置
        if (1000 == requestCode) {
            // Request code 1000 carries a "type" extra of custom, everyday or once. Each value
            // applies the same three changes as the matching dialog option. Any other value leaves
            // the state unchanged.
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
