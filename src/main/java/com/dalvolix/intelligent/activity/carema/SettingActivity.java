/*
 * Shows and edits one camera's settings. The camera comes from the launching intent and is wrapped
 * in a device session. Its settings profile is fetched through the SDK singleton, and updateData
 * flattens that profile into SettingInfo rows that SettingItemAdapter displays. A row click goes
 * to showConfigurationDialog, which either runs a direct device command (WiFi list, SD card info,
 * SD card format) or opens a choice or text dialog. The result of that dialog is converted by
 * updateValueToServer into a setting attribute and saved at a profile path. Whether the relay ids
 * from the intent are non-empty decides, both when loading and when saving, which source id and
 * channel are sent to the SDK.
 */
package com.dalvolix.intelligent.activity.carema;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.dalvolix.intelligent.utils.SystemUtils;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.CLXDeviceSession;
import com.v2.clsdk.esd.CameraSettingParams;
import com.v2.clsdk.model.CameraInfo;
import com.v2.settings.bean.AntiFlicker;
import com.v2.settings.bean.BaseSettingAttribute;
import com.v2.settings.bean.CameraImageRotate;
import com.v2.settings.bean.CameraSound;
import com.v2.settings.bean.CloudRecord;
import com.v2.settings.bean.EmailNotification;
import com.v2.settings.bean.FaceDetection;
import com.v2.settings.bean.HDVideo;
import com.v2.settings.bean.MotionDetection;
import com.v2.settings.bean.NightVision;
import com.v2.settings.bean.NotificationInterval;
import com.v2.settings.bean.PIRDetection;
import com.v2.settings.bean.Profile;
import com.v2.settings.bean.SoundDetection;
import com.v2.settings.bean.Status;
import com.v2.settings.bean.StatusLight;
import com.v2.settings.bean.Title;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.GetCameraWiFiListResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every network or device call below is bracketed by BaseActivity's showLoading before it starts
 * and hideLoading in its callback, and results are reported through showToast.
 */
public class SettingActivity extends BaseActivity {

    /**
     * These three titles are both row labels and dispatch keys: showConfigurationDialog compares a
     * clicked row's title to them ignoring case, so renaming one changes what the row does as well
     * as what it shows.
     */
    private final static String SDCARD = "SD Card";
    private final static String CAMERA_SSID = "CameraSSID";
    private final static String FORMAT_SDCARD = "Format SD Card";

    /**
     * Created in onCreate from mCameraInfo; the WiFi list, SD card info and SD card format tasks
     * talk to the device through it rather than through the SDK singleton.
     */
    private CLXDeviceSession mDeviceSession;

    /**
     * Read from the intent; when it is absent the activity finishes in onCreate, so every later
     * method can assume it is non-null.
     */
    private CameraInfo mCameraInfo;

    // 若是中继通道打开的，则不是null, 用于设备的设置
    private String mRelaySrcId;
    /**
     * Sent together with mRelaySrcId when loading settings, but only mRelaySrcId decides whether
     * the relay branch is taken.
     */
    private String mRelayDid;

    private ListView mSettingListView;
    /**
     * Owns the row list; its setData replaces all rows at once.
     */
    private SettingItemAdapter mSettingItemAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // All three values come from intent extras. The relay ones may be null, which
        // TextUtils.isEmpty treats the same as empty, selecting the direct branch.
        mCameraInfo = (CameraInfo) getIntent().getSerializableExtra("XXXCameraInfo");
        mRelaySrcId = getIntent().getStringExtra("XXXRelaySrcId");
        mRelayDid = getIntent().getStringExtra("XXXRelayDid");

        // Returning right after finish skips setContentView and the load, so no views or session
        // are set up for a missing camera.
        if (mCameraInfo == null) {
            finish();
            return;
        }

        mDeviceSession = new CLXDeviceSession(mCameraInfo);

        setContentView(R.layout.activity_setting);

        // initViews must run before loadCameraSettings, because the load callback calls
        // mSettingItemAdapter.setData and the adapter is created in initViews.
        initViews();
        loadCameraSettings();
    }

    private void initViews() {
        // The application context is used only to obtain a LayoutInflater for the rows.
        mSettingItemAdapter = new SettingItemAdapter(getApplicationContext());

        mSettingListView = (ListView) findViewById(R.id.setting_lv_list);
        mSettingListView.setAdapter(mSettingItemAdapter);
        // ListView delivers clicks only for rows the adapter reports as enabled, which are the
        // rows built with isConfigurable true.
        mSettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SettingInfo settingInfo = mSettingItemAdapter.getItem(position);

                // getItem returns null for a position past the end of the list, and such a click
                // is ignored.
                if (settingInfo != null)
                    showConfigurationDialog(settingInfo);
            }
        });
    }

    /**
     * Fetches the whole profile asynchronously. The loading indicator is hidden first on both
     * outcomes, then a non-null profile rebuilds the list and a null one brings up the retry
     * dialog.
     */
    private void loadCameraSettings() {
        // 加载数据
        showLoading("");

        // Relay mode sends the relay source id and did with the camera's channel number. Direct
        // mode below sends the camera's own source id and did with channel -1.
        if (!TextUtils.isEmpty(mRelaySrcId)) {
            SDKInstance.getInstance().getCurrentSetting(mRelaySrcId, mRelayDid, Integer.valueOf(mCameraInfo.getChannelNo()), new CLCallback<Profile>() {
                @Override
                public void onResponse(Profile result) {
                    hideLoading();

                    if (result != null)
                        updateData(result);
                    else
                        showLoadSettingFailedDialog();
                }
            });
        } else {
            SDKInstance.getInstance().getCurrentSetting(mCameraInfo.getSrcId(), mCameraInfo.getDid(),-1, new CLCallback<Profile>() {
                @Override
                public void onResponse(Profile result) {
                    hideLoading();

                    if (result != null)
                        updateData(result);
                    else
                        showLoadSettingFailedDialog();
                }
            });
        }
    }

    /**
     * The dialog is not cancelable, so the user must choose. Try again reruns loadCameraSettings,
     * which shows loading again, and Cancel closes the activity.
     */
    private void showLoadSettingFailedDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Uh oh...")
                .setMessage("Hmm. We couldn't" +
                        " retrieve the camera info. Can you give it another try?")
                .setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        loadCameraSettings();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Builds one row per setting type the profile carries, in CameraSettingType declaration order,
     * then appends the fixed rows: SSID, optional WiFi quality, MAC address, SD card info and SD
     * card format. Rows built with the three-argument constructor and true are clickable; rows
     * built with the two-argument constructors are display only.
     */
    private void updateData(Profile profile) {
        // The initial capacity is the number of setting types; the list still grows past it
        // because the fixed rows are added after the loop.
        List<SettingInfo> settingList = new ArrayList<>(CameraSettingParams.CameraSettingType.values().length);

        SettingInfo settingInfo = null;

        // Enum values with no case here add nothing. Most cases add a row only when the profile's
        // sub-object is non-null and store its getValue(), so a setting missing from the profile
        // simply has no row.
        for (CameraSettingParams.CameraSettingType type : CameraSettingParams.CameraSettingType.values()) {
            switch (type) {
                case AlertSchedule:
                    // Both the alert schedule holder and its schedules must be non-null. The row
                    // holds the schedules object itself, and its text is that object's
                    // String.valueOf form.
                    if (profile.getAlerts().getScheduleNotSendAlerts() != null && profile.getAlerts().getScheduleNotSendAlerts().getSchedules() != null) {
                        settingInfo = new SettingInfo(type, profile.getAlerts().getScheduleNotSendAlerts().getSchedules());
                        settingList.add(settingInfo);
                    }
                    break;
                case AntiFlickerFrequency:
                    if (profile.getGeneral().getAntiFlicker() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getAntiFlicker().getValue(), true);
                        settingList.add(settingInfo);
                    }
                    break;
                case CameraMicrophone:
                    if (profile.getGeneral().getCameraSound() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getCameraSound().getValue(), true);
                        settingList.add(settingInfo);
                    }
                    break;
                case CameraStatus:
                    if (profile.getGeneral().getStatus() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getStatus().getValue(), true);
                        settingList.add(settingInfo);
                    }
                    break;
                case CameraTimezone:
                    if (profile.getGeneral().getTimeZone() != null) {
                        // Timezone, motion region, both sensitivities and the schedules use the
                        // two-argument constructor. Their rows are therefore shown disabled, and
                        // showConfigurationDialog opens nothing for them.
                        settingInfo = new SettingInfo(type, profile.getGeneral().getTimeZone().getValue());
                        settingList.add(settingInfo);
                    }
                    break;
                case CameraName:
                    if (profile.getGeneral().getTitle() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getTitle().getValue(), true);
                        settingList.add(settingInfo);
                    }
                    break;
                case CloudRecord:
                    if (profile.getGeneral().getCloudRecord() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getCloudRecord().getValue(), true);
                        settingList.add(settingInfo);
                    }
                    break;
                case CloudRecordSchedule:
                    if (profile.getGeneral().getScheduleCloudRecord() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getScheduleCloudRecord().getSchedules());
                        settingList.add(settingInfo);
                    }
                    break;
                case EmailNotification:
                    if (profile.getGeneral().getEmailNotification() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getEmailNotification().getValue(), true);
                        settingList.add(settingInfo);
                    }
                    break;
                case FaceDetection:
                    if (profile.getGeneral().getFaceDetection() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getFaceDetection().getValue(), true);
                        settingList.add(settingInfo);
                    }
                    break;
                case HdVideoStreaming:
                    if (profile.getGeneral().getHdVideo() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getHdVideo().getValue(), true);
                        settingList.add(settingInfo);
                    }
                    break;
                case LED:
                    if (profile.getGeneral().getStatusLight() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getStatusLight().getValue(), true);
                        settingList.add(settingInfo);
                    }
                    break;
                case MechanicalShutter:
                    if (profile.getGeneral().getMechicalShutter() != null) {
                        // MechanicalShutter stores the getter's result directly instead of
                        // unwrapping it with getValue().
                        settingInfo = new SettingInfo(type, profile.getGeneral().getMechicalShutter(), true);
                        settingList.add(settingInfo);
                    }
                    break;
                case MotionDetection:
                    if (profile.getGeneral().getMotionDetection() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getMotionDetection().getValue(), true);
                        settingList.add(settingInfo);
                    }
                    break;
                case MotionRegion:
                    if (profile.getGeneral().getMotionRegions() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getMotionRegions().getValue());
                        settingList.add(settingInfo);
                    }
                    break;
                case MotionSensitivity:
                    if (profile.getGeneral().getMotionSensitivity() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getMotionSensitivity().getValue());
                        settingList.add(settingInfo);
                    }
                    break;
                case MuteSchedule:
                    if (profile.getGeneral().getScheduleMute() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getScheduleMute().getSchedules());
                        settingList.add(settingInfo);
                    }
                    break;
                case NightMode:
                    if (profile.getGeneral().getNightVision() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getNightVision().getValue(), true);
                        settingList.add(settingInfo);
                    }
                    break;
                case NotificationInterval:
                    if (profile.getGeneral().getNotificationInterval() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getNotificationInterval().getValue(), true);
                        settingList.add(settingInfo);
                    }
                    break;
                case PirDetection:
                    if (profile.getGeneral().getPirDetection() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getPirDetection().getValue(), true);
                        settingList.add(settingInfo);
                    }
                    break;
                case RotateVideo:
                    if (profile.getGeneral().getCameraImageRotate() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getCameraImageRotate().getValue(), true);
                        settingList.add(settingInfo);
                    }
                    break;
                case SelfDef:
                    // SelfDef, TamperDetection, CameraBuzzer and RichText have no null check, so
                    // their rows are added unconditionally. A null value is displayed as the text
                    // "null" by getDataString.
                    settingInfo = new SettingInfo(type, profile.getGeneral().getSelfDefine(), true);
                    settingList.add(settingInfo);
                    break;
                case SoundDetection:
                    if (profile.getGeneral().getSoundDetection() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getSoundDetection().getValue(), true);
                        settingList.add(settingInfo);
                    }
                    break;
                case SoundSensitivity:
                    if (profile.getGeneral().getSoundSensitivity() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getSoundSensitivity().getValue());
                        settingList.add(settingInfo);
                    }
                    break;
                case TamperDetection:
                    settingInfo = new SettingInfo(type, profile.getGeneral().getTamperDetection(), true);
                    settingList.add(settingInfo);
                    break;
                case TurnOffCameraSchedule:
                    if (profile.getGeneral().getScheduleTurnOff() != null && profile.getGeneral().getScheduleTurnOff().getSchedules() != null) {
                        settingInfo = new SettingInfo(type, profile.getGeneral().getScheduleTurnOff().getSchedules());
                        settingList.add(settingInfo);
                    }
                    break;
                case CameraBuzzer:
                    settingInfo = new SettingInfo(type, profile.getGeneral().getAlarmBuzz(), true);
                    settingList.add(settingInfo);
                    break;
                case RichText:
                    settingInfo = new SettingInfo(type, profile.getGeneral().getRichText(), true);
                    settingList.add(settingInfo);
                    break;
            }
        }

        // The SSID row is always added, empty when the profile has no wifi network entry. Clicking
        // it fetches the camera's WiFi list instead of opening an editor.
        settingInfo = new SettingInfo(CAMERA_SSID, profile.getGeneral().getWifiNetWork() != null ? profile.getGeneral().getWifiNetWork().getValue() : "", true);
        settingList.add(settingInfo);

        // WiFi quality is informational only: it uses the two-argument constructor, so the row is
        // not clickable.
        if (profile.getGeneral().getWifiQuality() != null) {
            settingInfo = new SettingInfo("WiFiQuality", profile.getGeneral().getWifiQuality().getValue());
            settingList.add(settingInfo);
        }

        // The MAC row is derived from the source id rather than read from the profile, and it is
        // display only. It shows "null" when getMacAddress cannot derive a value.
        settingInfo = new SettingInfo("MAC ADDR", getMacAddress(mCameraInfo));
        settingList.add(settingInfo);

        // The two SD card rows carry placeholder text as their data. Their titles route clicks to
        // getSdcardInfo and formatSdcardInfo instead of a dialog.
        settingInfo = new SettingInfo(SDCARD, "Click to get SD card info", true);
        settingList.add(settingInfo);

        settingInfo = new SettingInfo(FORMAT_SDCARD, "Click to format SD card", true);
        settingList.add(settingInfo);

        // Replaces every row, so a reload discards the previous SettingInfo objects together with
        // their cached row views.
        mSettingItemAdapter.setData(settingList);
    }

    /**
     * 获取mac信息
     */
    private String getMacAddress(CameraInfo device) {
        // Takes the last 12 characters of the source id and upper-cases them; a source id ending
        // in ab12cd34ef56 gives AB12CD34EF56. A source id shorter than 12 characters makes
        // substring throw, and that or any other exception, such as a null source id, yields null.
        try {
            String srcId = device.getSrcId();
            return srcId.substring(srcId.length() - 12, srcId.length()).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Title-only rows have a null setting type, and switching on a null enum throws a
     * NullPointerException. The title checks must therefore stay ahead of the switch.
     */
    private void showConfigurationDialog(final SettingInfo settingInfo) {

        String settingTitle = settingInfo.getTitle();
        if (CAMERA_SSID.equalsIgnoreCase(settingTitle)) {
            getCameraWiFiList();
            return;
        }

        if (SDCARD.equalsIgnoreCase(settingTitle)) {
            getSdcardInfo();
            return;
        }

        if (FORMAT_SDCARD.equalsIgnoreCase(settingTitle)) {
            formatSdcardInfo();
            return;
        }

        switch (settingInfo.getSettingType()) {
            case MechanicalShutter:
            case FaceDetection:
            case AntiFlickerFrequency:
            case NightMode:
            case MotionDetection:
            case HdVideoStreaming:
            case LED:
            case SoundDetection:
            case PirDetection:
            case NotificationInterval:
            case EmailNotification:
            case CameraStatus:
            case CloudRecord:
            case CameraMicrophone:
            case TamperDetection:
            case RotateVideo:
            case CameraBuzzer:
            case RichText:
                // These toggle and fixed-choice settings get a single-choice list.
                showSelectorDialog(settingInfo);
                break;

            case CameraName:
            case SelfDef:
                // The two free-text settings get the edit dialog.
                showTextEditDialog(settingInfo);
                break;

            // These types are display-only rows and open nothing.
            case CameraTimezone:
            case MotionRegion:
            case MotionSensitivity:
            case SoundSensitivity:
            case CloudRecordSchedule:
            case MuteSchedule:
            case TurnOffCameraSchedule:
            case AlertSchedule:
                break;

        }
    }

    /**
     * Asks the camera, through the device session, for the WiFi networks it sees. It reports the
     * count when the code is 0 and the error code otherwise; the SSID row itself is not changed.
     */
    private void getCameraWiFiList() {
        showLoading("");

        new com.v2.clsdk.AsyncTask<Void, Void, GetCameraWiFiListResult>() {

            @Override
            protected GetCameraWiFiListResult doInBackground(Void... voids) {

                return mDeviceSession.getCmdSession().getCameraWiFiList(mCameraInfo.getSrcId());
            }

            @Override
            protected void onPostExecute(GetCameraWiFiListResult result) {
                hideLoading();

                if (result.getCode() == 0) {
                    List<CLXDeviceWifiInfo> list = result.getWiFiList();
                    // A null list is reported as size 0.
                    showToast(String.format("Get camera WiFi list success, size=[%s]", list != null ? list.size() : 0));
                } else {
                    showToast(String.format("Get camera WiFi list failed, error=[%s]", result.getCode()));
                }
            }
        }.execute();
    }

    /**
     * Shows the SD card's freesize, totalsize and iswriting fields in a single toast.
     */
    private void getSdcardInfo() {
        showLoading("");

        new com.v2.clsdk.AsyncTask<Void, Void, SDCardInfo.SDCardUsage>() {

            @Override
            protected SDCardInfo.SDCardUsage doInBackground(Void... voids) {
                // The usage object is created here and filled in by getSDCardInfo, so
                // onPostExecute always receives this same object.
                SDCardInfo.SDCardUsage sdCardUsage = new SDCardInfo.SDCardUsage();
                mDeviceSession.getSDCardInfo(sdCardUsage);

                return sdCardUsage;
            }

            @Override
            protected void onPostExecute(SDCardInfo.SDCardUsage result) {
                hideLoading();

                if (result != null) {
                    StringBuilder sdCardUsageString = new StringBuilder();
                    sdCardUsageString.append(String.format("free: %s, ", result.freesize))
                            .append(String.format("total: %s, ", result.totalsize))
                            .append(String.format("writing: %s", result.iswriting));

                    showToast(String.format("SD card info: %s", sdCardUsageString));
                } else {
                    showToast("Get SD card info failed.");
                }
            }
        }.execute();
    }

    /**
     * Sends the format command for the camera's source id as soon as the row is clicked and shows
     * the returned integer unchanged.
     */
    private void formatSdcardInfo() {
        showLoading("");

        new com.v2.clsdk.AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... voids) {
                return mDeviceSession.getCmdSession().formatSDCard(mCameraInfo.getSrcId());
            }

            @Override
            protected void onPostExecute(Integer result) {
                hideLoading();
                showToast(String.format("Format SD card result: %s", result));
            }
        }.execute();
    }

    /**
     * Reuses the EditText from the add_new_camera layout as a generic editor. OK sends the typed
     * text as a String to updateValueToServer, and Cancel only closes the dialog.
     */
    private void showTextEditDialog(final SettingInfo settingInfo) {
        View root = LayoutInflater.from(this).inflate(R.layout.add_new_camera, null);
        final EditText et_device_id = (EditText) root.findViewById(R.id.add_new_device_etwc_device_id);

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(settingInfo.getTitle())
                .setView(root)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The text is sent exactly as typed, including an empty string.
                        String input = et_device_id.getText().toString();
                        updateValueToServer(settingInfo, input);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .create();

        // Runs on every dismissal, whether by OK, Cancel or back, so the soft keyboard is hidden
        // whichever way the dialog closes.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                SystemUtils.hideSoftwareKeyboard(SettingActivity.this, null);
            }
        });

        // Prefills the editor with the current value. For SelfDef the sample XML is used only when
        // the data is an empty string; null data prints as "null" and is placed in the field as
        // is.
        switch (settingInfo.getSettingType()) {
            case SelfDef:
                et_device_id.setHint("Self defined value that match XML schema");
                if (TextUtils.isEmpty(settingInfo.getDataString())) {
                    et_device_id.setText("<test>1234</test>");
                } else {
                    et_device_id.setText(settingInfo.getDataString());
                }
                break;
            case CameraName:
                et_device_id.setHint("New name");
                et_device_id.setText(settingInfo.getDataString());
                break;
            default:
                // Only CameraName and SelfDef reach this dialog from showConfigurationDialog, so
                // this branch only prefills the current value.
                et_device_id.setText(settingInfo.getDataString());
        }

        alertDialog.show();
    }

    /**
     * Builds a label-to-value map for the setting type: labels fill the list and values are what
     * gets saved. LinkedHashMap keeps insertion order, so entries[i] and keys[i] refer to the same
     * choice.
     */
    private void showSelectorDialog(final SettingInfo settingInfo) {
        final Map<String, Object> settings = new LinkedHashMap<>();
        switch (settingInfo.getSettingType()) {
            case MechanicalShutter:
            case FaceDetection:
            case MotionDetection:
            case SoundDetection:
            case LED:
            case TamperDetection:
            case CameraBuzzer:
            case RichText:
                // These types store Boolean values, which updateValueToServer turns into "On" or
                // "Off".
                settings.put("true", true);
                settings.put("false", false);
                break;
            case RotateVideo:
                settings.put("0", 0);
                settings.put("180", 180);
                break;
            case NightMode:
                settings.put("Off", "Off");
                settings.put("On", "On");
                settings.put("Auto", "Auto");
                break;
            case PirDetection:
                // Labels and saved values differ here: Close saves "Off" and Open saves "On".
                // updateValueToServer then re-checks the value against "On".
                settings.put("Close", "Off");
                settings.put("Open", "On");
                break;
            case HdVideoStreaming:
                settings.put("高清", "高清");
                settings.put("标清", "标清");
                break;
            case AntiFlickerFrequency:
                settings.put("50Hz", 50);
                settings.put("60Hz", 60);
                break;
            case CloudRecord:
            case CameraMicrophone:
                settings.put("Close", "Off");
                settings.put("Open", "On");
                break;
            case CameraStatus:
                settings.put("On", "On");
                // Off is saved as "OffByManual", which is passed unchanged to the Status
                // attribute.
                settings.put("Off", "OffByManual");
                break;
            case NotificationInterval:
                // Values are minutes stored as Integer and cast back to int in
                // updateValueToServer; "Notify every time" is 0.
                settings.put("Notify every time", 0);
                settings.put("Send a report every 10 mins", 10);
                settings.put("Send a report every 30 mins", 30);
                settings.put("Send a report every 1 hour", 60);
                break;

            case EmailNotification:
                settings.put("true", true);
                settings.put("false", false);
        }

        String dataString;
        String settingString;
        // Despite its name, keys holds the map's values in insertion order.
        final Object[] keys = settings.values().toArray();
        int selectIndex = -1;

        // Finds the current choice by comparing the stored data's text with each value's text,
        // ignoring case. RotateVideo data 180 gives "180", which matches index 1; NightMode data
        // "auto" matches "Auto" at index 2. With no match selectIndex stays -1 and no item is
        // checked.
        for (int i = 0; i < settings.size(); ++i) {
            dataString = settingInfo.getDataString();
            settingString = String.valueOf(keys[i]);
            if (dataString.equalsIgnoreCase(settingString) || settingString.equalsIgnoreCase(dataString)) {
                selectIndex = i;
                break;
            }
        }

        String[] entries = new String[settings.keySet().size()];
        settings.keySet().toArray(entries);

        final int selectedItem = selectIndex;
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(settingInfo.getTitle())
                .setCancelable(true)
                .setSingleChoiceItems(entries, selectIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Tapping the item that is already checked leaves the dialog open and
                        // saves nothing. Any other tap closes the dialog and saves the chosen
                        // value.
                        if (which == selectedItem)
                            return;

                        dialog.dismiss();
                        updateValueToServer(settingInfo, keys[which]);
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * Maps the setting type to a profile path and a typed attribute, converting the dialog value
     * along the way: Boolean choices become "On" or "Off". AntiFlickerFrequency 60 becomes "60"
     * and then the int 60, and HdVideoStreaming becomes "On" only for the value "高清". The casts
     * expect the value types placed by showSelectorDialog, or the String from showTextEditDialog;
     * any other type throws ClassCastException before a request is sent.
     */
    private void updateValueToServer(final SettingInfo settingInfo, final Object data) {
        showLoading("");

        BaseSettingAttribute settingAttribute = null;

        String path="";
        switch (settingInfo.getSettingType()) {
            case FaceDetection:
                path="profile/general/faceDetection";
                settingAttribute = new FaceDetection();
                ((FaceDetection) settingAttribute).setValue(((Boolean) data) ? "On" : "Off");
                break;
            case AntiFlickerFrequency:
                path="profile/general/antiFlicker";
                settingAttribute = new AntiFlicker();
                ((AntiFlicker) settingAttribute).setValue(Integer.parseInt(String.valueOf(data)));
                break;
            case NightMode:
                path="profile/general/nightVision";
                settingAttribute = new NightVision();
                ((NightVision) settingAttribute).setValue((String) data);
                break;
            case MotionDetection:
                path="profile/general/motionDetection";
                settingAttribute = new MotionDetection();
                ((MotionDetection) settingAttribute).setValue(((Boolean) data) ? "On" : "Off");
                break;
            case HdVideoStreaming:
                path="profile/general/HDVideo";
                settingAttribute = new HDVideo();
                ((HDVideo) settingAttribute).setValue("高清".equalsIgnoreCase((String) data) ? "On" : "Off");
                break;
            case LED:
                path="profile/general/statusLight";
                settingAttribute = new StatusLight();
                ((StatusLight) settingAttribute).setValue(((Boolean) data) ? "On" : "Off");
                break;
            case SoundDetection:
                path="profile/general/soundDetection";
                settingAttribute = new SoundDetection();
                ((SoundDetection) settingAttribute).setValue(((Boolean) data) ? "On" : "Off");
                break;
            case PirDetection:
                path="profile/general/PIRDetection";
                settingAttribute = new PIRDetection();
                ((PIRDetection) settingAttribute).setValue("On".equalsIgnoreCase(String.valueOf(data)) ? "On" : "Off");
                break;
            case AlertSchedule:

                break;
            case NotificationInterval:
                path="profile/general/notificationInterval";
                settingAttribute = new NotificationInterval();
                ((NotificationInterval) settingAttribute).setValue((int) data);
                break;
            case EmailNotification:
                path="profile/general/emailNotification";
                settingAttribute = new EmailNotification();
                ((EmailNotification) settingAttribute).setValue((boolean) data ? "On" : "Off");
                break;
            case MuteSchedule:
                break;
            case CameraStatus:
                path="profile/general/status";
                settingAttribute = new Status();
                ((Status) settingAttribute).setValue((String) data);
                break;
            case CloudRecord:
                path="profile/general/cloudRecord";
                settingAttribute = new CloudRecord();
                ((CloudRecord) settingAttribute).setValue("On".equalsIgnoreCase(String.valueOf(data)) ? "On" : "Off");
                break;
            case CloudRecordSchedule:
                break;
            case CameraMicrophone:
                path="profile/general/cameraSound";
                settingAttribute = new CameraSound();
                ((CameraSound) settingAttribute).setValue(String.valueOf(data));
                break;
            case CameraName:
                path="profile/general/title";
                settingAttribute = new Title();
                ((Title) settingAttribute).setValue((String) data);
                break;
            case SelfDef:

                break;
            case TamperDetection:
                break;
            case RotateVideo:
                path="profile/general/cameraImageRotate";
                settingAttribute = new CameraImageRotate();
                ((CameraImageRotate) settingAttribute).setValue((int) data);
                break;
        }

        //中继数据源修改
        if (!TextUtils.isEmpty(mRelaySrcId)) {
            // Relay mode passes mRelaySrcId in both id positions with the camera's channel number,
            // and direct mode passes the camera's source id twice with channel 0. In both branches
            // a failflag of 0 means the save succeeded.
            SDKInstance.getInstance().saveSettingByPath(mRelaySrcId, mRelaySrcId, Integer.valueOf(mCameraInfo.getChannelNo()),path,settingAttribute, new CLCallback<EsdRequestResult>() {
                @Override
                public void onResponse(EsdRequestResult result) {
                    hideLoading();
                    if (result.getFailflag() == 0) {
                        showToast(String.format("Configurate success"));
                        // Stores the raw dialog value, not the converted attribute value, so a
                        // saved toggle shows true rather than On. The selector still matches it
                        // next time. setData also refreshes the row text if the row's view exists.
                        settingInfo.setData(data);
                    } else
                        showToast(String.format("Configurate failed: %s", result.getFailflag()));
                }
            });
        } else {
            SDKInstance.getInstance().saveSettingByPath(mCameraInfo.getSrcId(), mCameraInfo.getSrcId(), 0,path,settingAttribute, new CLCallback<EsdRequestResult>() {
                @Override
                public void onResponse(EsdRequestResult result) {
                    hideLoading();
                    if (result.getFailflag() == 0) {
                        showToast(String.format("Configurate success"));
                        settingInfo.setData(data);
                    } else
                        showToast(String.format("Configurate failed: %s", result.getFailflag()));
                }
            });
        }

    }

    /**
     * One row of the list, identified either by a setting type or by a custom title with no type.
     * Its data can be any object and is displayed through String.valueOf. Each row caches its own
     * ViewHolder, which ties one row view to one SettingInfo for the row's lifetime.
     */
    private class SettingInfo {
        // 配置的类型
        private CameraSettingParams.CameraSettingType settingType;

        // 自定义的配置
        private String title;

        // 数据
        private Object data;

        // 是否允许配置
        private boolean isConfigurable = false;

        /**
         * Set lazily by getView the first time the row is drawn and null until then, which setData
         * checks before updating the text.
         */
        ViewHolder viewHolder;

        public SettingInfo(CameraSettingParams.CameraSettingType settingType, Object data, boolean isConfigurable) {
            this.settingType = settingType;
            this.data = data;
            this.isConfigurable = isConfigurable;
        }

        public SettingInfo(String title, Object data, boolean isConfigurable) {
            this.title = title;
            this.data = data;
            this.isConfigurable = isConfigurable;
        }

        public SettingInfo(CameraSettingParams.CameraSettingType settingType, Object data) {
            this(settingType, data, false);
        }

        public SettingInfo(String title, Object data) {
            this(title, data, false);
        }

        public CameraSettingParams.CameraSettingType getSettingType() {
            return settingType;
        }

        /**
         * A custom title wins; otherwise the enum name is used, which changeText later maps to a
         * display label. A row with an empty title and no type would throw here.
         */
        public String getTitle() {
            if (!TextUtils.isEmpty(title))
                return title;

            return settingType.name();
        }

        /**
         * String.valueOf turns null data into "null" instead of throwing.
         */
        public String getDataString() {
            return String.valueOf(data);
        }

        public void setData(Object data) {
            this.data = data;

            if (viewHolder != null)
                viewHolder.description.setText(getDataString());
        }

        public boolean isConfigurable() {
            return isConfigurable;
        }
    }

    /**
     * Holds the inflated row and its two text views; there is one instance per SettingInfo.
     */
    private class ViewHolder {
        View parent;
        TextView title;
        TextView description;
    }

    private class SettingItemAdapter extends BaseAdapter {

        /**
         * Holds a copy of the list passed to setData, so the caller's list is not kept.
         */
        private List<SettingInfo> mSettingList = new ArrayList<>();

        private LayoutInflater mInflater;

        public SettingItemAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * 赋予数据
         *
         * @param data
         */
        public void setData(List<SettingInfo> data) {
            // Clearing before copying means a null argument leaves the list empty.
            mSettingList.clear();

            if (data != null)
                mSettingList.addAll(data);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mSettingList.size();
        }

        /**
         * Returns null rather than throwing for positions past the end; isEnabled and the click
         * listener rely on this.
         */
        @Override
        public SettingInfo getItem(int position) {
            if (position < mSettingList.size())
                return mSettingList.get(position);
            else
                return null;
        }

        @Override
        public boolean isEnabled(int position) {
            SettingInfo item = getItem(position);

            if (item != null)
                return item.isConfigurable();
            else
                return false;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            SettingInfo settingInfo = getItem(position);

            if (settingInfo == null)
                return null;

            if (settingInfo.viewHolder == null) {
                settingInfo.viewHolder = new ViewHolder();

                settingInfo.viewHolder.parent = mInflater.inflate(R.layout.item_setting, null);
                settingInfo.viewHolder.title = (TextView) settingInfo.viewHolder.parent.findViewById(R.id.item_tv_title);
                settingInfo.viewHolder.description = (TextView) settingInfo.viewHolder.parent.findViewById(R.id.item_tv_desc);
            }

            // The title's enabled styling mirrors whether the row is clickable.
            settingInfo.viewHolder.title.setEnabled(settingInfo.isConfigurable());
            settingInfo.viewHolder.title.setText(changeText(settingInfo.getTitle()));
            settingInfo.viewHolder.description.setText(settingInfo.getDataString());

            return settingInfo.viewHolder.parent;
        }

    }

    /**
     * Maps CameraSettingType names to Chinese display labels using exact, case-sensitive matching.
     * Custom titles such as "MAC ADDR", and type names not listed here such as CameraName or
     * AntiFlickerFrequency, are returned unchanged.
     */
    private String changeText(String titleResource) {
        String title = titleResource;
        if (titleResource.equals("CameraStatus")) {
            title="摄像头开关状态";
        }
        else if(titleResource.equals("CameraTimezone")){
            title="时区设置";
        }
        else if(titleResource.equals("CloudRecord")){
            title="云录像开关";
        }
        else if(titleResource.equals("CloudRecordSchedule")){
            title="云录像计划";
        }
        else if(titleResource.equals("EmailNotification")){
            title="email推送@Deprecated";
        }
        else if(titleResource.equals("FaceDetection")){
            title="人脸检测";
        }
        else if(titleResource.equals("HdVideoStreaming")){
            title="高标清切换";
        }
        else if(titleResource.equals("LED")){
            title="LED指示灯";
        }
        else if(titleResource.equals("MechanicalShutter")){
            title="机械快门";
        }
        else if(titleResource.equals("MotionDetection")){
            title="动作检测开关";
        }
        else if(titleResource.equals("MotionRegion")){
            title="动作检测区域设置";
        }
        else if(titleResource.equals("MotionSensitivity")){
            title="动作检测灵敏度";
        }
        else if(titleResource.equals("MuteSchedule")){
            title="麦克风静音计划";
        }
        else if(titleResource.equals("NightMode")){
            title="夜视开关";
        }
        else if(titleResource.equals("NotificationInterval")){
            title="通知周期";
        }
        else if(titleResource.equals("PirDetection")){
            title="人形检测";
        }
        else if(titleResource.equals("SoundDetection")){
            title="声音检测";
        }
        else if(titleResource.equals("SoundSensitivity")){
            title="声音检测灵敏度";
        }
        else if(titleResource.equals("TurnOffCameraSchedule")){
            title="开关计划";
        }
        else if(titleResource.equals("CameraBuzzer")){
            title="蜂鸣器";
        }
        else if(titleResource.equals("PersonCountStatus")){
            title="客流统计开关";
        }
        else if(titleResource.equals("PersonCountRegion")){
            title="客流统计区域";
        }
        else if(titleResource.equals("PersonCountSchedules")){
            title="客流统计计划";
        }
        else if(titleResource.equals("RichText")){
            title="富文本推送";
        }
        else if(titleResource.equals("ViewTimeline")){
            title="云卡录像播放";
        }
        else if(titleResource.equals("AutoCapture")){
            title="定时截图开关";
        }
        else if(titleResource.equals("AutoCaptureFreqLevel")){
            title="定时截图当前设置的频率";
        }
        else if(titleResource.equals("SupportedAutoCaptureFreqLevels")){
            title="定时截图频率列表";
        }
        else if(titleResource.equals("PIRDetection")){
            title="PIR检测推送开关";
        }
        return title;
    }

}
