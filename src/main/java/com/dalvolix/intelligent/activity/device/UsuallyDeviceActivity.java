/*
 * Lets the user pick frequently used devices for the current house, with one tab page per room. On
 * creation it loads the saved selection from settings into the static usuallDevices and asks for
 * every room of the house. The rooms reply builds a RoomEquipmentAdapter for the pager on the main
 * thread. Tapping the right action turns the saved JSON list into iotIds and posts them to the
 * frequency update endpoint; a 200 reply returns result code 1 and closes the screen. Both
 * requests come back through the one onResponse, which tells them apart by request path.
 */
package com.dalvolix.intelligent.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.aliyun.iot.link.ui.component.simpleLoadview.SimpleLoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.adapter.RoomEquipmentAdapter;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.bean.RoomsBean;
import com.dalvolix.intelligent.utils.IotAPIClientManager;
import com.dalvolix.intelligent.utils.NaderContants;
import com.dalvolix.intelligent.utils.SettingUtils;

import demo.homelink.iot.demo.index.entitys.EquipmentBean;
import demo.homelink.iot.demo.index.entitys.HouseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsuallyDeviceActivity extends BaseActivity implements View.OnClickListener, IoTCallback {

    private ImageView iv_back;
    private TextView tv_title, tv_right;
    private RoomEquipmentAdapter adapter;
    private ViewPager viewpager;
    private TabLayout tablayout;
    /**
     * Holds the rooms from the latest reply. Each reply replaces it rather than adding to it, and
     * it is handed straight to the adapter.
     */
    private List<RoomsBean.DataBean> houseList = new ArrayList<>();
    private FrameLayout fl_right;
    private HouseBean checkHouse;
    private SimpleLoadingDialog loadingDialog;
    /**
     * Result intent handed back to the caller once the selection has been saved.
     */
    private Intent intentUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usually);
        gson = new Gson();
        mContext = this;
        // initView must run first, because initData's reply uses the pager and the loading dialog
        // that initView sets up.
        initView();
        initData();


    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        fl_right = (FrameLayout) findViewById(R.id.fl_right);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        iv_back.setOnClickListener(this);
        fl_right.setOnClickListener(this);
        tv_title.setText("常用设备");
        tv_title.getPaint().setFakeBoldText(true);
        tv_right.setText("完成");
        fl_right.setVisibility(View.VISIBLE);
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tablayout.setTabTextColors(mContext.getResources().getColor(R.color.text_gray), Color.parseColor("#4A4A4A"));
        checkHouse = HouseBean.getCheckHousBean(mContext);
        loadingDialog = new SimpleLoadingDialog(mContext);
        intentUser = new Intent();
        // Holds a JSON array of DeviceBean.DataBean entries, which getIds parses when the user
        // saves.
        usuallDevices = SettingUtils.get(mContext, "usuallyequipments");
    }

    /**
     * Public and static, so getIds reads whatever value it has at save time, not necessarily the
     * one loaded in initView.
     */
    public static String usuallDevices;

    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("houseId", NaderContants.houseId);
        params.put("pageNo", 1);
        // A single page of up to 500 rooms is requested, so rooms past the 500th are never shown.
        params.put("pageSize", 500);
        IotAPIClientManager.getRooms(params, this);

    }

    /**
     * Created while the activity is being built, so runnables posted to it run on the main thread.
     */
    private Handler mHandler = new Handler();


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_right:
                loadingDialog.show();
                Map<String, Object> params = new HashMap<>();
                params.put("houseId", NaderContants.houseId);
                List<String> ids = new ArrayList<>();
                // With no saved selection, getIds returns null and the empty list stays, so the
                // server receives an empty iotIdList.
                if(getIds() != null && getIds().size()>0){
                    ids = getIds();
                }
                params.put("iotIdList",ids);
                IotAPIClientManager.sendRequest(true, "/homelink/device/frequency/update",
                        "1.0.0", params, this);
                break;
        }
    }

    @Override
    public void onFailure(IoTRequest request, Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                LinkToast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private List<EquipmentBean> commonEquipments = new ArrayList<>();

    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {

        // The dialog is dismissed on the UI thread for either reply, because the callback may
        // arrive off the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

        // The save request is recognised by its path; any other reply is treated as the rooms
        // list.
        if (request.getPath().contains("/homelink/device/frequency/update")) {
            if (response.getCode() == 200) {
                intentUser.setAction("UP_INDEX_FRAGMENT_SCAN");
                // Result code 1 with action UP_INDEX_FRAGMENT_SCAN tells the caller to refresh.
                setResult(1, intentUser);
                finish();
            }
        } else {
            if (response.getData() != null && !response.getData().equals("")) {
                RoomsBean data = gson.fromJson(response.getData().toString(), RoomsBean.class);
                // When there are no rooms, only a toast is shown and the pager gets no adapter.
                if (data.getData().size() <= 0) {
                    LinkToast.makeText(mContext, "您还没有添加房间", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    houseList = new ArrayList<>();
                    houseList = data.getData();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new RoomEquipmentAdapter(getSupportFragmentManager(), houseList);
                        // The limit equals the room count, so every room page is kept alive; with
                        // 4 rooms, all 4 pages stay loaded while swiping.
                        viewpager.setOffscreenPageLimit(houseList.size());
                        viewpager.setAdapter(adapter);
                        tablayout.setupWithViewPager(viewpager);
                    }
                });
            }
        }
    }

    /**
     * Returns null for an empty stored string and otherwise a list of iotIds. For example,
     * [{"iotId":"a"},{"iotId":"b"}] gives ["a","b"].
     */
    private List<String> getIds() {
        List<String> listids = new ArrayList<>();
        String usuallDevices = UsuallyDeviceActivity.usuallDevices;
        if (!TextUtils.isEmpty(usuallDevices)) {
            gson = new Gson();
            List<DeviceBean.DataBean> deviceBean = gson.fromJson(usuallDevices, new TypeToken<List<DeviceBean.DataBean>>() {
            }.getType());
            for (DeviceBean.DataBean bean : deviceBean) {
                listids.add(bean.getIotId());
            }

        } else {
            return null;
        }
        return listids;
    }
}
