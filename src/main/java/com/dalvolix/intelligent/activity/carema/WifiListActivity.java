/*
 * Lists the Wi-Fi networks a camera reports and sends a chosen one back to that camera. The camera
 * comes from the "XXXCameraInfo" intent extra and is wrapped in one CLXDeviceSession, which both
 * background tasks use. The list loads on open and on pull-to-refresh; a successful result
 * replaces wifiAccountList and the handler refreshes the adapter. Tapping a row stores its index
 * in checkNum and opens the password dialog. Confirming with non-empty input sends the entry at
 * that index, with the typed password, to the camera.
 */
package com.dalvolix.intelligent.activity.carema;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.link.ui.component.LinkToast;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.adapter.CommonAdapter;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.view.MyListView;
import com.dalvolix.intelligent.view.NameEditDialog;
import com.dalvolix.intelligent.view.VpSwipeRefreshLayout;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.CLXDeviceSession;
import com.v2.clsdk.model.CameraInfo;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.GetCameraWiFiListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头设置wifi
 */
public class WifiListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private VpSwipeRefreshLayout refreshLayout;
    private MyListView lv_wifilist;
    private CommonAdapter adapter;
    private NameEditDialog nameEditDialog;
    private CLXDeviceSession mDeviceSession;
    private CameraInfo mCameraInfo;
    /**
     * Backs both the adapter and the index lookup on confirm; each successful fetch replaces the
     * whole list, so a row position always indexes the latest list.
     */
    private List<CLXDeviceWifiInfo> wifiAccountList=new ArrayList();
    /**
     * Index of the last tapped row; the item click listener sets it before showing the dialog, so
     * the confirm handler reads a matching position.
     */
    private int checkNum = 0;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only one handled. It passes the current wifiAccountList object to
            // the adapter, which matters because the field now points to a new list, not the one
            // the adapter was built with.
            if (msg.what==0){
                adapter.notifyDataSetChanged(wifiAccountList);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
        mContext = this;
        initView();
        // initView finishes and returns early when the extra is missing, leaving the views
        // unbound; this check keeps getCameraWiFiList from touching a null refreshLayout.
        if (mCameraInfo != null) {
            getCameraWiFiList();
        }
    }

    private void initView() {
        mCameraInfo = (CameraInfo) getIntent().getSerializableExtra("XXXCameraInfo");
        if (mCameraInfo == null) {
            finish();
            return;
        }
        mDeviceSession = new CLXDeviceSession(mCameraInfo);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        lv_wifilist = (MyListView) findViewById(R.id.lv_wifilist);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setText("WIFI设置");
        iv_back.setOnClickListener(this);
        adapter = new CommonAdapter(mContext, wifiAccountList, R.layout.item_wifi) {
            @Override
            protected void convertView(View convertView, Object position) {
                TextView tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                CLXDeviceWifiInfo mCLXDeviceWifiInfo= (CLXDeviceWifiInfo) position;
                if (mCLXDeviceWifiInfo!=null){
                    tv_nickname.setText(mCLXDeviceWifiInfo.getSsid());
                }
            }
        };
        lv_wifilist.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCameraWiFiList();
            }
        });
        lv_wifilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        nameEditDialog = new NameEditDialog(mContext);
        nameEditDialog.setTitle("请输入密码");
        nameEditDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a hint and keeps the dialog open; otherwise the dialog
                // closes and the entry at checkNum goes to the camera.
                if (TextUtils.isEmpty(nameEditDialog.getText())) {
                    ToastUtil.showShortMessage(mContext, "请输入密码");
                } else {
                    nameEditDialog.dismiss();
                    CLXDeviceWifiInfo mCLXDeviceWifiInfo = wifiAccountList.get(checkNum);
                    mCLXDeviceWifiInfo.setPassword(nameEditDialog.getText());
                    setmCamerainfo(mCLXDeviceWifiInfo);

                }
            }
        });
        nameEditDialog.setEditorText(nameEditDialog.getText().toLowerCase());
        nameEditDialog.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEditDialog.dismiss();
            }
        });
        // A list view holds one item click listener, so this one replaces the listener set earlier
        // and is the one that runs.
        lv_wifilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                checkNum = position;
                nameEditDialog.show();
            }
        });
    }
    /**
     * Calls setCameraWiFiInfo off the main thread with the camera's source id and the chosen
     * entry; onPostExecute runs on the main thread and toasts only for code 0, showing nothing for
     * other codes.
     */
    private void setmCamerainfo(final CLXDeviceWifiInfo info) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return mDeviceSession.getCmdSession()
                        .setCameraWiFiInfo(mCameraInfo.getSrcId(), info);
            }
            @Override
            protected void onPostExecute(Integer code) {
                if (code == 0) {
                    LinkToast.makeText(mContext,"设置成功", Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(code);
            }
        }.execute();
    }


    private void getCameraWiFiList() {
        // Skips setRefreshing when a pull gesture has already started the spinner; the fetch then
        // runs in the background by the camera's source id.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        new AsyncTask<Void, Void, GetCameraWiFiListResult>() {
            @Override
            protected GetCameraWiFiListResult doInBackground(Void... voids) {

                return mDeviceSession.getCmdSession().getCameraWiFiList(mCameraInfo.getSrcId());
            }

            @Override
            protected void onPostExecute(GetCameraWiFiListResult getCameraWiFiListResult) {
                // The spinner is stopped before the code check, so it ends on both success and
                // failure.
                if (refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                // Code 0 counts as success. With 3 entries, the list is replaced, message 0
                // refreshes the adapter and the toast reads size=[3]. A null or empty list clears
                // the rows, and the toast reports size=[0].
                if (getCameraWiFiListResult.getCode()==0){
                    wifiAccountList =new ArrayList();
                    if (getCameraWiFiListResult.getWiFiList()!=null) wifiAccountList=getCameraWiFiListResult.getWiFiList();
                    if (wifiAccountList!=null){
                        mHandler.sendEmptyMessage(0);
                    }
                    showToast(String.format("Get camera WiFi list success, size=[%s]", wifiAccountList != null ? wifiAccountList.size() : 0));
                }else {
                    showToast(String.format("Get camera WiFi list failed, error=[%s]", getCameraWiFiListResult.getCode()));
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;



        }
    }

}
