/*
 * Lets the user pick one scene (strategy) of a gateway and returns it to the caller. The list
 * starts out empty: initview builds the adapter on a null list and calls Strategy.list with the
 * gateway's ZigBee MAC. Rows are filled only when a REFRESH_STRATEGY event from SecurityFragment
 * arrives, at which point the strategies are re-read from GatewayListModel. Events are received
 * only between onStart and onStop. Selection works as a single-choice toggle on each Strategy's
 * check flag, and Done returns the chosen strategies under "data" with RESULT_OK.
 */
package com.dalvolix.intelligent.local;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.link.ui.component.LinkToast;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.adapter.LocalSenceAdapter;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.fragment.SecurityFragment;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.GatewayListModel;
import com.dalvolix.intelligent.local.model.Strategy;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalSenceListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_right;
    private ImageView iv_back;
    private FrameLayout fl_right;
    private TextView tv_title;
    private ListView lv_usuallydevice;
    private LocalSenceAdapter adapter;
    private Gateway gateway;
    /**
     * Null until the first refresh event; row taps are ignored while it is null.
     */
    private List<Strategy> strategyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_sence_list);
        initview();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Messenger.register(this);
    }

    /**
     * Handles only events typed with SecurityFragment's class name and the REFRESH_STRATEGY
     * message, and assumes the gateway is still registered in GatewayListModel under its MAC. The
     * field is replaced rather than merged, so check flags survive a refresh only if the model
     * returns the same Strategy objects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        String eventType = event.getEventType();
        int messageType = event.getMessageType();
        if (eventType.equals(SecurityFragment.class.getName())) {
            switch (messageType) {
                case SecurityFragment.REFRESH_STRATEGY:
                    strategyList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getStrategyList();
                    adapter.notifyDataSetChanged(strategyList);
                    break;

            }
        }
    }

    private void initview() {
        this.gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        this.tv_title = (TextView) findViewById(R.id.tv_title);
        this.tv_right = (TextView) findViewById(R.id.tv_right);
        this.iv_back = (ImageView) findViewById(R.id.iv_back);
        this.fl_right = (FrameLayout) findViewById(R.id.fl_right);
        fl_right.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        fl_right.setOnClickListener(this);
        tv_title.setText("不可操作场景");
        tv_title.getPaint().setFakeBoldText(true);
        tv_right.setText("完成");
        lv_usuallydevice=(ListView)findViewById(R.id.lv_usuallydevice);
        // Built on the still-null list; the refresh event supplies the real one.
        adapter = new LocalSenceAdapter(this, strategyList, R.layout.item_usuallydevice) {

            @Override
            protected void convertView(View itemView, Strategy item) {
                CheckBox cbselect = (CheckBox) itemView.findViewById(R.id.cb_usuallydevice);
                ImageView iv_select = (ImageView) itemView.findViewById(R.id.iv_usuallydevice);
                // Scene rows carry no icon, so the image view is hidden and only the checkbox and
                // name remain.
                iv_select.setVisibility(View.GONE);
                TextView tv_select = (TextView) itemView.findViewById(R.id.tv_usuallydevice);
                boolean isselect = item.isCheck();
                cbselect.setChecked(isselect);
                tv_select.setText(item.getName());
            }
        };
        lv_usuallydevice.setAdapter(adapter);
        lv_usuallydevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-choice toggle as the device list: untick the checked scene, or clear
                // all flags and tick the tapped one.
                if(strategyList!=null){
                    Strategy item=strategyList.get(position);
                    boolean beforeselect=item.isCheck();
                    if(beforeselect){
                        item.setIscheck(false);
                    }else{
                        for(int i=0;i<strategyList.size();i++){
                            strategyList.get(i).setIscheck(false);
                        }
                        item.setIscheck(true);
                    }
                    strategyList.set(position,item);
                    adapter.notifyDataSetChanged(strategyList);
                }
            }
        });
        // Called at the end of setup with the gateway's MAC, before onStart registers this
        // activity for events.
        update();
    }

    private void update() {
        Strategy.list(gateway.getZigbeeMac());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_right:
                // Done returns the selected strategies under "data"; when nothing is checked, the
                // toast reuses the "no device selected" text and the screen stays open.
                if (adapter.getselectDevice() != null && adapter.getselectDevice().size() > 0) {
                    List<Strategy> selectDevice=adapter.getselectDevice();
                    setResult(RESULT_OK, new Intent().putExtra("data", (Serializable) selectDevice));
                    finish();
                } else {
                    LinkToast.makeText(mContext,"您还没有选择设备",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
