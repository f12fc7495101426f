/*
 * Builds one voice-permission rule for the voiceprint device passed in by the caller, then sends
 * it to the gateway. The user picks either a target device or a scene through child list screens,
 * whose answers arrive in onActivityResult. The start and end times come from a shared time-picker
 * dialog. These choices stay in the activity's fields until "完成" is pressed. onClick then checks
 * role, target and time range, turns the times into pattern strings, fills a VoiceLimit and sends
 * it through VoiceLimit.addVoiceLimit with the gateway's Zigbee MAC while a loading dialog shows.
 * The reply returns as an EventMessage on the main thread, which this screen only listens for
 * between onStart and onStop.
 */
package com.dalvolix.intelligent.local;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.model.AbsDevice;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.Strategy;
import com.dalvolix.intelligent.local.model.VoiceLimit;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.view.LoadingDialog;

import demo.homelink.iot.demo.index.entitys.HouseBean;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AddVoiceLimitActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private FrameLayout fl_right;
    private TextView tv_title;
    private TextView tv_right;
    TextView tv_starttime;
    TextView tv_endtime;
    /**
     * The chosen start and end times, kept both as hour/minute numbers for comparison and as
     * "HH:mm" text for display; both default to 00:00 when the user never opens a picker.
     */
    int starthour = 0;
    int startminute = 0;
    String starttime = "00:00";
    int endhour = 0;
    int endminute = 0;
    String endtime = "00:00";
    Calendar cal;
    AlertDialog dialog;
    /**
     * Labels showing the chosen device and the chosen scene; each is cleared when the other kind
     * is picked.
     */
    TextView tvdevice;
    TextView tvscene;
    private Gateway gateway;
    LoadingDialog myDialog;
    HouseBean checkHouse;

    /**
     * The chosen target: deviceid and devicename are set together from the device list, and
     * sceneid from the scene list. An empty string means nothing is chosen, and onActivityResult
     * keeps at most one of the two kinds non-empty.
     */
    String deviceid = "";
    String devicename = "";
    String sceneid = "";
    int deviceep;
    /**
     * The voiceprint device from the "device" extra; its id becomes the rule's voice id.
     */
    private Device device;

    /**
     * Handles the gateway's reply to the add request. Only events whose type is this class name
     * and whose message type is 100 are taken, and a null payload is ignored. A "result" of 0
     * (optInt also yields 0 when the key is absent) shows a success toast, closes the loading
     * dialog and finishes. Any other value only shows a failure toast and leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {

        // 按照事件类型和消息类型判断是哪种事件
        if (event.getEventType().equals(AddVoiceLimitActivity.class.getName()) && event.getMessageType() == 100) {
            JSONObject object = (JSONObject) event.getEventData();
            if (object == null) {
                return;
            }
            int result = object.optInt("result");
            if (result == 0) {
                ToastUtil.showShortMessage(mContext, "新增声纹权限成功");
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                finish();

            } else {
                ToastUtil.showShortMessage(mContext, "新增声纹权限失败");
            }
        }
    }

    /**
     * Request codes for startActivityForResult, matched in onActivityResult to tell the device
     * list's reply from the scene list's.
     */
    public static final int ADD_VOICE_DEVICE_RESULT = 0X61;
    public static final int ADD_VOICE_SCENC_RESULT = 0X62;
    public static final int ADD_VOICEID_RESULT = 0X64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_voice_limit);
        initview();

    }

    /**
     * Reads the selected house, the voiceprint device and its gateway, then wires up the views.
     * Without a "device" extra it returns before any listener is set, so the layout shows but no
     * tap does anything.
     */
    private void initview() {
         checkHouse = HouseBean.getCheckHousBean(mContext);
        device = (Device) getIntent().getSerializableExtra("device");
        if (device == null) {
            return;
        }
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        tv_starttime = findViewById(R.id.tv_start_time);
        tv_endtime = findViewById(R.id.tv_end_time);
        findViewById(R.id.rl_start_timer).setOnClickListener(this);
        findViewById(R.id.rl_end_timer).setOnClickListener(this);
        findViewById(R.id.lin_able_device).setOnClickListener(this);
        findViewById(R.id.lin_able_scene).setOnClickListener(this);

        // One AlertDialog is created here and reused for both the start and end pickers; each show
        // replaces its content view with time_dialog.
        dialog = new AlertDialog.Builder(this).create();
        tvscene = findViewById(R.id.tv_able_scene);
        tvdevice = findViewById(R.id.tv_able_device);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        fl_right = findViewById(R.id.fl_right);
        fl_right.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);

        tv_title.setText("添加权限");
        tv_title.getPaint().setFakeBoldText(true);
        tv_right.setText("完成");
        tv_right.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here is paired with unregistration in onStop, so the subscription only
        // spans the time the screen is visible.
        Messenger.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.lin_able_device:
                // Opens the device list (or, below, the scene list) for this gateway; the pick
                // comes back in onActivityResult under the matching request code.
                intent = new Intent(mContext, LocalDeviceListActivity.class);
                intent.putExtra("gateway", gateway);
                startActivityForResult(intent, ADD_VOICE_DEVICE_RESULT);
                break;
            case R.id.lin_able_scene:
                intent = new Intent(mContext, LocalSenceListActivity.class);
                intent.putExtra("gateway", gateway);
                startActivityForResult(intent, ADD_VOICE_SCENC_RESULT);
                break;
            case R.id.rl_start_timer:
                dialog.show();
                dialog.getWindow().setContentView(R.layout.time_dialog);
                ((TimePicker) dialog.getWindow().findViewById(R.id.time_picker)).setIs24HourView(true);
                // The start fields take the current time as soon as the dialog opens, so
                // confirming without turning the wheel uses the current time. The listener then
                // tracks every wheel change, and the sure button copies the text to the label.
                cal = Calendar.getInstance();
                starthour = cal.get(Calendar.HOUR_OF_DAY);
                startminute = cal.get(Calendar.MINUTE);
                starttime = getTime(starthour, startminute);
                ((TimePicker) dialog.getWindow().findViewById(R.id.time_picker)).setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker view, int h, int m) {
                        starthour = h;
                        startminute = m;
                        starttime = getTime(starthour, startminute);
                    }
                });
                dialog.getWindow().findViewById(R.id.time_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_starttime.setText(starttime);
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.rl_end_timer:
                dialog.show();
                dialog.getWindow().setContentView(R.layout.time_dialog);
                ((TimePicker) dialog.getWindow().findViewById(R.id.time_picker)).setIs24HourView(true);
                // Same flow as the start picker, but it writes the end fields and the end label.
                cal = Calendar.getInstance();
                endhour = cal.get(Calendar.HOUR_OF_DAY);
                endminute = cal.get(Calendar.MINUTE);
                endtime = getTime(endhour, endminute);
                ((TimePicker)
                        dialog.getWindow().findViewById(R.id.time_picker)).setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker view, int h, int m) {
                        endhour = h;
                        endminute = m;
                        endtime = getTime(endhour, endminute);
                    }
                });
                dialog.getWindow().findViewById(R.id.time_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_endtime.setText(endtime);
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_right:
              // Only a house member with role 1 may add a rule; if no house is selected, the tap
              // is silently ignored.
              HouseBean houseBean=  HouseBean.getCheckHousBean(mContext);
              if (houseBean==null){
                  return;
              }
              if (houseBean.getRole()!=1){
                  ToastUtil.showShortMessage(mContext, "家庭成员不可添加声纹权限");
                  return;
              }
                // Exactly one target must be set, so having neither or both is rejected with a
                // toast.
                if (sceneid.equals("") &&deviceid.equals("") ){
                    ToastUtil.showShortMessage(mContext, "请选择场景或设备");
                    return;
                }
                if (!sceneid.equals("") &&!deviceid.equals("") ){
                    ToastUtil.showShortMessage(mContext, "场景或设备只可选择一个,请重新选择");
                    return;
                }
                  String start="";
                  String end="";
                  // Both strings are always non-null here, since they start as "00:00" and getTime
                  // never returns null, so this block always runs.
                  if (starttime!=null&&endtime!=null){
                      // The end must be strictly after the start within one day: 10:15 to 10:15
                      // and 23:00 to 01:00 are both rejected. This check uses the picked hours,
                      // not the shifted copies made below.
                      if (starthour>endhour){
                          ToastUtil.showShortMessage(mContext, "请选择正确时间,开始时间小于结束时间");
                          return;
                      }else if (starthour==endhour){
                          if (startminute>=endminute){
                              ToastUtil.showShortMessage(mContext, "请选择正确时间,开始时间小于结束时间");
                              return;
                          }

                      }
                      // 小时减8, 小于8时回绕到前一天
                      int sh=starthour;
                      if (sh<8){
                          sh=checkTime(sh);
                      }else {
                          // The shift works on copies and leaves the fields as picked. A picked
                          // 09:30 gives hour 1 and text "1:30" with no zero padding, and 05:07
                          // goes through checkTime to "21:7".
                          sh=sh-8;
                      }
                      String st=Integer.toString(sh)+":"+Integer.toString(startminute);
                      int eh=endhour;
                      if (eh<8){
                          eh=checkTime(eh);
                      }else {
                          eh=eh-8;
                      }
                      String et=Integer.toString(eh)+":"+Integer.toString(endminute);


                      // Each time becomes a '-'-separated pattern with '#' in the first three and
                      // the last positions, the hour and minute in the middle and a 0 after them:
                      // "1:30" gives "#-#-#-1-30-0-#".
                      start="#-#-#-"+st.replace(":","-")+"-"+"0"+"-#";
                      end="#-#-#-"+et.replace(":","-")+"-"+"0"+"-#";
                  }
                   // The rule type is 2 for a scene, with the scene name as its id, and 1 for a
                   // device, with its id and name. Both kinds carry the voiceprint device id and
                   // the two time patterns.
                   VoiceLimit  voiceLimit=new VoiceLimit();

                if (!sceneid.equals( "")) {
                    voiceLimit.setType(2);
                    voiceLimit.setVoiceId(device.getId());
                    voiceLimit.setSceneid(sceneid);
                    voiceLimit.setEndTime(end);
                    voiceLimit.setStartTime(start);
                }else if (!deviceid.equals("") &&!devicename.equals("")){
                    voiceLimit.setType(1);
                    voiceLimit.setDn(devicename);
                    voiceLimit.setVoiceId(device.getId());
                    voiceLimit.setEndTime(end);
                    voiceLimit.setStartTime(start);
                    voiceLimit.setDeviceid( deviceid);
                    voiceLimit.setEp(deviceep);
                }
                // The request goes out before the loading dialog appears. The dialog cannot be
                // closed by an outside touch or by back, only by its cancel button or by a success
                // reply.
                VoiceLimit.addVoiceLimit(voiceLimit,gateway.getZigbeeMac());


                myDialog = new LoadingDialog(mContext);
                myDialog.setLoadingStyle(LoadingDialog.Type.WAVE);
                myDialog.setCanceledOnTouchOutside(false);
                myDialog.setCancelable(false);
                myDialog.setContent("请稍候");
                myDialog.addNegativeButton(R.string.str_cancle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (myDialog != null && myDialog.isShowing()) {

                            myDialog.dismiss();
                        }

                    }
                });
                myDialog.show();
                break;
            default:
                return;
        }
    }

    /**
     * Pads hour and minute to two digits each: (7, 5) gives "07:05", (12, 5) gives "12:05", (12,
     * 30) gives "12:30".
     */
    private String getTime(int hour, int minute) {
        String time;
        if (hour < 10 && minute < 10) {
            time = "0" + hour + ":" + "0" + minute;
        } else if (hour < 10) {
            time = "0" + hour + ":" + minute;
        } else if (minute < 10) {
            time = hour + ":" + "0" + minute;
        } else {
            time = hour + ":" + minute;
        }
        return time;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled list screen leaves the current selection untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (ADD_VOICE_DEVICE_RESULT == requestCode) {
            // Only the first entry of the returned list is used. A device with a null or empty
            // name falls back to its gateway id, both on screen and in the rule, and the label
            // also shows its endpoint.
            List<AbsDevice> chooseDevice = (List<AbsDevice>) data.getSerializableExtra("data");
            if (chooseDevice != null && chooseDevice.size() > 0) {
                deviceid = chooseDevice.get(0).getId();
                if (chooseDevice.get(0).getName() != null && !chooseDevice.get(0).getName().equals("")) {
                    devicename = chooseDevice.get(0).getName();
                } else {
                    devicename = chooseDevice.get(0).getGatewayId();
                }

                int end = chooseDevice.get(0).getEndpointId();
                deviceep = end;
                tvdevice.setText(devicename + "(端口:" + end + ")");
                // Choosing a device drops any chosen scene, which keeps the target to one kind.
                if (!sceneid.equals("")) {
                    sceneid = "";
                    tvscene.setText("");
                }


            }
        } else if (ADD_VOICE_SCENC_RESULT == requestCode) {
            List<Strategy> chooseScence = (List<Strategy>) data.getSerializableExtra("data");
            if (chooseScence != null && chooseScence.size() > 0) {
                // A scene is identified by its name, which is both stored as sceneid and shown.
                sceneid = chooseScence.get(0).getName();
                tvscene.setText(sceneid);
                // Choosing a scene clears the device fields; the test is on devicename, which is
                // always set together with deviceid.
                if (!devicename.equals("")) {
                    devicename = "";
                    deviceid = "";
                    tvdevice.setText("");
                }
            }
        }
    }

    // 小于8的小时减8后回绕到前一天 (0 -> 16, 7 -> 23)
    private int checkTime(int hour){
        // Returns hour + 16 for 1 through 7; any other value, including 0, returns 16. Callers
        // only pass hours below 8.
        if (hour == 7) {
            return 23;
        } else if (hour == 6) {
            return 22;
        } else if (hour == 5) {
            return 21;
        } else if (hour == 4) {
            return 20;
        } else if (hour == 3) {
            return 19;
        } else if (hour == 2) {
            return 18;
        } else if (hour == 1) {
            return 17;
        } else {
            return 16;
        }
    }
}
