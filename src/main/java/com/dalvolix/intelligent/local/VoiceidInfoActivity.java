/*
 * Lets the user give the device passed in as the "device" extra a permission window made of a
 * start time, an end time, and either one device or one scene. Each choice is made in another
 * activity started for a result, and onActivityResult writes the returned value into a label. The
 * labels are the only place these choices are kept, so the submit handler reads them back, strips
 * their prefixes, validates them and builds a VoiceLimit. While started, the activity is
 * registered with Messenger, and it finishes when a message of its own event type reports result
 * 0.
 */
package com.dalvolix.intelligent.local;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.Strategy;
import com.dalvolix.intelligent.local.model.StrategyCondition;
import com.dalvolix.intelligent.local.model.VoiceLimit;
import com.dalvolix.intelligent.view.OneButtonDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceidInfoActivity extends BaseActivity implements View.OnClickListener{
	
	public static final int REFRESH_DEVICE_NAME = 0X00B;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult tells the four pickers
	 * apart by these values, so they must stay distinct.
	 */
	public static final int ADD_TIMING_START_REQUEST = 80;
	public static final int ADD_TIMING_END_REQUEST = 81;
	public static final int ADD_VOICE_CONDITION_RESULT = 82;
	public static final int ADD_VOICE_SENCE_RESULT = 83;
	/**
	 * Message types read in onEventMainThread, where only the success type has a case.
	 */
	public static final int ADD_VOICE_SENCE_GWRESULT_SUCCESS = 84;
	public static final int ADD_VOICE_SENCE_GWRESULT_FAIL = 85;
	/**
	 * Set from the intent in initView. The device id becomes the voice id of every VoiceLimit
	 * built, and the gateway is handed unchanged to each picker.
	 */
	private Device device;
	private Gateway gateway;
	/**
	 * These labels are the form's state: empty text means not chosen, and the device and scene
	 * labels carry a fixed prefix ahead of the value.
	 */
	private TextView startTime;
	private TextView endTime;
	private TextView chooseDevice;
	private TextView chooseSence;
	/**
	 * One dialog serves every warning; its content and sure listener are overwritten before each
	 * show, so the listener always matches the message shown.
	 */
	private OneButtonDialog warnDialog;
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the unregister in onStop, so events reach this instance only between start
		// and stop.
		Messenger.register(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Messenger.unregister(this);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMessage message) throws JSONException{
		// Messages are addressed by class name, and anything meant for another screen is ignored.
		if (!message.getEventType().equals(VoiceidInfoActivity.class.getName())){
			return;
		}
		switch(message.getMessageType()){
		
			case ADD_VOICE_SENCE_GWRESULT_SUCCESS:
	
				JSONObject jobj = (JSONObject)message.getEventData();
				// optInt returns 0 when "result" is absent or not a number, so such a reply also
				// counts as success.
				int result = jobj.optInt("result");
				if (result == 0){
					Toast.makeText(this, "新增声纹权限成功", Toast.LENGTH_LONG).show();
					// Closing the screen ends the flow on success; on failure the user stays on
					// the form and can submit again.
					finish();
				}else{
					Toast.makeText(this, "新增声纹权限失败", Toast.LENGTH_LONG).show();
					break;
				}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voiceid_info);
		initView();
	}
	
	private void initView() {
		// Both are Serializable extras. Only a missing device ends the screen; a missing gateway
		// is handed to the pickers as null.
		device = (Device)getIntent().getSerializableExtra("device");
		gateway = (Gateway)getIntent().getSerializableExtra("gateway");
		if(device == null){
			// finish() does not stop this method, so the return keeps the view setup below from
			// running and onClick never sees a null device.
			finish();
			return;
		}
		
		((TextView)findViewById(R.id.tv_title)).setText("设置声纹权限");
		((TextView)findViewById(R.id.tv_vname)).setText(device.getName());
		// An empty name falls back to the device type's string resource; either branch overwrites
		// the plain setText just above.
		if(TextUtils.isEmpty(device.getName())){
			((TextView)findViewById(R.id.tv_vname)).setText(device.getDevTypeResId());
		}else{
			((TextView)findViewById(R.id.tv_vname)).setText(device.getName());
		}
		
		findViewById(R.id.iv_back).setOnClickListener(this);
		// The title bar's right slot switches from its icon to the text button that submits the
		// form.
		findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		((TextView)findViewById(R.id.tv_right)).setText("新增权限");
		findViewById(R.id.tv_right).setOnClickListener(this);
		findViewById(R.id.rl_trigger_startend).setOnClickListener(this);
		findViewById(R.id.rl_scene_startend).setOnClickListener(this);
		findViewById(R.id.rl_start_timer).setOnClickListener(this);
		findViewById(R.id.rl_end_timer).setOnClickListener(this);
		startTime = (TextView)findViewById(R.id.tv_start_time);
		endTime = (TextView)findViewById(R.id.tv_end_time);
		chooseDevice = (TextView)findViewById(R.id.tv_choose_device);
		chooseSence = (TextView)findViewById(R.id.tv_choose_sence);
		
		warnDialog = new OneButtonDialog(this);
		warnDialog.setTitle(R.string.str_worn);
	}
	
	
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            	finish();
            	break;
            case R.id.tv_right:
            	// These checks compare the label contents with the empty string, so any empty
            	// text counts as not chosen.
            	if(!TextUtils.isEmpty(chooseDevice.getText()) && !TextUtils.isEmpty(chooseSence.getText())){
            		// Only one target is allowed. Confirming clears the scene label and keeps the
            		// device choice, and the user must tap submit again.
            		warnDialog.setContent("权限设置只可选择设备或场景之一 ");
            		warnDialog.setSureListerner(new View.OnClickListener() {
            			
            			@Override
            			public void onClick(View view) {
            					chooseSence.setText("");
            				warnDialog.dismiss();
            				
            			}
            		});
            		warnDialog.show();
            	}else{
            		// Submission needs both times and at least one target; if anything is missing,
            		// the tap does nothing.
            		if(!TextUtils.isEmpty(startTime.getText()) && !TextUtils.isEmpty(endTime.getText()) && (!TextUtils.isEmpty(chooseDevice.getText())||!TextUtils.isEmpty(chooseSence.getText()))){
	            		String timestart = (String)startTime.getText();
	            		String timeEnd = (String)endTime.getText();
	            		String chooseDeviceText = (String)chooseDevice.getText();
	            		String chooseSenceText = (String)chooseSence.getText();
	            		// checkTime compares the two time strings and returns one of three codes;
	            		// a limit is built only for the success code.
	            		int timeCheck = VoiceLimit.checkTime(timestart, timeEnd);
	            		if(timeCheck == VoiceLimit.EVENT_CHOOSE_TIME_SUCCESS){
	            			VoiceLimit voicelimit = new VoiceLimit();
	            			if(!TextUtils.isEmpty(chooseDeviceText)){
	            				// Stripping the prefix written by onActivityResult recovers the
	            				// IEEE address, so "选择的设备：ABC" becomes "ABC".
	            				String deviceid = chooseDeviceText.replace("选择的设备：", "");
	            				// Type 1 marks a device target and type 2 a scene target. In both,
	            				// the device id from the intent is stored as the voice id.
	            				voicelimit.setType(1);
	            				voicelimit.setVoiceId(device.getId());
	            				voicelimit.setDeviceid(deviceid);
	            				voicelimit.setEndTime(timeEnd);
	            				voicelimit.setStartTime(timestart);
	            			}else if(chooseSenceText !=""){
	            				// What remains after the prefix is the strategy name returned by
	            				// the scene picker, and it is stored as the scene id.
	            				String sceneid = chooseSenceText.replace("选择的场景：", "");
	            				voicelimit.setType(2);
	            				voicelimit.setVoiceId(device.getId());
	            				voicelimit.setEndTime(timeEnd);
	            				voicelimit.setStartTime(timestart);
	            				voicelimit.setSceneid(sceneid);
	            			}
	            		}else if(timeCheck == VoiceLimit.EVENT_CHOOSE_TIME_ERROR){

	            			// Shown when checkTime rejects the order of the times. The dialog only
	            			// closes and leaves the labels for the user to edit.
	            			warnDialog.setContent("请选择开始时间小于结束时间 ");
	            			warnDialog.setSureListerner(new View.OnClickListener() {
	            				
	            				@Override
	            				public void onClick(View view) {
	            					warnDialog.dismiss();
	            					return;
	            				}
	            			});
	            			warnDialog.show();
	            		} else if(timeCheck == VoiceLimit.EVENT_CHOOSE_TIME_EXCEPTION){
	            			
	            		}
	            	}

            	}
            	
            	break;
            case R.id.rl_trigger_startend:
            	// intent and mContext are not declared here, so they come from BaseActivity. The
            	// "dev" type asks the shared picker for a device.
            	intent = new Intent(mContext,AddDeviceJurActivity.class);
            	intent.putExtra("gateway", gateway);
            	intent.putExtra("type", "dev");
            	startActivityForResult(intent, ADD_VOICE_CONDITION_RESULT);
            	break;
            case R.id.rl_scene_startend:
            	intent = new Intent(mContext,AddDeviceJurActivity.class);
            	intent.putExtra("gateway", gateway);
            	// With "sen", the same picker returns a Strategy instead, which is read under
            	// ADD_VOICE_SENCE_RESULT.
            	intent.putExtra("type", "sen");
            	startActivityForResult(intent, ADD_VOICE_SENCE_RESULT);
            	break;
            case R.id.rl_start_timer:
            	intent = new Intent(mContext,AddTimerJurActivity.class);
				intent.putExtra("gateway", gateway);
				// Only the start-time picker gets the "command" extra; the end-time picker is
				// started without it.
				intent.putExtra("command", "Jurisdiction");
				startActivityForResult(intent, ADD_TIMING_START_REQUEST);
				break;
            case R.id.rl_end_timer:
            	intent = new Intent(mContext,AddTimerJurActivity.class);
            	intent.putExtra("gateway", gateway);
            	startActivityForResult(intent, ADD_TIMING_END_REQUEST);
            	break;
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves its label unchanged.
		if(resultCode != RESULT_OK){
			return;
		}
		if(ADD_VOICE_CONDITION_RESULT == requestCode){
			// Each picker returns its choice as the Serializable "data" extra. The label stores it
			// with the prefix that the submit handler strips later.
			StrategyCondition sc = (StrategyCondition)data.getSerializableExtra("data");
			String ieeeAddr = sc.getIeeeAddr();
			if(!TextUtils.isEmpty(ieeeAddr)){
				chooseDevice.setText("选择的设备："+ieeeAddr);
			}
		}else if(ADD_VOICE_SENCE_RESULT == requestCode){
			Strategy st = (Strategy)data.getSerializableExtra("data");
			String strategyname = st.getName();
			if(!TextUtils.isEmpty(strategyname)){
				// The scene label holds the strategy's name, not an id.
				chooseSence.setText("选择的场景："+strategyname);
			}
		}else if(ADD_TIMING_START_REQUEST == requestCode){
			StrategyCondition sc = (StrategyCondition)data.getSerializableExtra("data");
			String time = sc.getActTime();
			if(!TextUtils.isEmpty(time)){
				// An empty start time is ignored, so any earlier choice stays.
				startTime.setText(time);
			}
		}else if(ADD_TIMING_END_REQUEST == requestCode){
			StrategyCondition sc = (StrategyCondition)data.getSerializableExtra("data");
			String time = sc.getActTime();
			// Unlike the start time, this check rejects only null, so an empty string clears the
			// end label and blocks submission.
			if(time != null){
				endTime.setText(time);
			}
		}
	}

}
