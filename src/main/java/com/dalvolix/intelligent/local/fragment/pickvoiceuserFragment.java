/*
 * Shows one voice device as a card page with its name, an online/offline label and a settings
 * icon. The icon opens DeviceInfoActivity with the gateway, the device and the current label. Data
 * comes in through the constructors and survives re-creation through the saved-state bundle. The
 * online label depends on whether a device id was passed, and a caller can change it later through
 * setisOnline.
 */
package com.dalvolix.intelligent.local.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseFragment;
import com.dalvolix.intelligent.local.DeviceInfoActivity;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;

/**
 * The constructors take arguments instead of a Bundle; the fields are kept in the saved state, so
 * a page the system recreates through the no-argument constructor gets them back in onCreate.
 */
@SuppressLint("ValidFragment")
public class pickvoiceuserFragment extends BaseFragment {
    String strPickupName;
    TextView pickupName,pickisOnline;
    CardView cardView;
    /**
     * An empty id, which is the default and what the three-argument constructor leaves, makes
     * onCreateView show the device as offline.
     */
    private String deviceid = "";
    /**
     * Label passed to DeviceInfoActivity; it starts as the offline text and switches to the online
     * text only when deviceid is non-empty.
     */
    String isOnline = "设备离线";
    private Device device;
    private Gateway gateway;
    Context mContext = getActivity();
    /**
     * Used when the system recreates the page; onCreate then restores the fields from the saved
     * state.
     */
    public pickvoiceuserFragment() {
    }

    @SuppressLint("ValidFragment")
    public pickvoiceuserFragment(String strPickupName, Device device, Gateway gateway) {
        this.strPickupName = strPickupName;
        this.gateway = gateway;
        this.device = device;
    }

    public pickvoiceuserFragment(String  strPickupName, String  deviceid, Device device, Gateway gateway) {
        this.strPickupName = strPickupName;
        this.deviceid = deviceid;
        this.gateway = gateway;
        this.device = device;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a page made by the system has no device; the pager also hands a page that replaces
        // another the state saved from the one it replaces, which must not override the new fields.
        if (savedInstanceState != null && device == null) {
            strPickupName = savedInstanceState.getString("strPickupName");
            deviceid = savedInstanceState.getString("deviceid");
            device = (Device) savedInstanceState.getSerializable("device");
            gateway = (Gateway) savedInstanceState.getSerializable("gateway");
        }
    }

    /**
     * The keys must match the ones read in onCreate; device and gateway are stored as
     * Serializable.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("strPickupName", strPickupName);
        outState.putString("deviceid", deviceid);
        outState.putSerializable("device", device);
        outState.putSerializable("gateway", gateway);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pickvoiceuser, container, false);
        cardView = (CardView)view.findViewById(R.id.cv_topview);
        cardView.getBackground().setAlpha(76);
        pickupName = (TextView) view.findViewById(R.id.pickup_name);
        // The name is written only when the device reports itself online, otherwise the layout's
        // own text stays; one fixed name is shown as a fixed label instead.
        if(pickupName!=null && device.isOnline()){
            if (strPickupName != null && strPickupName.equals("ShuncomDevice")) {
                pickupName.setText("你的小良");
            } else {

                pickupName.setText(strPickupName);
            }
        }
        pickisOnline = (TextView) view.findViewById(R.id.tv_pickup_isonline);
        // This label depends on whether a device id is present, not on device.isOnline().
        if (!deviceid.equals("")) {//在线
            pickisOnline.setText("设备在线");
            isOnline = "设备在线";
            Log.d("语音面板", "在线---》" + deviceid);
        } else
            Log.d("语音面板", "离线---》");

        view.findViewById(R.id.iv_pickup_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("gateway", gateway);
                bundle.putSerializable("device", device);
                bundle.putSerializable("isOnline", isOnline);
                startMyActivity(DeviceInfoActivity.class, bundle);
            }
        });

        return view;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void pauseData() {

    }

    /**
     * Only changes the label on screen, and must be called after onCreateView has set
     * pickisOnline.
     */
    public void setisOnline(boolean status) {
        if (status) {
            pickisOnline.setText("设备在线");
        } else {
            pickisOnline.setText("设备离线");
        }
    }
}
