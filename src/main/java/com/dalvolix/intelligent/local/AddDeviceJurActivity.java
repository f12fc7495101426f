/*
 * Lets the user pick one item tied to a gateway and returns it to the caller through setResult
 * under the "data" extra. With type "dev" the item is a device unit wrapped as a trigger
 * StrategyCondition; otherwise it is a Strategy. Units are read straight from the cached
 * GatewayListModel entry for the gateway's Zigbee MAC. Strategies are requested with Strategy.list
 * and filled in when a SecurityFragment event with message type 10 arrives. The screen expects
 * "type" and "gateway" extras.
 */
package com.dalvolix.intelligent.local;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.adapter.AbsDeviceAdapter;
import com.dalvolix.intelligent.local.adapter.SenceChooseAdapter;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.fragment.SecurityFragment;
import com.dalvolix.intelligent.local.model.AbsDevice;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.GatewayListModel;
import com.dalvolix.intelligent.local.model.Strategy;
import com.dalvolix.intelligent.local.model.StrategyCondition;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加设备、场景单选界面
 */
public class AddDeviceJurActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 点击的是设备
     */
    public static final String CHOOSEDEV = "dev";
    /**
     * 点击的是场景
     */
    public static final String CHOOSESEN = "sen";

    /**
     * 动作
     */
    public static final String ACTION = "action";

    /**
     * 条件
     */
    public static final String CONDITION = "condition";

    private ListView lv_devices;
    private SmartRefreshLayout refreshLayout;

    /**
     * Read from the "type" extra. Only the exact value CHOOSEDEV selects device mode; any other
     * value, including null, selects strategy mode.
     */
    private String type;
    /**
     * Request code matched in onActivityResult.
     */
    private final int REQUESTCODE_FOR_DELAY = 0;
    private AbsDeviceAdapter deviceListAdapter = null;
    private SenceChooseAdapter senceListAdapter = null;

    private String keyValue;
    private List<Strategy> strategyList;
    private Device device;
    private Gateway gateway = null;
    /**
     * Value taken from the delay result; 0 when the result carries no "data" int.
     */
    private int delay = 0;

    /**
     * Registered in onCreate and unregistered in onDestroy, so the screen stays subscribed while
     * it is in the background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // Handles only SecurityFragment's events with message type 10. It reloads strategies from
        // the cached gateway entry and replaces the adapter contents.
        if (eventMessage.getEventType().equals(SecurityFragment.class.getName())) {
            if (eventMessage.getMessageType() == SecurityFragment.REFRESH_STRATEGY && senceListAdapter != null) {
                strategyList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getStrategyList();
                senceListAdapter.clear();
                senceListAdapter.setDataList(strategyList);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device_local);
        Messenger.register(this);
        initView();
    }

    private void initView() {

        type = getIntent().getStringExtra("type");
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("设置声纹权限");
        lv_devices = (ListView) findViewById(R.id.lv_devices);
        setDeviceList();
    }

    private void setDeviceList() {

        if (CHOOSEDEV.equals(type)) {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_add_devic);
            deviceListAdapter = new AbsDeviceAdapter(mContext);
            lv_devices.setAdapter(deviceListAdapter);
            // Taken from the cached model as it is; this mode sends no request to the gateway.
            List<AbsDevice> deviceUnitList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceUnitList();
            deviceListAdapter.setDataList(deviceUnitList);
            lv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AbsDevice device = (AbsDevice) lv_devices.getItemAtPosition(position);
                    if (device != null) {
                        // The tapped unit becomes a TRIGGER condition keyed by its id and
                        // endpoint.
                        StrategyCondition strategyCondition = new StrategyCondition();
                        strategyCondition.setCondType(Strategy.ConditionType.TRIGGER);
                        strategyCondition.setIeeeAddr(device.getId());
                        strategyCondition.setEndpointId(device.getEndpointId());

                        setResult(RESULT_OK, new Intent().putExtra("data", strategyCondition));
                        finish();
                    }
                }
            });
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_add_sence);
            senceListAdapter = new SenceChooseAdapter(mContext);
            lv_devices.setAdapter(senceListAdapter);
            // Only sends the request to the gateway; the list fills when the matching event
            // reaches onEventMainThread.
            update();
            lv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Strategy strategy = (Strategy) lv_devices.getItemAtPosition(position);
                    if (strategy != null) {
                        // Uses the same "data" key as device mode, so the caller must know which
                        // type it asked for.
                        setResult(RESULT_OK, new Intent().putExtra("data", strategy));
                        finish();
                    }
                }
            });
        }
    }

    private void update() {
        Strategy.list(gateway.getZigbeeMac());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUESTCODE_FOR_DELAY://选择延时后的操作
                delay = data.getIntExtra("data", 0);
                // Builds the label as the delayed string followed by the delay, formatted with the
                // second-format resource, in parentheses.
                String delayS = getResources().getString(R.string.str_delayed) + "(" + String.format(getResources().getString(R.string.srt_format_delay_second), delay) + ")";
                ((TextView) findViewById(R.id.tv_right)).setText(delayS);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Messenger.unregister(this);
    }
}
