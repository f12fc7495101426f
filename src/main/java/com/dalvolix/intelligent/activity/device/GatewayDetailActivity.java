/*
 * Shows the sub-devices attached to one gateway and sends a tap on each one to a screen for that
 * device's product. The gateway arrives as the "device" extra. initView wires the title, list
 * adapter and pull-to-refresh, then asks the cloud API for the gateway's sub-device list, with
 * this activity as the callback. onResponse parses the returned JSON array into
 * DeviceBean.DataBean items and hands them to the adapter on the UI thread. An empty or missing
 * list, or a failed request, opens DeviceInfoActivity for the gateway itself and closes this
 * screen. Every screen opened here uses request code 1, and a result code of 1 from any of them
 * finishes this activity too.
 */
package com.dalvolix.intelligent.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.circuit_changer.OneSwitchActivity;
import com.dalvolix.intelligent.activity.circuit_changer.OutletActivity;
import com.dalvolix.intelligent.activity.circuit_changer.ThreeSwitchActivity;
import com.dalvolix.intelligent.activity.circuit_changer.TwoSwitchActivity;
import com.dalvolix.intelligent.activity.electric.ElectircMachineActivity;
import com.dalvolix.intelligent.activity.lock.LockActivity;
import com.dalvolix.intelligent.activity.sensor.MagneticActivity;
import com.dalvolix.intelligent.activity.sensor.PmSensorActivity;
import com.dalvolix.intelligent.activity.sensor.SensorActivity;
import com.dalvolix.intelligent.activity.sensor.TempHumiActivity;
import com.dalvolix.intelligent.adapter.CommonAdapter;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.bean.SafetyListBean;
import com.dalvolix.intelligent.utils.IotAPIClientManager;
import com.dalvolix.intelligent.utils.SettingUtils;
import com.dalvolix.intelligent.utils.ShuncomLogger;
import com.dalvolix.intelligent.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 网关详情界面，展示网关下的子设备
public class GatewayDetailActivity extends BaseActivity implements View.OnClickListener, IoTCallback {
    /**
     * The gateway passed in through the "device" extra. Its iotId keys every list request, and it
     * is what the "more" button and the fallback paths hand to DeviceInfoActivity.
     */
    private DeviceBean.DataBean devicesBean;
    private NestedScrollView sv_safety;
    /**
     * Backing list given to the adapter when it is built. Later updates go through
     * notifyDataSetChanged(dataList), and the shown code never adds to this field.
     */
    private List<SafetyListBean> safetyListBeans = new ArrayList<>();
    private CommonAdapter safeDataAdapter;
    /**
     * The spinner doubles as a request-in-flight indicator. It is switched on before each list
     * request and switched off only when a non-empty list arrives.
     */
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_detail);
        // initView also starts the first network request, so the layout must be set before it
        // runs.
        initView();
    }

    private void initView() {
        devicesBean = (DeviceBean.DataBean) getIntent().getSerializableExtra("device");
        // Without a device extra the screen stays an unwired layout: no listeners, no adapter and
        // no request, and refreshLayout stays null.
        if(devicesBean==null){
            return;
        }
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the whole list, and the result comes back through onResponse or
                // onFailure just like the first load.
                getDeviceListForGateway();
            }
        });

        //添加右侧更多的点击事件
        findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_right)).setText(R.string.str_more);
        findViewById(R.id.tv_right).setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // The title prefers the user-set nickname and falls back to the product name when the
        // nickname is null or empty. The list rows use the same rule.
        if (!TextUtils.isEmpty(devicesBean.getNickName())) {
            tv_title.setText(devicesBean.getNickName());
        } else {
            tv_title.setText(devicesBean.getProductName());
        }

        MyListView rv_safety = findViewById(R.id.rv_safety);
        sv_safety = findViewById(R.id.sv_safety);
        // Rows are bound from DeviceBean.DataBean items. The cast relies on the list holding those
        // beans, which is what onResponse supplies.
        safeDataAdapter = new CommonAdapter(mContext, safetyListBeans, R.layout.item_safe) {
            @Override
            protected void convertView(View convertView, Object item) {
                DeviceBean.DataBean dataBean = (DeviceBean.DataBean) item;
                LinearLayout ll_safe_title = (LinearLayout) convertView.findViewById(R.id.ll_safe_title);
                TextView tv_safe_title = (TextView) convertView.findViewById(R.id.tv_safe_title);

                LinearLayout rl_safe_detail = (LinearLayout) convertView.findViewById(R.id.rl_safe_detail);
                TextView tv_safe_name = (TextView) convertView.findViewById(R.id.tv_safe_name);
                ImageView iv_safe_icon = (ImageView) convertView.findViewById(R.id.iv_safe_icon);
                TextView tv_safe_state = (TextView) convertView.findViewById(R.id.tv_safe_state);
                // The state text is hidden on every row, so the status parsed in onResponse is not
                // displayed.
                tv_safe_state.setVisibility(View.GONE);
                if (dataBean == null) {
                    rl_safe_detail.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(dataBean.getNickName())) {
                        tv_safe_name.setText(dataBean.getNickName());
                    } else {
                        tv_safe_name.setText(dataBean.getProductName());
                    }
                    // Glide loads the icon from the bean's drawable resource id, with the activity
                    // context as the lifecycle owner.
                    Glide.with(mContext).load(dataBean.getDrawableResId()).into(iv_safe_icon);
                }
            }
        };
        rv_safety.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back through the list view, so the position maps to whatever
                // the adapter currently holds.
                DeviceBean.DataBean dataBean = (DeviceBean.DataBean) rv_safety.getItemAtPosition(position);
                if (dataBean == null) return;

                // The tapped sub-device is also saved as JSON under the "devicesBean" setting, so
                // the next screen has it besides the Intent extra.
                gson = new Gson();
                String data = gson.toJson(dataBean);
                SettingUtils.set(mContext, "devicesBean", data);
                // 按产品key打开对应的子设备界面
                switch (dataBean.getProductKey()) {
                    case "b1A2fiD5EMR":
                        intent = new Intent(mContext, OneSwitchActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "b1LWj5QnPY6":
                        intent = new Intent(mContext, TwoSwitchActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "b1hrb0WBdg3":
                        intent = new Intent(mContext, ThreeSwitchActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "b1yna91hZDc":
                        intent = new Intent(mContext, OutletActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "b1XaelAagzL":
                        intent = new Intent(mContext, ElectircMachineActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "b1QDLrWVyod":
                        intent = new Intent(mContext, SensorActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "b1rAGD548an":
                        intent = new Intent(mContext, MagneticActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "b1Ji3w5I9QL":
                        intent = new Intent(mContext, SensorActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "b1RF03iD3N6":
                        intent = new Intent(mContext, SensorActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "b18NjdVajPj":
                    case "b146fFrzmBD":
                        intent = new Intent(mContext, LockActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "b1KfbfOp3WX":
                        intent = new Intent(mContext, PmSensorActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "b1QvchG9Oiz":
                        intent = new Intent(mContext, TempHumiActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "b1yOKVRXEvm":
                        intent = new Intent(mContext, DeviceInfoActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "b1hWFUKEx5t":
                        intent = new Intent(mContext, DeviceInfoActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "b1QMfbBS7Ac":
                        intent = new Intent(mContext, DeviceInfoActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "b1jnQsdslSG":
                        intent = new Intent(mContext, DeviceInfoActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "b1SvWvv1igb":
                        intent = new Intent(mContext, DeviceInfoActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "b13ULwAuLMe":
                        intent = new Intent(mContext, DeviceInfoActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    case "a1KEqVuU8MN":
                        intent = new Intent(mContext, DeviceInfoActivity.class);
                        intent.putExtra("device", dataBean);
                        startActivityForResult(intent, 1);
                        break;
                    default:
                        Bundle bundle = new Bundle();
                        bundle.putString("iotId", dataBean.getIotId());
                        Router.getInstance().toUrl(mContext, "link://router/" + dataBean.getProductKey(), bundle);
                        break;

                }
            }
        });
        // The adapter is set before the first request, so the response always has an adapter to
        // update.
        rv_safety.setAdapter(safeDataAdapter);
        getDeviceListForGateway();
    }

    /**
     * 获取网关下设备列表
     */
    private void getDeviceListForGateway() {

        // The spinner is switched on only when it isn't already. This covers the first load as
        // well as a pull, where the widget has already turned it on.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }

        Map<String, Object> deviceListParams = new HashMap<>();
        // One request asks for page 1 with up to 200 sub-devices. No later page is ever requested,
        // so sub-devices beyond 200 are not listed.
        deviceListParams.put("iotId", devicesBean.getIotId());
        deviceListParams.put("pageNo", 1);
        deviceListParams.put("pageSize", 200);
        // The result arrives on this activity's IoTCallback methods, which move their UI work onto
        // the main thread with runOnUiThread.
        IotAPIClientManager.getDeviceListForGateway(deviceListParams, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // "More" opens the gateway's own info screen with request code 1.
            case R.id.tv_right:
                intent = new Intent(this, DeviceInfoActivity.class);
                intent.putExtra("device", devicesBean);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request opens the gateway's info screen and closes this list in
                        // the same step, the same as an empty result.
                        intent = new Intent(GatewayDetailActivity.this, DeviceInfoActivity.class);
                        intent.putExtra("device", devicesBean);
                        startActivityForResult(intent, 1);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
        // Logs the raw payload before it is parsed.
        ShuncomLogger.i(ShuncomLogger.TAG, "data:" + ioTResponse.getData().toString());
        try {
            // The payload's string form is parsed again as JSON. It must be an object whose "data"
            // key holds the array of sub-devices; otherwise the else branch or the catch is taken.
            JSONObject jsonObject = new JSONObject(ioTResponse.getData().toString());
            if (jsonObject.has("data") && jsonObject.getJSONArray("data").length() > 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                final List<DeviceBean.DataBean> dataList = new ArrayList<>();
                // Each element becomes a new bean, and fields missing from the element keep the
                // bean's defaults. getString or getInt throws JSONException on an unusable value,
                // which drops the whole list rather than one entry.
                for (int i = 0; i < jsonArray.length(); i++) {
                    DeviceBean.DataBean dataBean = new DeviceBean.DataBean();
                    JSONObject deviceJsonObject = jsonArray.getJSONObject(i);
                    if (deviceJsonObject.has("image")) {
                        // The "image" value goes into categoryImage. The row icon comes from
                        // getDrawableResId instead, so this value is not what the row shows.
                        dataBean.setCategoryImage(deviceJsonObject.getString("image"));
                    }
                    if (deviceJsonObject.has("iotId")) {
                        dataBean.setIotId(deviceJsonObject.getString("iotId"));
                    }
                    if (deviceJsonObject.has("nickName")) {
                        dataBean.setNickName(deviceJsonObject.getString("nickName"));
                    }
                    if (deviceJsonObject.has("productKey")) {
                        dataBean.setProductKey(deviceJsonObject.getString("productKey"));
                    }
                    if (deviceJsonObject.has("deviceName")) {
                        dataBean.setDeviceName(deviceJsonObject.getString("deviceName"));
                    }
                    if (deviceJsonObject.has("status")) {
                        dataBean.setStatus(deviceJsonObject.getInt("status"));
                    }
                    dataList.add(dataBean);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls the outer scroll view to 20 pixels from the top each time a list
                        // is shown.
                        sv_safety.smoothScrollTo(0, 20);
                        if(refreshLayout.isRefreshing()){
                            refreshLayout.setRefreshing(false);
                        }
                        // Replaces the adapter's contents with the parsed list, on the main thread
                        // as list views require.
                        safeDataAdapter.notifyDataSetChanged(dataList);
                    }
                });
            } else {
                // An empty or absent "data" array means the gateway has no sub-devices, so the
                // screen goes straight to the gateway's info view and finishes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        intent = new Intent(GatewayDetailActivity.this, DeviceInfoActivity.class);
                        intent.putExtra("device", devicesBean);
                        startActivityForResult(intent, 1);
                        finish();
                    }
                });
            }
        } catch (JSONException e) {
            // A parse failure only prints the stack trace. The spinner keeps running and the list
            // keeps its previous contents.
            e.printStackTrace();
        }
    }

    //子设备界面或DeviceInfoActivity返回结果码1时关闭当前界面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 closes this screen. Other codes, including RESULT_OK (-1) and
        // RESULT_CANCELED (0), leave it open, and the list is not reloaded on return.
        if (resultCode == 1) {
            Intent intent = new Intent();
            intent.setAction("REFRESH_DATA");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            finish();
        }
    }

}
