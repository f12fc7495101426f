/*
 * Lets the user pick a product category when adding a device to a group. Categories are loaded
 * page by page into a CategoryAdapter as the list scrolls. Between onResume and onPause, local
 * discovery runs and feeds devices through LocalDeviceBusiness into the same adapter. Results from
 * the scan and bind pages arrive in onActivityResult. From there the activity either returns the
 * bound device's iotId and product key to its caller, or opens the next step. groupId comes from
 * the launching intent, while roomId is optional and is only logged and forwarded.
 */
package com.aliyun.iot.ilop.page.deviceadd.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.IDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.ilop.component.deviceadd.LocalDeviceBusiness;
import com.aliyun.iot.ilop.component.deviceadd.SelectProductBusiness;
import com.aliyun.iot.ilop.component.deviceadd.listener.OnDeviceFilterCompletedListener;
import com.aliyun.iot.ilop.component.deviceadd.listener.OnGetCategoryCompletedListener;
import com.aliyun.iot.ilop.component.deviceadd.module.Category;
import com.aliyun.iot.ilop.component.deviceadd.module.LocalDevice;
import com.aliyun.iot.ilop.page.device.add.R;
import com.aliyun.iot.ilop.page.deviceadd.Utils;
import com.aliyun.iot.ilop.page.deviceadd.bind.DeviceBindActivity;
import com.aliyun.iot.ilop.page.deviceadd.external.scan.AddDeviceScanHelper;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;
import com.aliyun.iot.link.ui.component.simpleLoadview.LinkSimpleLoadView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CategoryListActivity extends AActivity{
    public static final String CODE = "page/categoryList";
    static final String TAG = "CategoryListActivity";
    private String groupId;
    private String roomId;

    RefreshRecycleViewLayout recyclerView;
    /**
     * currentPage starts at 1 and advances only after a successful page. loadedNumber counts the
     * categories received so far and is compared with the server's total to stop paging.
     */
    int currentPage = 1;
    int pageSize = 20;
    CategoryAdapter adapter;
    LinkSimpleLoadView loadView;
    int loadedNumber = 0;
    /**
     * This flag keeps repeated load-more callbacks from starting a second request while one is
     * still running.
     */
    boolean isLoadingMore = false;

    LocalDeviceBusiness localDeviceBusiness;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deviceadd_category_list_activity);
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("groupId");
            // groupId is passed through checkNotNull, while roomId may be missing and is simply
            // carried into the adapter and the bind request.
            Utils.checkNotNull(groupId);
            roomId = getIntent().getStringExtra("roomId");

            Log.d(TAG, "receive room id: " + roomId);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ((TextView)findViewById(R.id.deviceadd_top_bar_title_tv)).setText(R.string.deviceadd_category_list_activity_name);
        findViewById(R.id.deviceadd_top_bar_back_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView menu = (ImageView) findViewById(R.id.deviceadd_top_bar_menu_iv);
        menu.setVisibility(View.VISIBLE);
        menu.setImageResource(R.drawable.deviceadd_category_list_menu_scan);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scan page under request code 18, whose result onActivityResult passes
                // on to the Wi-Fi configuration.
                Router.getInstance().toUrlForResult(CategoryListActivity.this, "page/scan", AddDeviceScanHelper.REQUEST_CODE_SCAN);
            }
        });

        recyclerView = (RefreshRecycleViewLayout) findViewById(R.id.deviceadd_category_list_swipe_refresh_layout);
        // Pull-to-refresh is turned off, so load-more is the only paging trigger.
        recyclerView.setEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(new RefreshRecycleViewLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isLoadingMore) {
                    loadNextPage();
                }
            }
        });

        loadView = (LinkSimpleLoadView) findViewById(R.id.deviceadd_category_list_link_simple_load_view);
        loadView.setLoadViewLoacation(1.0f);
        loadView.setTipViewLoacation(1.0f);
        loadView.showLoading(getString(R.string.deviceadd_loading));

        // The adapter is created before the first request but attached to the list only when page
        // 1 arrives, so the loading view covers the list until then.
        adapter = new CategoryAdapter(groupId,roomId);
        loadNextPage();

        // Only devices that LocalDeviceBusiness passes through its filter reach the adapter. This
        // object must exist before onResume, which resets it and feeds it.
        localDeviceBusiness = new LocalDeviceBusiness(new OnDeviceFilterCompletedListener() {
            @Override
            public void onDeviceFilterCompleted(List<LocalDevice> devices) {
                for (LocalDevice d : devices) {
                    adapter.addLocalDevice(d);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume starts from empty local-device state, so devices found during an earlier
        // visit do not linger. Discovery restarts filtered by groupId and stops in onPause.
        localDeviceBusiness.reset();
        adapter.clearLocalDevices();

        LinkedHashMap map = new LinkedHashMap<>();
        map.put("groupId", groupId);

        LocalDeviceMgr.getInstance().startDiscoveryWithFilter(this,
                map, new IDiscoveryListener() {
            @Override
            public void onLocalDeviceFound(DeviceInfo deviceInfo) {
                // Each found device is wrapped as a LocalDevice marked "need_bind" and handed to
                // LocalDeviceBusiness in a one-element list.
                LocalDevice device = new LocalDevice();
                device.deviceStatus = "need_bind";
                device.productKey = deviceInfo.productKey;
                device.deviceName = deviceInfo.deviceName;
                device.token = deviceInfo.token;
                device.addDeviceFrom = deviceInfo.addDeviceFrom;
                ALog.d(TAG, "onLocalDeviceFound:productKey=" + device.productKey + ";deviceName=" + device.deviceName);
                List<LocalDevice> list = new ArrayList<>();
                list.add(device);
                localDeviceBusiness.add(groupId, list);
            }

            @Override
            public void onEnrolleeDeviceFound(List<DeviceInfo> devices) {
                for (DeviceInfo deviceInfo : devices) {
                    LocalDevice device = new LocalDevice();
                    device.deviceStatus = "need_bind";
                    device.productKey = deviceInfo.productKey;
                    device.deviceName = deviceInfo.deviceName;
                    device.addDeviceFrom = deviceInfo.addDeviceFrom;
                    ALog.d(TAG, "onEnrolleeDeviceFound:productKey=" + device.productKey + ";deviceName=" + device.deviceName);
                    List<LocalDevice> list = new ArrayList<>();
                    list.add(device);
                    localDeviceBusiness.add(groupId, list);
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

        LocalDeviceMgr.getInstance().stopDiscovery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Results under 2200, the bind page's request code, and under 819 carry the bound
            // device's productKey and iotId. These are returned to this activity's caller before
            // it finishes.
            case DeviceBindActivity.REQUEST_CODE:
            case 819: {
                String productKey = data.getStringExtra("productKey");
                String iotId = data.getStringExtra("iotId");
                Intent intent = new Intent();
                intent.putExtra("iotId", iotId);
                intent.putExtra("productKey", productKey);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            case AddDeviceScanHelper.REQUEST_CODE_SCAN: {
                AddDeviceScanHelper.wiFiConfig(this, data, groupId);
                break;
            }

            case AddDeviceScanHelper.REQUEST_CODE_CONFIG_WIFI: {
                // The scanned device's identifiers are forwarded together with groupId and roomId
                // to the bind page. Its result comes back under 2200. Without a product key
                // nothing is opened.
                String productKey = data.getStringExtra("productKey");//产品key
                String deviceName = data.getStringExtra("deviceName");//设备名称
                String token = data.getStringExtra("token");//设备token
                String iotId = data.getStringExtra("iotId");//设备iotid
                if (productKey == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("productKey", productKey);
                bundle.putString("groupId", groupId);
                bundle.putString("deviceName", deviceName);
                bundle.putString("roomId", roomId);
                bundle.putString("token", token);
                bundle.putString("iotId", iotId);
                Router.getInstance().toUrlForResult(this,"page/bindDevice",DeviceBindActivity.REQUEST_CODE, bundle);
                break;
            }
        }
    }

    /**
     * Fetches currentPage of pageSize categories and appends them to the list. For example, with a
     * total of 45, pages 1, 2 and 3 bring loadedNumber to 20, 40 and 45, and fullLoad is called
     * after the third. A failure only clears the flag, so the next load-more retries the same
     * page.
     */
    private void loadNextPage() {
        isLoadingMore = true;
        SelectProductBusiness business = new SelectProductBusiness();
        business.getCategories(groupId, currentPage, pageSize, new OnGetCategoryCompletedListener() {
            @Override
            public void onSuccess(int totalNumber, List<Category> categories) {
                isLoadingMore = false;
                adapter.addCategory(categories);
                if (currentPage == 1) {
                    // The adapter is attached on the first page only, replacing the loading view
                    // with real rows. Later pages just append to it.
                    recyclerView.setAdapter(adapter);
                    loadView.hide();
                }

                loadedNumber += categories.size();
                currentPage++;

                if (loadedNumber >= totalNumber) {
                    recyclerView.fullLoad();
                }
            }

            @Override
            public void onFailed(Exception e) {
                isLoadingMore = false;
                LinkToast.makeText(CategoryListActivity.this,
                        R.string.deviceadd_load_failed,
                        Toast.LENGTH_LONG).show();
                ALog.e(TAG, "load categories failed", e);
                e.printStackTrace();
            }

            @Override
            public void onFailed(int code, String localizedMsg, String msgInfo) {
                isLoadingMore = false;
                LinkToast.makeText(CategoryListActivity.this,msgInfo, Toast.LENGTH_LONG).show();
                ALog.e(TAG, "load categories failed:" + localizedMsg);
            }
        });
    }
}
