/*
 * Shows one device passed in through the launching intent, with its type label, name, id and a
 * firmware string read from the first unit's values, and lets the user rename or delete it. When
 * the first unit reports device id 514, it also shows motor controls: a seek bar for a target
 * percentage, plus forward, reverse and boundary buttons that each call the Motor unit directly.
 * Event-bus registration follows onStart and onStop, and onStart also reloads the checked house
 * whose role gates renaming and deletion. Deleting and the back button both send the gateway a
 * device-list command before closing.
 */
package com.dalvolix.intelligent.local;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.fragment.PickupFragment;
import com.dalvolix.intelligent.local.model.CommandProducer;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.Motor;
import com.dalvolix.intelligent.utils.AppManager;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.view.NameEditDialog;
import com.dalvolix.intelligent.view.TwoButtonDialog;

import demo.homelink.iot.demo.index.entitys.HouseBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoActivity extends BaseActivity implements View.OnClickListener {

	public static final int REFRESH_DEVICE_NAME = 11;
	private TextView getname;
	private String dName;
	private Device device;
	private Motor motor;
	private LinearLayout ll_motro;
	private TextView tv_progress_value;
	private SeekBar seekbar;
	private int deviceID;
	private String isOnline="";
	private boolean isFinish = false;
	/**
	 * Reloaded on every onStart; when it is null the role checks in rename and delete are skipped,
	 * so the action goes ahead.
	 */
	HouseBean checkHouse;
	private TextView devicename;
	private Gateway gateway;
	@Override
	protected void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop means events reach this activity only
		// between those two callbacks.
		Messenger.register(this);
		checkHouse = HouseBean.getCheckHousBean(mContext);
	}
	@Override
	protected void onStop() {
		super.onStop();
		Messenger.unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final EventMessage message) {
		// Only messages whose event type equals this class's name get past this filter.
		if (message.getEventType().equals(DeviceInfoActivity.class.getName())) {
			switch (message.getMessageType()) {
			}
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_info);
		initView();
	}

	private void initView() {
		// Extras are read without checks; only device is tested below, while gateway is
		// dereferenced later by the back and delete paths.
		gateway = (Gateway) getIntent().getSerializableExtra("gateway");
		device = (Device) getIntent().getSerializableExtra("device");
		isOnline  = (String) getIntent().getSerializableExtra("isOnline");

		// Without a device nothing can be shown, so the activity closes; the return stops the rest
		// of setup, which dereferences device throughout.
		if (device==null) {
			finish();
			return;
		}
		int devicetype = device.getDevTypeResId();
		ll_motro = (LinearLayout) findViewById(R.id.ll_motro);
		//设置设备类型
		getname = (TextView) findViewById(R.id.tv_device_getname);
		// Passing an int makes TextView treat it as a string resource id, so dName ends up holding
		// the resolved type label.
		getname.setText(devicetype);
		dName = (String) getname.getText();
		// 获取设备的信息
		if (null != device.getUnits() && device.getUnits().size() > 0) {
			// This local shadows the field; only the first unit decides whether the motor controls
			// appear.
			int deviceID =  device.getUnit(0).getDeviceId();
			switch (deviceID) {
			case 514: 
				ll_motro.setVisibility(View.VISIBLE);
				// The motor section is made visible and the first unit is treated as a Motor only
				// in this case, so motor stays null for every other device.
				motor = (Motor) device.getUnit(0);
				findViewById(R.id.tv_cancleBoundary).setOnClickListener(this);
				findViewById(R.id.tv_setBoundary).setOnClickListener(this);
				
				tv_progress_value = (TextView) findViewById(R.id.tv_progress_value);
				seekbar = (SeekBar) findViewById(R.id.seekbar);
				// The bar and the label start from the motor's current percentage; 40 shows as
				// "40%".
				seekbar.setProgress(motor.getPercentage());
				tv_progress_value.setText(motor.getPercentage() + "%");
				// The label follows every change, but a command is sent only once, when the touch
				// ends, and only if the last change came from the user, so programmatic progress
				// changes never move the motor.
				seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					int progress;
					int before;
					boolean isFromUser;
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
						if(isFromUser)
						try {
							motor.setTo(progress);
						} catch (Exception e) {
							e.printStackTrace();
							// setTo has already stored the new value, so the one from before the
							// touch is put back.
							motor.setPercentage(before);
							seekBar.setProgress(before);
							ToastUtil.showShortMessage(mContext, "设置失败");
						}
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						before = motor.getPercentage();
					}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						tv_progress_value.setText(progress + "%");
						this.progress = progress;
						isFromUser = fromUser;
					}
				});
				break;
			}
		}
	
		findViewById(R.id.tv_reversal).setOnClickListener(this);
		findViewById(R.id.tv_forward).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.rl_name_edit).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("设备信息");
		findViewById(R.id.tv_delete_device).setOnClickListener(this);
 
		// An empty name falls back to the type label, ids starting "06" and ending "f0" with that
		// default name get a fixed display name, and all others show the stored name.
		if (TextUtils.isEmpty(device.getName()))	{
			devicename = (TextView) findViewById(R.id.tv_name);
			devicename.setText(device.getDevTypeResId());
		}
		else if (device.getId().startsWith("06") &&device.getId().endsWith("f0")  && device.getName().equals("ShuncomDevice")) ((TextView) findViewById(R.id.tv_name)).setText("你的小良");
		else ((TextView) findViewById(R.id.tv_name)).setText(device.getName());
		((TextView) findViewById(R.id.tv_device_id)).setText(device.getId());
		// The first unit's values are stringified, stripped of spaces and parsed as JSON;
		// "pickupswid" inside the "st" object is shown, so {"st":{"pickupswid":"1.2"}} displays
		// 1.2, and a parse failure or a missing key shows the unknown-version text.
		String unitValues = (null == device.getUnits() || device.getUnits().size() == 0) ? ""
				: device.getUnits().get(0).getValues().toString();
		JSONObject object = null;
		try{
			object = new JSONObject(unitValues.replace(" ", ""));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject jsonObject = object == null ? null : (JSONObject) object.opt("st");
		String pickupswid = jsonObject == null ? "" : jsonObject.optString("pickupswid");
		if (TextUtils.isEmpty(pickupswid)) {
			((TextView) findViewById(R.id.tv_device_swid)).setText("未知版本");
		}else {
			((TextView) findViewById(R.id.tv_device_swid)).setText(pickupswid);
		}
		
	}

	/**
	 * 删除设备弹窗
	 */
	private void showDeleteDialog() {
		final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
		twoButtonDialog.setCancleListerner(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				twoButtonDialog.dismiss();
			}
		});
		twoButtonDialog.setSureListerner(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					twoButtonDialog.dismiss();
					// The checks run in order: a device marked offline is refused first, then any
					// role other than 1 is refused before anything is deleted.
					if ("设备离线".equals(isOnline)) {
						ToastUtil.showShortMessage(mContext,"删除设备失败，请确认设备是否在线");
						return;
					}
					if (null != checkHouse  && checkHouse.getRole() !=1) {
						ToastUtil.showShortMessage(mContext, "家庭成员不可解绑设备");
						return ; 
					}
					// After the delete, a device-list command goes to the gateway's Zigbee MAC so
					// the list can refresh, and then this screen closes.
					device.delete();

					Messenger.sendRemoteMessage(CommandProducer.deviceList(), gateway.getZigbeeMac());
					finish();
					
					// Besides the top activity, the listed unit ids close one more activity from
					// the task top; the id is read from the in-memory device after delete.
					AppManager.getInstance().finishTopActivity();
					int deviceType = device.getUnit(0).getDeviceId();
					switch (deviceType) {
					case 81:
					case 0:
					case 10:
					case 514:
					case 515:
					case 1026:
						AppManager.getInstance().getTaskTop().finish();
						break;
					default:
						break;
					}
					
					
				} catch (Exception e) {
					// Any exception is printed and reported to the user, and the remaining steps are skipped.
					e.printStackTrace();
					ToastUtil.showShortMessage(mContext, "删除设备失败");
				}
			}
		});
		twoButtonDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_delete_device:
			showDeleteDialog();
			break;
		case R.id.iv_back:
			Messenger.sendRemoteMessage(CommandProducer.deviceList(), gateway.getZigbeeMac());
			finish();
			break;
		case R.id.tv_forward:
			// Each motor button does nothing unless the first unit had id 514 and motor was set.
			if(motor==null) return ;
			try {
				motor.forward();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_reversal:
			if(motor==null) return ;
			try {
				motor.reverse();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_cancleBoundary:
			if(motor==null) return ;
			try {
				motor.cancleBoundary();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_setBoundary:
			if(motor==null) return ;
			try {
				motor.setBoundary();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rl_name_edit:
			// The currently shown name fills the editor and is also passed to updateName as the
			// old name.
			final TextView devicename = (TextView) findViewById(R.id.tv_name);
			final String dNames = (String) devicename.getText();
			final NameEditDialog inputDialog = new NameEditDialog(mContext);
			inputDialog.setEditorText(dNames);
			inputDialog.setCancleListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					inputDialog.dismiss();
				}
			});
			inputDialog.setSureListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					inputDialog.dismiss();
					// Only role 1 may rename, and an empty entry is rejected before any update.
					if (null != checkHouse  && checkHouse.getRole() != 1) {
						ToastUtil.showShortMessage(mContext, "不是设备的管理员");
						return ; 
					}
					final String text = inputDialog.getText();
					if (TextUtils.isEmpty(text)) {
						ToastUtil.showShortMessage(mContext, "请输入设备名称");
						return;
					}
					// The rename goes to the first unit only; PickupFragment is then sent message
					// 188 by class name before this screen finishes.
					device.getUnit(0).updateName(text,dNames);
					Messenger.sendEmptyMessage(PickupFragment.class.getName(),PickupFragment.UPDATE_DEVICE_LIST);
					finish();
					((TextView) findViewById(R.id.tv_name)).setText(text);
				}
			});
			inputDialog.show();
			break;
		default:
			break;

		}
	}

}
