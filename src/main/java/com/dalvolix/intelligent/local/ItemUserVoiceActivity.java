/*
 * Shows one voiceprint permission entry passed in the intent and lets a household member with role
 * 1 delete it on the gateway. initview reads the "device" and "gateway" extras, titles the screen
 * by device name or scene limit, and turns the entry's time-limit string into start and end
 * labels, which two time-picker dialogs can rewrite. Deletion sends a command through Messenger to
 * the gateway's ZigBee MAC after a confirm dialog. The reply arrives as an EventMessage, which
 * this activity receives only between onStart and onStop.
 */
package com.dalvolix.intelligent.local;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.model.CommandProducer;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.VoiceLimit;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.view.TwoButtonDialog;

import demo.homelink.iot.demo.index.entitys.HouseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemUserVoiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message type matched in onEventMainThread for the gateway's reply to a delete command; the
     * event's type must also equal this class's name.
     */
    public static final int DELECT_VOICE_ID_RESULT = 98;
    private TextView tv_right;
    private ImageView iv_back;
    private FrameLayout fl_right;
    private TextView tv_title;
    TextView tv_starttime, tv_endtime;
    /**
     * Start time chosen in the dialog; starttime holds its "HH:mm" text as built by getTime.
     */
    int starthour = 0, startminute = 0;
    String starttime = "";
    /**
     * endtime starts as "22:00" but is overwritten with the cal time once the end dialog opens;
     * the parsed limit only ever goes into the labels, never into these fields.
     */
    int endhour = 0, endminute = 0;
    String endtime = "22:00";
    Button btdelect;
    /**
     * One dialog shared by both pickers; each opening swaps in a fresh time_dialog layout and
     * attaches new listeners.
     */
    AlertDialog dialog;
    private Gateway gateway;
    /**
     * Created on the first picker opening and never refreshed, so every later opening seeds the
     * fields with that same first moment.
     */
    Calendar cal;
    /**
     * Currently selected house; its role gates deletion, and null leads to an add-house prompt
     * instead.
     */
    HouseBean checkHouse;

    private VoiceLimit.permissionOneModel permissionOneModel;
    /**
     * Runs on the main thread for each posted EventMessage while registered. optInt yields 0 when
     * "result" is missing, so a reply without that key counts as success. Success shows a
     * "deleted" toast and closes the screen, any other code only shows the failure toast, and null
     * data is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        String eventType = event.getEventType();
        int messageType = event.getMessageType();
        if(eventType.equals(ItemUserVoiceActivity.class.getName())){
            switch(messageType) {
                case DELECT_VOICE_ID_RESULT:
                    JSONObject data = (JSONObject) event.getEventData();
                    if (data != null) {
                        int result = data.optInt("result");
                        if (result == 0) {
                            ToastUtil.showShortMessage(mContext, "删除声纹权限成功");
                            finish();
                        } else {
                            ToastUtil.showShortMessage(mContext, "删除声纹权限失败");
                        }
                    }
                    break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_user_voice);
        initview();

    }

    private void initview() {
        checkHouse = HouseBean.getCheckHousBean(mContext);
        permissionOneModel = (VoiceLimit.permissionOneModel) getIntent().getSerializableExtra("device");
        gateway= (Gateway) getIntent().getSerializableExtra("gateway");
        // Without the "device" extra nothing below runs, so no view is bound and no listener is
        // set.
        if(permissionOneModel==null){
            return;
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        fl_right = (FrameLayout) findViewById(R.id.fl_right);
        tv_starttime = (TextView) findViewById(R.id.tv_start_time);
        String timelimit = permissionOneModel.getTimelimit();
        tv_endtime = (TextView) findViewById(R.id.tv_end_time);
        // Type 1 entries name a device; any other type is titled with its scene limit.
        if(permissionOneModel.getType()==1){
            tv_title.setText(permissionOneModel.getDevname());
        }else{
            tv_title.setText(permissionOneModel.getScenelimit());
        }

        // The limit is split at its first colon. The part before it loses its first six characters
        // and the part after it loses the colon plus six more; each part then keeps its text up to
        // its second dash as hour-minute. Example: a begin part of six characters then "16-30-00"
        // becomes "16-30", hour 16 maps through checkTimeHour to 0, and the label reads "00:30";
        // an end part ending "23-59-00" yields "07:59".
        if(timelimit!=null){
            int index=timelimit.indexOf(":");
            String begin=timelimit.substring(0,index);
            String end=timelimit.substring(index,timelimit.length());
            try {
                begin = begin.substring(6, begin.length());
                begin = begin.substring(0, begin.indexOf("-", begin.indexOf("-") + 1));
                int index_begin1 = begin.indexOf("-");
                int beginh = checkTimeHour(begin.substring(0, index_begin1));
                String beginm = begin.substring((index_begin1 + 1), begin.length());
                end = end.substring(7, end.length());
                end = end.substring(0, end.indexOf("-", end.indexOf("-") + 1));
                int endindex1 = end.indexOf("-");
                int endh = checkTimeHour(end.substring(0, endindex1));
                String endm = end.substring((endindex1 + 1), end.length());
                tv_starttime.setText(getTime(beginh, Integer.parseInt(beginm)));
                tv_endtime.setText(getTime(endh, Integer.parseInt(endm)));
            }catch (Exception e){
                tv_starttime.setText("00:00");
                tv_endtime.setText("00:00");
            }
        }
        findViewById(R.id.rl_start_timer);
        findViewById(R.id.rl_end_timer);
        findViewById(R.id.lin_able_device).setOnClickListener(this);
        findViewById(R.id.lin_able_scene).setOnClickListener(this);
        btdelect=(Button)findViewById(R.id.bt_delect_voice);
        btdelect.setOnClickListener(this);
        dialog = new AlertDialog.Builder(this).create();
        fl_right.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tv_title.getPaint().setFakeBoldText(true);
        tv_right.setText("");
        tv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts until onStop, so a delete reply that arrives while the screen is
        // stopped is not seen here.
        Messenger.register(this);
        // Only role 1 keeps the delete button. With no house selected the button stays, and
        // tapping it shows the add-house prompt.
        if(checkHouse!=null&&checkHouse.getRole()!=1){
            btdelect.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    /**
     * Dispatches by view id: the timer rows open the shared time dialog, back closes the screen,
     * and the delete button runs the role-checked confirm flow.
     */
    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_start_timer:
                // The dialog is shown before its window content is replaced, because AlertDialog
                // installs its own layout when first shown and would overwrite content set
                // earlier.
                dialog.show();
                dialog.getWindow().setContentView(R.layout.time_dialog);
                ((TimePicker) dialog.getWindow().findViewById(R.id.time_picker)).setIs24HourView(true);
                if(cal==null){
                    cal=Calendar.getInstance();
                }
                // Seeds the start fields from cal so that confirming without touching the picker
                // still yields a time; the picker itself is not moved to this value.
                starthour =cal.get(Calendar.HOUR_OF_DAY);
                startminute=cal.get(Calendar.MINUTE);
                starttime=getTime(starthour, startminute);
                ((TimePicker) dialog.getWindow().findViewById(R.id.time_picker)).setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    // Each wheel change rebuilds starttime, so the sure button only has to copy it
                    // into the label.
                    @Override
                    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                        starthour = hourOfDay;
                        startminute = minute;
                        starttime=getTime(starthour, startminute);
                    }
                });

                dialog.getWindow().findViewById(R.id.time_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        try {
                            sdf.parse(starthour + ":" + startminute);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Only the label changes; nothing is sent to the gateway from this dialog.
                        tv_starttime.setText(starttime);
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.rl_end_timer:
                dialog.show();
                dialog.getWindow().setContentView(R.layout.time_dialog);
                ((TimePicker) dialog.getWindow().findViewById(R.id.time_picker)).setIs24HourView(true);
                if(cal==null){
                    cal=Calendar.getInstance();
                }
                // Same flow as the start picker, but it writes the end fields and the end label.
                endhour = cal.get(Calendar.HOUR_OF_DAY);
                endminute=cal.get(Calendar.MINUTE);
                endtime=getTime(endhour, endminute);


                ((TimePicker) dialog.getWindow().findViewById(R.id.time_picker)).setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                        endhour = hourOfDay;
                        endminute = minute;
                        endtime=getTime(endhour, endminute);
                    }
                });

                dialog.getWindow().findViewById(R.id.time_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        try {
                            sdf.parse(endhour + ":" + endminute);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        tv_endtime.setText(endtime);
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.bt_delect_voice:
                // With no house it shows the add-equipment prompt; role 1 gets a confirm dialog;
                // any other role gets a toast saying family members cannot delete voiceprints.
                if(checkHouse!=null){
                    if(checkHouse.getRole()==1){
                        TwoButtonDialog twoButtonDialog=new TwoButtonDialog(mContext);
                        twoButtonDialog.setContent("确定删除这个声纹权限吗?");
                        twoButtonDialog.setSureListerner(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                // Builds the delete command from the entry's user id and
                                // permission id and sends it to the gateway's ZigBee MAC, then
                                // closes the screen at once. A JSONException while building it is
                                // logged, and the screen stays open.
                                Messenger.sendRemoteMessage(CommandProducer.DelectVoiceLimit(permissionOneModel.getUserid(),
                                            permissionOneModel.getPermissionid()),gateway.getZigbeeMac());
                                finish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The confirm dialog is dismissed after either outcome.
                                twoButtonDialog.dismiss();
                            }
                        });
                        twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                twoButtonDialog.dismiss();
                            }
                        });
                        twoButtonDialog.show();
                    }else{
                        ToastUtil.showShortMessage(mContext,"家庭成员不可删除声纹");
                    }
                }else{
                    ToastUtil.showShortMessage(mContext, R.string.page_index_main_no_house_add_equipment);
                }
                break;
        }
    }


    /**
     * Pads each part below 10 with one leading zero: (7, 5) gives "07:05", (12, 5) gives "12:05",
     * and (12, 30) gives "12:30".
     */
    private String getTime(int h, int m) {
        String time = "";
        if(h<10&&m<10){
            time="0"+h+":"+"0"+m;
        }else if(h<10){
            time="0"+h+":"+m;
        }else if(m<10){
            time=h+":"+"0"+m;
        }else{
            time=h+":"+m;
        }
        return time;
    }

    /**
     * Adds eight hours and wraps past midnight for 0 to 23: 16 to 23 become 0 to 7, and anything
     * else becomes the value plus 8, so 9 gives 17 and 15 gives 23. Values above 23 are not
     * wrapped, so 30 gives 38. Integer.parseInt throws NumberFormatException on non-digit text,
     * and the caller's catch turns that into "00:00" labels.
     */
    private int checkTimeHour(String substring) {
        int seletedIndex = 0;
       int index=Integer.parseInt(substring);
        if (index == 16) {
            seletedIndex = 0;
        } else if (index == 17) {
            seletedIndex = 1;
        }else if (index == 18) {
            seletedIndex = 2;
        }else if (index == 19) {
            seletedIndex = 3;
        }else if (index == 20) {
            seletedIndex = 4;
        }else if (index == 21) {
            seletedIndex = 5;
        }else if (index == 22) {
            seletedIndex = 6;
        }else if (index == 23) {
            seletedIndex = 7;
        }else{
            seletedIndex=index+8;
            if (seletedIndex < 10) {
                seletedIndex = seletedIndex + 0;
            }
        }
        return seletedIndex;
    }
}
