/*
 * Scans nearby Wi-Fi with the phone's WifiManager and hands the SSID of a tapped network back to
 * the caller. Scanning waits until PermissionUtil reports the location permissions granted. That
 * callback gets the manager, registers mBroadcastReceiver for scan-result broadcasts, switches
 * Wi-Fi on if needed and starts a scan. The receiver stops the spinner and passes the results to
 * the adapter, and pull-to-refresh starts another scan. A row tap sets result code 1 with an
 * "ssid" extra and finishes.
 */
package com.dalvolix.intelligent.activity.carema;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.adapter.CommonAdapter;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.permission.PermissionListener;
import com.dalvolix.intelligent.utils.permission.PermissionUtil;
import com.dalvolix.intelligent.view.MyListView;
import com.dalvolix.intelligent.view.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class WifiLocalListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private VpSwipeRefreshLayout refreshLayout;
    private MyListView lv_wifilist;
    private CommonAdapter adapter;
    /**
     * The newest scan results; the adapter shows them unless a scan came back null or empty.
     */
    private List<ScanResult> list =new ArrayList();
    private WifiManager mWifiMangaer;
    /**
     * Both location permissions are requested because the platform hands out Wi-Fi scan results
     * only when location access is granted.
     */
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
        mContext = this;
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        lv_wifilist = (MyListView) findViewById(R.id.lv_wifilist);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setText("WIFI设置");
        iv_back.setOnClickListener(this);
        adapter = new CommonAdapter(mContext, list, R.layout.item_wifi) {
            @Override
            protected void convertView(View convertView, Object position) {
                TextView tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                ScanResult mCLXDeviceWifiInfo= (ScanResult) position;
                if (mCLXDeviceWifiInfo!=null){
                    tv_nickname.setText(mCLXDeviceWifiInfo.SSID);
                }
            }
        };
        lv_wifilist.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // WifiManager is only set once the location permission was granted
                if (mWifiMangaer == null) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                // Wi-Fi is switched on first because scanning needs it. startScan only triggers a
                // scan; the results arrive later through mBroadcastReceiver, which is also what
                // stops this spinner.
                if (!mWifiMangaer.isWifiEnabled()) {
                    mWifiMangaer.setWifiEnabled(true);
                }
                mWifiMangaer.startScan();
            }
        });
        lv_wifilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // This listener replaces the one set just above. Result code 1 and the "ssid" key are the
        // two things WifiSettingActivity.onActivityResult checks.
        lv_wifilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScanResult mLCXDeviceWifiInfo = (ScanResult) parent.getItemAtPosition(position);
                Intent intent =new Intent();
                intent.putExtra("ssid",mLCXDeviceWifiInfo.SSID);
                setResult(1,intent);
                finish();
            }
        });

        PermissionUtil.requestPermission(permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                // The spinner stays on from here until the first broadcast reaches
                // mBroadcastReceiver.
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
                mWifiMangaer = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);


                //注册广播接收者
                //创建意图过滤器，过滤扫描结果
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                // The receiver is registered only inside the grant callback, so no scan broadcasts
                // are handled unless permission was given.
                registerReceiver(mBroadcastReceiver,filter);

                if (!mWifiMangaer.isWifiEnabled()){
                    mWifiMangaer.setWifiEnabled(true);
                }
                //开始扫描
                mWifiMangaer.startScan();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }

            @Override
            public void onGranted(List<String> grantedPermission) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private  BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any delivered broadcast stops the spinner, but only the scan-results action updates
            // the list.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            String action = intent.getAction();
            //扫描结果 -- 扫描到的wifi热点信息集合
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                list =new ArrayList();
                list=mWifiMangaer.getScanResults();
                // A null or empty result skips the adapter refresh, so the rows shown stay and a
                // tap still reads the row it hit.
                if (list!=null){
                    if (list.size()>0){
                        adapter.notifyDataSetChanged(list);
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
