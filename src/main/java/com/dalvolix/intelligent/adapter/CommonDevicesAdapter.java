/*
 * List adapter that shows a row for each device: its name, room, online state and, for a fixed set
 * of product keys, a power switch checkbox. When the user toggles the switch, controlDevice sends
 * a property-set command through the TMP SDK PanelDevice. The checkbox keeps the new state only if
 * the cloud replies with code 200; otherwise restoreState flips it back. restoreState marks the
 * checkbox with a tag while it flips it, so the change listener ignores that flip and sends no
 * command. getDevicesState reads the current properties through the IoT API client and sets the
 * checkbox from PowerSwitch or PowerSwitch_1.
 */
package com.dalvolix.intelligent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.TmpSdk;
import com.aliyun.alink.linksdk.tmp.api.TmpInitConfig;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.bumptech.glide.Glide;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.MyBaseAdapter;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.bean.RoomsBean;
import com.dalvolix.intelligent.utils.IotAPIClientManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses MyBaseAdapter's dataList, houseBean, layoutInflater and mContext; dataList entries are cast
 * to DeviceBean.DataBean and houseBean to RoomsBean.DataBean.
 */
public class CommonDevicesAdapter extends MyBaseAdapter {


    public CommonDevicesAdapter(Context context) {
        super(context);

    }


    /**
     * Reuses convertView through the ViewHolder in its tag. The change listener is attached only
     * after every setChecked call made during binding, so binding a row never sends a command.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_for_common_device, null);

            viewHolder.tv_device_name = (TextView) view.findViewById(R.id.tv_device_name);
            viewHolder.tv_address_common = (TextView) view.findViewById(R.id.tv_address_common);
            viewHolder.tv_device_state = (TextView) view.findViewById(R.id.tv_device_state);
            viewHolder.iv_state = (CheckBox) view.findViewById(R.id.iv_state);
            viewHolder.tv_device_location = (TextView) view.findViewById(R.id.tv_device_location);
            viewHolder.iv_device_logo = (ImageView) view.findViewById(R.id.iv_device_logo);
            viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            viewHolder.ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
            viewHolder.ll_add = (LinearLayout) view.findViewById(R.id.ll_add);
            // The tag keeps the holder, so a recycled row skips all the findViewById lookups
            // above.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // A null entry skips all binding and returns the view as it was.
        final DeviceBean.DataBean devicesBean = (DeviceBean.DataBean) dataList.get(position);
        if (devicesBean != null) {
            // drop the listener of a recycled row so binding the state does not control another device
            viewHolder.iv_state.setOnCheckedChangeListener(null);
            // An item whose thing type is "ADD" is a placeholder row that shows the add layout
            // instead of the details; getThingType() must not be null here.
            if (devicesBean.getThingType().equals("ADD")) {
                viewHolder.ll_detail.setVisibility(View.GONE);
                viewHolder.ll_add.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_detail.setVisibility(View.VISIBLE);
                viewHolder.ll_add.setVisibility(View.GONE);
            }
            // Falls back to the product name when the nickname is null or empty.
            if (TextUtils.isEmpty(devicesBean.getNickName())) {
                viewHolder.tv_device_name.setText(devicesBean.getProductName());
            } else {
                viewHolder.tv_device_name.setText(devicesBean.getNickName());
            }
            // With a room selected, the room label is hidden; its text is still replaced below
            // when the device has its own room info.
            if (houseBean != null) {
                RoomsBean.DataBean dataBean = ((RoomsBean.DataBean) houseBean);
                viewHolder.tv_address_common.setText(dataBean.getRoomName());
                viewHolder.tv_address_common.setVisibility(View.GONE);
            }
            if (devicesBean.getRoomInfo() != null) {
                viewHolder.tv_address_common.setText(devicesBean.getRoomInfo().getSpaceName());
            }
            // State text and switch binding run only when the device has a non-empty product key.
            if (!TextUtils.isEmpty(devicesBean.getProductKey())) {
                // Only these product keys get a visible, focusable switch.
                if (devicesBean.getProductKey().equals("b1yna91hZDc") || devicesBean.getProductKey().equals("b1A2fiD5EMR") || devicesBean.getProductKey().equals("a1Zp2GlLuHA") || devicesBean.getProductKey().equals("a1dfmwtBwMM") || devicesBean.getProductKey().equals("a12Po3MKmru") || devicesBean.getProductKey().equals("a1gDaH9fPdF") || devicesBean.getProductKey().equals("a1mFhpxA0Rg")) {
                    viewHolder.iv_state.setVisibility(View.VISIBLE);
                    viewHolder.iv_state.setFocusable(true);
                    viewHolder.iv_state.setFocusableInTouchMode(true);
                } else {
                    viewHolder.iv_state.setFocusable(false);
                    viewHolder.iv_state.setFocusableInTouchMode(false);
                    viewHolder.iv_state.setVisibility(View.GONE);
                }
                // Status 1 means online ("在线"); any other status shows offline ("离线") with an
                // unchecked switch that cannot be clicked.
                if (devicesBean.getStatus() == 1) {
                    viewHolder.tv_device_state.setText("在线");
                    viewHolder.iv_state.setClickable(true);
                    String value = devicesBean.getValue();
                    // Reset first so an empty value does not keep the recycled row's checked state.
                    viewHolder.iv_state.setChecked(false);
                    if (!TextUtils.isEmpty(value)) {
                        // The value is a JSON string of properties. For example,
                        // {"PM25":{"value":35}} shows "PM2.5数值：35" and hides the switch. If
                        // parsing fails, the text stays "在线".
                        if (devicesBean.getProductKey().equals("b1KfbfOp3WX")) {
                            int pm25 = 0;
                            try {
                                JSONObject jsonObject = new JSONObject(value);

                                pm25 = jsonObject.getJSONObject("PM25").getInt("value");
                                viewHolder.tv_device_state.setText("PM2.5数值：" + pm25);
                                viewHolder.iv_state.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // For example,
                        // {"CurrentTemperature":{"value":23.5},"CurrentHumidity":{"value":61.8}}
                        // shows "温度：23.5℃ 湿度:61%".
                        if (devicesBean.getProductKey().equals("b1QvchG9Oiz")) {
                            double temperature = 0;
                            int shildu = 0;
                            try {
                                JSONObject jsonObject = new JSONObject(value);

                                // The humidity reading is truncated to a whole number.
                                temperature = jsonObject.getJSONObject("CurrentTemperature").getDouble("value");
                                shildu = (int) jsonObject.getJSONObject("CurrentHumidity").getDouble("value");
                                viewHolder.tv_device_state.setText("温度：" + temperature + "℃ 湿度:" + shildu + "%");
                                viewHolder.iv_state.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Same key list as the switch check above. The two sensor keys are not in
                        // it, so they reach the else branch, which hides the switch again.
                        if (devicesBean.getProductKey().equals("b1yna91hZDc") || devicesBean.getProductKey().equals("b1A2fiD5EMR") || devicesBean.getProductKey().equals("a1Zp2GlLuHA") || devicesBean.getProductKey().equals("a1dfmwtBwMM") || devicesBean.getProductKey().equals("a12Po3MKmru") || devicesBean.getProductKey().equals("a1gDaH9fPdF") || devicesBean.getProductKey().equals("a1mFhpxA0Rg")) {
                            viewHolder.iv_state.setVisibility(View.VISIBLE);
                            try {
                                JSONObject jsonObject = new JSONObject(value);
                                if (jsonObject.has("PowerSwitch")) {
                                    // The nested property is read as a string and parsed again. A
                                    // value of 1 means on; anything else means off.
                                    JSONObject powerSwitchJsonObject = new JSONObject(jsonObject.getString("PowerSwitch"));
                                    if (powerSwitchJsonObject.getInt("value") == 1) {
                                        viewHolder.iv_state.setChecked(true);
                                    } else {
                                        viewHolder.iv_state.setChecked(false);
                                    }
                                }
                                // Checked after PowerSwitch, so when both properties are present
                                // PowerSwitch_1 decides the checkbox.
                                if (jsonObject.has("PowerSwitch_1")) {
                                    JSONObject powerSwitchJsonObject = new JSONObject(jsonObject.getString("PowerSwitch_1"));
                                    if (powerSwitchJsonObject.getInt("value") == 1) {
                                        viewHolder.iv_state.setChecked(true);
                                    } else {
                                        viewHolder.iv_state.setChecked(false);
                                    }
                                }
                            } catch (JSONException e) {
                                // On a parse error the checkbox stays unchecked from the reset
                                // done before parsing.
                                e.printStackTrace();
                            }
                        } else {
                            viewHolder.iv_state.setVisibility(View.GONE);
                        }
                    }
                } else {
                    viewHolder.tv_device_state.setText("离线");
                    viewHolder.iv_state.setChecked(false);
                    viewHolder.iv_state.setClickable(false);
                }
            }

            // The row icon comes from the device's drawable resource id, loaded with Glide.
            Glide.with(mContext).load(devicesBean.getDrawableResId()).into(viewHolder.iv_icon);

            // The listener captures this row's holder and device, so each toggle targets the
            // device bound at this position.
            viewHolder.iv_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                    if (Boolean.TRUE.equals(compoundButton.getTag(R.id.iv_state))) {
                        // a restored previous state is not sent as a new command
                        return;
                    }
                    // The checkbox already shows the new state. controlDevice keeps it when the
                    // set succeeds, or flips it back through restoreState when it fails.
                    controlDevice(viewHolder.iv_state, isCheck, devicesBean.getIotId(), devicesBean.getProductKey());
                }
            });
        }
        return view;
    }

    /**
     * Holds the row's views; getView stores it in the row's tag so a recycled row reuses it.
     */
    private class ViewHolder {
        private TextView tv_device_name;
        private TextView tv_device_state;
        private TextView tv_address_common;
        private TextView tv_device_id;
        private CheckBox iv_state;
        private TextView tv_device_location;
        private ImageView iv_device_logo;
        private ImageView iv_icon;
        private LinearLayout ll_detail, ll_add;

    }

    /**
     * 需要用CheckBox来勾选开关，根据云端返回结果更改开关状态
     *
     * @param cb       CheckBox
     * @param isCheck  状态
     * @param iotid    iotid
     * @param proKey   proKey
     */
    private void controlDevice(final CheckBox cb, final boolean isCheck, final String iotid, final String proKey) {
        // On every toggle this initializes the TMP SDK and starts device discovery with a timeout
        // argument of 5000 before the panel device is created.
        TmpInitConfig initConfig = new TmpInitConfig(2);
        TmpSdk.init(mContext, initConfig);
        TmpSdk.getDeviceManager().discoverDevices(null, 5000, null);
        final PanelDevice panelDevice = new PanelDevice(iotid);
        // Initialization is asynchronous; the command is built and sent only from this callback,
        // and only when success is true.
        panelDevice.init(mContext, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (success) {
                    JSONObject jsonAll = new JSONObject();
                    try {
                        // Body example for key a1Zp2GlLuHA when checked:
                        // {"iotId":"<id>","items":{"PowerSwitch":1}}. Key b1A2fiD5EMR uses
                        // PowerSwitch_1 instead. Any other key sends an empty items object.
                        JSONObject jsonObjectValue = new JSONObject();
                        jsonObjectValue.put("iotId", iotid);

                        JSONObject itemsBody = new JSONObject();
                        if (proKey.equals("b1yna91hZDc") || proKey.equals("a1Zp2GlLuHA") || proKey.equals("a1dfmwtBwMM") || proKey.equals("a12Po3MKmru") || proKey.equals("a1gDaH9fPdF") || proKey.equals("a1mFhpxA0Rg")) {
                            if (isCheck) {
                                itemsBody.put("PowerSwitch", 1);
                            } else {
                                itemsBody.put("PowerSwitch", 0);
                            }
                        }
                        if (proKey.equals("b1A2fiD5EMR")) {
                            if (isCheck) {
                                itemsBody.put("PowerSwitch_1", 1);
                            } else {
                                itemsBody.put("PowerSwitch_1", 0);
                            }
                        }


                        jsonObjectValue.put("items", itemsBody);
                        jsonAll.put("params", jsonObjectValue);

                        // Only the iotId and items object is sent as the property payload.
                        panelDevice.setProperties(jsonObjectValue.toString(), new IPanelCallback() {
                            @Override
                            public void onComplete(boolean setSuccess, Object setResult) {
                                // The result is cast to String; a non-String result throws
                                // ClassCastException. Only code 200 confirms the state; any
                                // other reply restores the previous state.
                                if (null != setResult) {
                                    String str = (String) setResult;
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(str);
                                        if (jsonObject.getInt("code") == 200) {
                                            // The checkbox already holds isCheck, so this call
                                            // changes nothing and fires no change event, which
                                            // means no second command is sent.
                                            cb.setChecked(isCheck);
                                        } else {
                                            restoreState(cb, isCheck);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        restoreState(cb, isCheck);
                                    }
                                } else {
                                    restoreState(cb, isCheck);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // If the body cannot be built, nothing is sent and the checkbox keeps the
                        // state the user chose.
                        e.printStackTrace();
                    }
                } else {
                    // When the panel fails to initialize, a "操作失败" (operation failed) toast is
                    // shown and the switch reverts.
                    LinkToast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                    restoreState(cb, isCheck);
                }
            }
        });
    }

    /**
     * The tag is set before the flip and cleared after it; the listener returns early while the
     * tag is TRUE. For example, if isCheck is true the checkbox goes back to false and no "off"
     * command is sent. Setting the tag after the flip would send that command, and leaving it set
     * would block later user toggles.
     */
    private void restoreState(CheckBox cb, boolean isCheck) {
        cb.setTag(R.id.iv_state, Boolean.TRUE);
        cb.setChecked(!isCheck);
        cb.setTag(R.id.iv_state, null);
    }

    /**
     * AEP SDK请求云端
     *
     * @param cb      CheckBox
     * @param tmpDevice  设备实体类
     * @param iotId   iotid
     * @param proKey  proKey
     */
    private void getDevicesState(final CheckBox cb, PanelDevice tmpDevice, final String iotId, final String proKey) {
        // Without a panel device no request is made, and a "异常" toast is shown instead.
        if (tmpDevice != null) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("iotId", iotId);
            // Requests the device's properties by iotId from the "/thing/properties/get" API at
            // version "1.0.2"; the result arrives in onResponse.
            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", param,
                    new IoTCallback() {
                        @Override
                        public void onFailure(IoTRequest ioTRequest, Exception e) {

                        }
                        @Override
                        public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                            try {
                                // Only code 200 is parsed; any other code shows a "获取异常" (fetch
                                // error) toast.
                                if (ioTResponse.getCode() == 200) {
                                    JSONObject response_data = new JSONObject(ioTResponse.getData().toString());
                                    if (response_data.has("PowerSwitch")) {
                                        JSONObject object = null;
                                        // Product key b1yna91hZDc reads PowerSwitch and
                                        // b1A2fiD5EMR reads PowerSwitch_1, even though only the
                                        // presence of PowerSwitch is checked above.
                                        if (proKey.equals("b1yna91hZDc")) {
                                            object = new JSONObject(response_data.getString("PowerSwitch"));
                                        }
                                        if (proKey.equals("b1A2fiD5EMR")) {
                                            object = new JSONObject(response_data.getString("PowerSwitch_1"));
                                        }
                                        // A value of 1 checks the box and anything else unchecks
                                        // it.
                                        if (object.getInt("value") == 1) {
                                            cb.setChecked(true);
                                        } else {
                                            cb.setChecked(false);
                                        }
                                    }


                                } else {
                                    LinkToast.makeText(mContext, "获取异常", Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
        }
    }
}
