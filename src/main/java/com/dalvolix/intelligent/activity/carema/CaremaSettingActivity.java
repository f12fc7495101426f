/*
 * Shows and edits the settings of one camera, which arrives in the launching intent as a
 * serialized CameraInfo. On start the screen asks the SDK singleton for the device's current
 * profile and firmware versions, and fills the rows with them. Tapping a row either opens a dialog
 * or calls updateValue. That method saves one setting path and, on success, reloads the whole
 * profile, so the rows show the state the camera confirmed rather than the tapped value. Reboot
 * and delete each go through a confirmation dialog first. Leaving after any save attempt returns
 * result code 1, and a successful delete returns 2.
 */
package com.dalvolix.intelligent.activity.carema;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.link.ui.component.LinkToast;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.bean.SettingInfo;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.dalvolix.intelligent.utils.TextUtil;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.view.CameraTwoDialog;
import com.dalvolix.intelligent.view.ListDialog;
import com.dalvolix.intelligent.view.NameEditDialog;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.CheckDeviceUpdateResult;
import com.v2.clhttpclient.api.model.DeviceUpdateInfo;
import com.v2.clhttpclient.api.model.EsdRequestResult;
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
import com.v2.settings.bean.SDCardRecordDuration;
import com.v2.settings.bean.SoundDetection;
import com.v2.settings.bean.Status;
import com.v2.settings.bean.StatusLight;
import com.v2.settings.bean.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备设置界面
 */
public class CaremaSettingActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Required input, read from the "XXXCameraInfo" extra. Without it the activity finishes at
	 * once, and every SDK call below takes its source id, device id or email from it.
	 */
	private CameraInfo mCameraInfo;
	private CLXDeviceSession mDeviceSession;
	/**
	 * Relay source id from the intent. When it is non-empty, updateValueToServer sends settings
	 * through it and the camera's channel number instead of the camera's own source id.
	 */
	private String mRelaySrcId = "";
	private String mRelayDid = "";
	/**
	 * Set to true as soon as updateValue starts a save. It stays true for the rest of the
	 * activity's life and makes both exit paths report result code 1 with extra "num" = 1.
	 */
	private boolean flag = false;

	private TextView tv_title;
	private ImageView iv_back;
	private RelativeLayout rl_nickname;
	private TextView tv_nickname_value;
	private RelativeLayout rl_night;
	private TextView tv_night_value;
	private RelativeLayout rl_turn;
	private CheckBox cb_turn_value;
	private RelativeLayout rl_rotate;
	private CheckBox cb_rotate_value;
	private RelativeLayout rl_net;
	private TextView tv_net_value;
	private TextView tv_version;
	private TextView tv_system;
	private TextView tv_model;
	private TextView tv_device_id;
	private TextView tv_mac;
	private Button bt_reset;
	private Button bt_del;
	private NameEditDialog nameEditDialog;
	private ListDialog listDialog;
	private CameraTwoDialog cameraTwoDialog;
	private CameraTwoDialog delDialog;
	/**
	 * Labels for the night-vision list dialog. Their order fixes the mapping in the item click
	 * listener: index 0 sends "On", 1 sends "Off" and 2 sends "Auto".
	 */
	private List<String> nights = new ArrayList<>();
	/**
	 * Index of the night-vision option picked last in the list dialog.
	 */
	private int nightNum = 0;
	private boolean isLiving = false;
	/**
	 * Mirrors the rotate checkbox. updateData sets it from the profile and the rotate row sets it
	 * before saving.
	 */
	private boolean isRotate = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carema_setting);
		mContext = this;
		initView();
	}

	/**
	 * Reads the intent extras, binds the views and registers click handlers. It builds the night,
	 * reboot and delete dialogs once for reuse, then shows the values known locally and starts
	 * loadCameraSettings.
	 */
	private void initView() {
		mCameraInfo = (CameraInfo) getIntent().getSerializableExtra("XXXCameraInfo");
		mRelaySrcId = getIntent().getStringExtra("XXXRelaySrcId");
		mRelayDid = getIntent().getStringExtra("XXXRelayDid");
		// Stops before the session and the views are set up, so no handler can run with a null
		// camera.
		if (mCameraInfo == null) {
			finish();
			return;
		}
		isLiving = getIntent().getBooleanExtra("isLiving", false);
		mDeviceSession = new CLXDeviceSession(mCameraInfo);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
		tv_nickname_value = (TextView) findViewById(R.id.tv_nickname_value);
		rl_night = (RelativeLayout) findViewById(R.id.rl_night);
		tv_night_value = (TextView) findViewById(R.id.tv_night_value);
		rl_turn = (RelativeLayout) findViewById(R.id.rl_turn);
		cb_turn_value = (CheckBox) findViewById(R.id.cb_turn_value);
		rl_rotate = (RelativeLayout) findViewById(R.id.rl_rotate);
		cb_rotate_value = (CheckBox) findViewById(R.id.cb_rotate_value);
		rl_net = (RelativeLayout) findViewById(R.id.rl_net);
		tv_net_value = (TextView) findViewById(R.id.tv_net_value);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_system = (TextView) findViewById(R.id.tv_system);

		tv_model = (TextView) findViewById(R.id.tv_model);
		tv_device_id = (TextView) findViewById(R.id.tv_device_id);

		tv_mac = (TextView) findViewById(R.id.tv_mac);
		bt_reset = (Button) findViewById(R.id.bt_reset);
		bt_del = (Button) findViewById(R.id.bt_del);


		iv_back.setOnClickListener(this);
		rl_nickname.setOnClickListener(this);
		rl_net.setOnClickListener(this);
		rl_night.setOnClickListener(this);
		rl_turn.setOnClickListener(this);
		rl_rotate.setOnClickListener(this);
		bt_reset.setOnClickListener(this);
		bt_del.setOnClickListener(this);

		listDialog = new ListDialog(mContext);
		nights.add("开");
		nights.add("关");
		nights.add("自动");
		listDialog.setData(nights);

		// Converts the picked index into the device's value and saves it at once. For example,
		// tapping "自动" at position 2 sends "Auto" to profile/general/nightVision.
		listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				nightNum = position;
				String value = "";
				switch (nightNum) {
				case 0:
					value = "On";
					break;
				case 1:
					value = "Off";
					break;
				case 2:
					value = "Auto";
					break;
				}
				updateValue(R.id.rl_night, value);
				listDialog.dismiss();
			}
		});

		// Confirmation dialog for the reset button. Its OK handler closes the dialog before
		// sending the reboot request, so a second tap cannot fire before the dialog is gone.
		cameraTwoDialog = new CameraTwoDialog(mContext);
		cameraTwoDialog.setTitle("您确定要重启启设备吗");
		cameraTwoDialog.setOnOkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cameraTwoDialog.dismiss();

				SDKInstance.getInstance().rebootDevice(mCameraInfo.getSrcId(), new CLCallback<EsdRequestResult>() {
					@Override
					public void onResponse(EsdRequestResult result) {
						// A failflag of 0 means success. Any other value shows the server's fail
						// message.
						if (result.getFailflag() == 0) {
							LinkToast.makeText(mContext, "重启设备成功", Toast.LENGTH_SHORT).show();
						} else
							Toast.makeText(mContext, result.getFailmsg(), Toast.LENGTH_SHORT).show();
					}
				});

			}
		});
		cameraTwoDialog.setOnCancleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cameraTwoDialog.dismiss();
			}
		});

		delDialog = new CameraTwoDialog(mContext);
		delDialog.setTitle("您是否需要删除该设备？");
		delDialog.setOnCancleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delDialog.dismiss();
			}
		});
		// Confirmation dialog for the delete button. Confirming unregisters the camera by email,
		// source id and device id.
		delDialog.setOnOkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delDialog.dismiss();
				SDKInstance.getInstance().unregisterDevice(mCameraInfo.getEmail(),
						mCameraInfo.getSrcId(),
						mCameraInfo.getDid(),
						0,
						0,
						new CLCallback<EsdRequestResult>() {
							@Override
							public void onResponse(EsdRequestResult result) {
								if (result.getFailflag() == 0) {
									LinkToast.makeText(mContext, "删除设备成功", Toast.LENGTH_SHORT).show();
									// Result code 2 tells the caller the device was removed. The
									// screen closes only on success, so a failure leaves the user
									// here with the error toast.
									setResult(2);
									finish();
								} else {
									Toast.makeText(mContext, result.getFailmsg(), Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		});


		tv_title.setTextColor(0xFF000000);
		tv_title.setText("设置");
		tv_nickname_value.setText(mCameraInfo.getName());
		// Shows the phone's current SSID as a first guess. updateData replaces it with the
		// camera's own Wi-Fi value once the profile arrives.
		String wifiSsid = getConnectWifiSsid();
		if(!TextUtil.isEmpty(wifiSsid)){
			tv_net_value.setText(wifiSsid);
		}

		loadCameraSettings();
		// For share state 3 the delete button is hidden and the reset button is shown instead.
		if (mCameraInfo.getShareState() == 3) {
			bt_del.setVisibility(View.GONE);
			bt_reset.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs two requests in parallel. The profile request owns the loading indicator and, on a null
	 * profile, offers a retry. The update-info request only fills the two version labels. It is
	 * called again after each successful save, so the rows always come back from the device.
	 */
	private void loadCameraSettings() {
		showLoading("");
		// Passes -1 as the third argument and fills every row through updateData on success.
		SDKInstance.getInstance().getCurrentSetting(mCameraInfo.getSrcId(), mCameraInfo.getDid(), -1, new CLCallback<Profile>() {
			@Override
			public void onResponse(Profile result) {
				hideLoading();
				if (result != null) {
					updateData(result);
				} else {
					showLoadSettingFailedDialog();
				}
			}
		});

		// Asks for update info for this one camera only, with service types 1 and 2.
		List<String> srcIds = new ArrayList<>();
		srcIds.add(mCameraInfo.getSrcId());
		List<Integer> types = new ArrayList<>();
		types.add(1);
		types.add(2);

		// Device id and model come from CameraInfo at first. The model label is later overwritten
		// by the profile's device type when the profile has one.
		tv_device_id.setText("设备id：" + mCameraInfo.getCameraDeviceId());
		tv_model.setText("型号：" + mCameraInfo.getCameraModelType());
		SDKInstance.getInstance().getDevicesUpdateInfo(srcIds, types, new CLCallback<CheckDeviceUpdateResult>() {
			@Override
			public void onResponse(CheckDeviceUpdateResult result) {
				// With no update entries the version labels keep whatever they showed before.
				if (result.getDeviceUpdateInfos() == null || result.getDeviceUpdateInfos().size() <= 0) {
					return;
				}
				List<DeviceUpdateInfo.CurrentServiceVersion> currentServiceVerionList = result.getDeviceUpdateInfos().get(0).getCurrentServiceVersionList();
				// Needs at least two service versions. Entry 0 fills the firmware label and entry
				// 1 the embedded-application label, so a list with one entry leaves both labels
				// unchanged.
				if (currentServiceVerionList != null && currentServiceVerionList.size() > 1) {
					tv_version.setText("固件版本：" + currentServiceVerionList.get(0).serviceVersion);
					tv_system.setText("嵌入式应用：" + currentServiceVerionList.get(1).serviceVersion);
				}
			}
		});
	}

	/**
	 * Shown when the profile request returns null. The dialog cannot be cancelled, so the user
	 * must either retry, which repeats loadCameraSettings, or leave the screen.
	 */
	private void showLoadSettingFailedDialog() {
		new AlertDialog.Builder(this)
				.setTitle("Uh oh...")
				.setMessage("Hmm. We couldn't retrieve the camera info. Can you give it another try?")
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
				.create().show();
	}

	/**
	 * Routes each registered view to its action. Toggle rows send the opposite of what the
	 * checkbox shows now. The checkbox itself is changed only when the reloaded profile arrives in
	 * updateData.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_del:
			delDialog.show();
			break;
		case R.id.bt_reset:
			cameraTwoDialog.show();
			break;

		// Reports result code 1 only when a save was attempted, the same as onBackPressed.
		case R.id.iv_back:
			if (flag) {
				setResult(1, new Intent().putExtra("num", 1));
			}
			finish();
			break;

		case R.id.rl_night:
			listDialog.show();
			break;

		// Checked means the camera is on, so tapping sends "OffByManual" and sets device status 4.
		// Unchecked sends "On" and status 1. The changed CameraInfo is also handed to
		// CaremaLivingActivity through its static setter before the save completes.
		case R.id.rl_turn:
			String turn;
			if (cb_turn_value.isChecked()) {
				turn = "OffByManual";
				mCameraInfo.setDeviceStatus(4);
				CaremaLivingActivity.setmCameraInfo(mCameraInfo);
			} else {
				turn = "On";
				mCameraInfo.setDeviceStatus(1);
				CaremaLivingActivity.setmCameraInfo(mCameraInfo);
			}
			updateValue(R.id.rl_turn, turn);
			break;

		// Checked sends rotation "0", unchecked sends "180". updateValue parses this string into
		// an integer.
		case R.id.rl_rotate:
			String rotate;
			if (cb_rotate_value.isChecked()) {
				rotate = "0";
				isRotate = false;
			} else {
				rotate = "180";
				isRotate = true;
			}
			updateValue(R.id.rl_rotate, rotate);
			break;

		// A new dialog is built on every tap, so listeners from earlier taps do not carry over.
		case R.id.rl_nickname:
			nameEditDialog = new NameEditDialog(mContext);
			nameEditDialog.setTitle("修改昵称");
			nameEditDialog.setEditorText(tv_nickname_value.getText().toString());
			nameEditDialog.setSureListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty name shows a hint and keeps the dialog open. A non-empty one
					// updates the label at once, then saves it to profile/general/title.
					if (TextUtils.isEmpty(nameEditDialog.getText())) {
						ToastUtil.showShortMessage(mContext, "请输入昵称");
					} else {
						tv_nickname_value.setText(nameEditDialog
								.getText());
						nameEditDialog.dismiss();
						updateValue(R.id.rl_nickname,nameEditDialog.getText());
					}

				}
			});
			// Lowercases the prefilled text. For example, a current name "Cam" is shown in the
			// editor as "cam".
			nameEditDialog.setEditorText(nameEditDialog.getText()
					.toLowerCase());
			nameEditDialog.setCancleListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					nameEditDialog.dismiss();
				}
			});
			nameEditDialog.show();
			break;

		// Opens the Wi-Fi list for this camera with request code 2.
		case R.id.rl_net:// 网络设置
			intent = new Intent(mContext, WifiListActivity.class);
			intent.putExtra("XXXCameraInfo", mCameraInfo);
			startActivityForResult(intent, 2);
			break;
		}
	}

	/**
	 * Copies the loaded profile into the views. Model, MAC and Wi-Fi labels are set from the
	 * general section whenever present. Inside the switch, only the CameraStatus, CameraName,
	 * NightMode and RotateVideo blocks write views; the other cases just read values. A case whose
	 * value is null has no break, so control falls through to the next case.
	 */
	private void updateData(Profile profile) {
		CameraSettingParams.CameraSettingType[] settingTypes = CameraSettingParams.CameraSettingType.values();
		for (CameraSettingParams.CameraSettingType settingType : settingTypes) {
			if (profile.getGeneral().getDeviceType() != null) {
				tv_model.setText("型号：" + profile.getGeneral().getDeviceType().getValue());
			}
			profile.getGeneral().getDeviceId();
			if (profile.getGeneral().getMacAddress() != null) {
				tv_mac.setText("MAC地址：" + profile.getGeneral().getMacAddress().getValue());
			}

			if (profile.getGeneral().getWifiNetWork() != null) {
				tv_net_value.setText(profile.getGeneral().getWifiNetWork().getValue());
			}

			switch (settingType) {
			case AlertSchedule:
				if (profile.getAlerts().getScheduleNotSendAlerts() != null &&
						profile.getAlerts().getScheduleNotSendAlerts().getSchedules() != null) {
					break;
				}
			case AntiFlickerFrequency:
				if (profile.getGeneral().getAntiFlicker() != null) {
					break;
				}
			case CameraMicrophone:
				if (profile.getGeneral().getCameraSound() != null) {
					break;
				}
			// Any status value other than "On" unchecks the power checkbox.
			case CameraStatus:
				if (profile.getGeneral().getStatus() != null) {
					if (!profile.getGeneral().getStatus().getValue().equals("On")) {
						cb_turn_value.setChecked(false);
					} else {
						cb_turn_value.setChecked(true);
					}
				}
				break;
			case CameraTimezone:
				if (profile.getGeneral().getTimeZone() != null) {
					break;
				}
			// The profile's title replaces the name shown from CameraInfo.
			case CameraName:
				if (profile.getGeneral().getTitle() != null) {
					tv_nickname_value.setText(profile.getGeneral().getTitle().getValue());
				}
				break;
			case CloudRecord:
				if (profile.getGeneral().getCloudRecord() != null) {
					break;
				}
			case CloudRecordSchedule:
				if (profile.getGeneral().getScheduleCloudRecord() != null) {
					break;
				}
			case EmailNotification:
				if (profile.getGeneral().getEmailNotification() != null) {
					break;
				}
			case FaceDetection:
				if (profile.getGeneral().getFaceDetection() != null) {
					break;
				}
			case HdVideoStreaming:
				if (profile.getGeneral().getHdVideo() != null) {
					break;
				}
			case LED:
				if (profile.getGeneral().getStatusLight() != null) {
					break;
				}
			case MechanicalShutter:
				if (profile.getGeneral().getMechicalShutter() != null) {
					break;
				}
			case MotionDetection:
				if (profile.getGeneral().getMotionDetection() != null) {
					break;
				}
			case MotionRegion:
				if (profile.getGeneral().getMotionRegions() != null) {
					break;
				}
			case MotionSensitivity:
				if (profile.getGeneral().getMotionSensitivity() != null) {
					break;
				}
			case MuteSchedule:
				if (profile.getGeneral().getScheduleMute() != null) {
					break;
				}
			// Maps "Auto", "On" and "Off" back to the list labels. Any other value leaves the
			// label as it was.
			case NightMode:
				if (profile.getGeneral().getNightVision() != null) {
					if (profile.getGeneral().getNightVision().getValue().equals("Auto")) {
						tv_night_value.setText("自动");
					}
					if (profile.getGeneral().getNightVision().getValue().equals("On")) {
						tv_night_value.setText("开");
					}
					if (profile.getGeneral().getNightVision().getValue().equals("Off")) {
						tv_night_value.setText("关");
					}
				}
				break;
			case NotificationInterval:
				if (profile.getGeneral().getNotificationInterval() != null) {
					break;
				}
			case PirDetection:
				if (profile.getGeneral().getPirDetection() != null) {
					break;
				}
			// Any non-zero rotation counts as rotated. For example, 180 checks the box and 0
			// clears it.
			case RotateVideo:
				if (profile.getGeneral().getCameraImageRotate() != null) {
					if (profile.getGeneral().getCameraImageRotate().getValue() != 0) {
						isRotate = true;
						cb_rotate_value.setChecked(true);
					} else {
						isRotate = false;
						cb_rotate_value.setChecked(false);
					}
				}
				break;
			case SoundDetection:
				if (profile.getGeneral().getSoundDetection() != null) {
					break;
				}
			case SoundSensitivity:
				profile.getGeneral().getSoundSensitivity();
				break;
			case TurnOffCameraSchedule:
				if (profile.getGeneral().getScheduleTurnOff() != null) {
					profile.getGeneral().getScheduleTurnOff().getSchedules();
				}
				break;
			case SDCardRecordDuration:
				profile.getGeneral().getSdCardRecordDuration();
				break;
			}
		}
	}

	/**
	 * Saves one setting from the four editable rows. The view id picks both the profile path and
	 * the attribute type, and value must be a String for every row except rotate. Any other view
	 * id leaves path empty and the attribute null.
	 */
	private void updateValue(int viewId, Object value) {
		flag = true;
		showLoading("");

		String path = "";
		BaseSettingAttribute settingAttribute = null;

		switch (viewId) {
		case R.id.rl_nickname:
			path = "profile/general/title";
			Title title = new Title();
			title.setValue((String) value);
			settingAttribute = title;
			break;
		case R.id.rl_night:
			path = "profile/general/nightVision";
			NightVision nightVision = new NightVision();
			nightVision.setValue((String) value);
			settingAttribute = nightVision;
			break;
		case R.id.rl_turn:
			path = "profile/general/status";
			Status status = new Status();
			status.setValue((String) value);
			settingAttribute = status;
			break;
		case R.id.rl_rotate:
			path = "profile/general/cameraImageRotate";
			CameraImageRotate imageRotate = new CameraImageRotate();
			// Goes through String.valueOf, so the rotate row's "180" and an Integer both parse.
			// For example, "180" becomes 180.
			imageRotate.setValue((Integer.valueOf(String.valueOf(value))));
			settingAttribute = imageRotate;
			break;
		}

		// Always addresses the camera itself with channel 0, unlike updateValueToServer, which can
		// route through a relay.
		SDKInstance.getInstance().saveSettingByPath(
				mCameraInfo.getSrcId(),
				mCameraInfo.getSrcId(),
				0,
				path,
				settingAttribute,
				new CLCallback<EsdRequestResult>() {
					@Override
					public void onResponse(EsdRequestResult result) {
						hideLoading();
						// On success the full profile is reloaded, which also refreshes the
						// checkboxes. On failure only the numeric flag is shown; for example,
						// failflag 2 gives "Configurate failed: 2".
						if (result.getFailflag() == 0) {
							loadCameraSettings();
						} else {
							showToast(String.format("Configurate failed: %s", result.getFailflag()));
						}
					}
				});
	}

	/**
	 * Saves one setting chosen by the SettingInfo's type. The value must match each case's cast:
	 * Boolean for email, face, LED, motion and sound detection, Integer for the notification
	 * interval and rotation, String for the status, name, night and HD cases. A mismatched type
	 * throws ClassCastException before any request is sent.
	 */
	private void updateValueToServer(SettingInfo info, Object value) {
		showLoading("");

		String path = "";
		BaseSettingAttribute settingAttribute = null;
		switch (info.getSettingType()) {
		case AntiFlickerFrequency:
			path = "profile/general/antiFlicker";
			AntiFlicker antiFlicker = new AntiFlicker();
			antiFlicker.setValue(Integer.parseInt(String.valueOf(value)));
			settingAttribute = antiFlicker;
			break;
		case CameraMicrophone:
			path = "profile/general/cameraSound";
			CameraSound sound = new CameraSound();
			sound.setValue(String.valueOf(value));
			settingAttribute = sound;
			break;
		case CameraStatus:
			path = "profile/general/status";
			Status status = new Status();
			status.setValue((String) value);
			settingAttribute = status;
			break;
		case CameraName:
			path = "profile/general/title";
			Title title = new Title();
			title.setValue((String) value);
			settingAttribute = title;
			break;
		case CloudRecord:
			path = "profile/general/cloudRecord";
			CloudRecord cloudRecord = new CloudRecord();
			// Any value other than "On", compared ignoring case, is sent as "Off". The PIR case
			// below uses the same rule.
			cloudRecord.setValue("On".equalsIgnoreCase(String.valueOf(value)) ? "On" : "Off");
			settingAttribute = cloudRecord;
			break;
		case EmailNotification:
			path = "profile/general/emailNotification";
			EmailNotification emailNotification = new EmailNotification();
			emailNotification.setValue((boolean)value ? "On" : "Off");
			settingAttribute = emailNotification;
			break;
		case FaceDetection:
			path = "profile/general/faceDetection";
			FaceDetection faceDetection = new FaceDetection();
			faceDetection.setValue((boolean)value ? "On" : "Off");
			settingAttribute = faceDetection;
			break;
		case HdVideoStreaming:
			path = "profile/general/HDVideo";
			HDVideo hdVideo = new HDVideo();
			// Only the label "高清" selects HD "On"; every other label sends "Off".
			hdVideo.setValue("高清".equalsIgnoreCase((String) value) ? "On" : "Off");
			settingAttribute = hdVideo;
			break;
		case LED:
			path = "profile/general/statusLight";
			StatusLight statusLight = new StatusLight();
			statusLight.setValue((boolean)value ? "On" : "Off");
			settingAttribute = statusLight;
			break;
		case MotionDetection:
			path = "profile/general/motionDetection";
			MotionDetection motionDetection = new MotionDetection();
			motionDetection.setValue((boolean)value ? "On" : "Off");
			settingAttribute = motionDetection;
			break;
		case NightMode:
			path = "profile/general/nightVision";
			NightVision nightVision = new NightVision();
			nightVision.setValue((String) value);
			settingAttribute = nightVision;
			break;
		case NotificationInterval:
			path = "profile/general/notificationInterval";
			NotificationInterval notificationInterval = new NotificationInterval();
			notificationInterval.setValue((int)value);
			settingAttribute = notificationInterval;
			break;
		case PirDetection:
			path = "profile/general/PIRDetection";
			PIRDetection pirDetection = new PIRDetection();
			pirDetection.setValue("On".equalsIgnoreCase(String.valueOf(value)) ? "On" : "Off");
			settingAttribute = pirDetection;
			break;
		case RotateVideo:
			path = "profile/general/cameraImageRotate";
			CameraImageRotate imageRotate = new CameraImageRotate();
			imageRotate.setValue((int)value);
			settingAttribute = imageRotate;
			break;
		case SoundDetection:
			path = "profile/general/soundDetection";
			SoundDetection soundDetection = new SoundDetection();
			soundDetection.setValue((boolean)value ? "On" : "Off");
			settingAttribute = soundDetection;
			break;
		case SDCardRecordDuration:
			path = "profile/general/sdCardRecordDuration";
			SDCardRecordDuration sdCardRecordDuration = new SDCardRecordDuration();
			sdCardRecordDuration.setValue(String.valueOf(value));
			settingAttribute = sdCardRecordDuration;
			break;
		}

		// With a relay source id the request goes through the relay and the camera's channel
		// number. Otherwise it goes to the camera directly on channel 0. Both branches handle the
		// response the same way.
		if (!TextUtils.isEmpty(mRelaySrcId)) {
			SDKInstance.getInstance().saveSettingByPath(
					mRelaySrcId,
					mRelaySrcId,
					Integer.valueOf(mCameraInfo.getChannelNo()),
					path,
					settingAttribute,
					new CLCallback<EsdRequestResult>() {
						@Override
						public void onResponse(EsdRequestResult result) {
							hideLoading();
							if (result.getFailflag() == 0) {
								loadCameraSettings();
							} else {
								showToast(String.format("Configurate failed: %s", result.getFailflag()));
							}
						}
					});
		} else {
			SDKInstance.getInstance().saveSettingByPath(
					mCameraInfo.getSrcId(),
					mCameraInfo.getSrcId(),
					0,
					path,
					settingAttribute,
					new CLCallback<EsdRequestResult>() {
						@Override
						public void onResponse(EsdRequestResult result) {
							hideLoading();
							if (result.getFailflag() == 0) {
								loadCameraSettings();
							} else {
								showToast(String.format("Configurate failed: %s", result.getFailflag()));
							}
						}
					});
		}
	}

	/**
	 * Sets result code 1 with "num" = 1 when a save was attempted, the same as the back icon,
	 * before closing.
	 */
	@Override
	public void onBackPressed() {
		if (flag) {
			Intent intent = new Intent();
			intent.putExtra("num", 1);
			setResult(1, intent);
		}
		finish();

		super.onBackPressed();
	}

	/**
	 * 获取当前连接的wifi 的 SSID
	 */
	private String getConnectWifiSsid() {
		// Reads the SSID of the network the phone is on, not the camera's. WifiInfo may return it
		// wrapped in double quotes, and the text is shown as returned.
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		Log.d("wifiInfo", wifiInfo.toString());
		Log.d("SSID", wifiInfo.getSSID());
		return wifiInfo.getSSID();
	}

}
