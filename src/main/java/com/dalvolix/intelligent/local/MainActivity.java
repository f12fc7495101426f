/*
 * Finds gateways on the local network by UDP discovery and opens a connection to the one the user
 * picks. onCreate starts ConnService, and initView sets up the gateway list and a pull-to-refresh
 * that clears GatewayListModel and calls findGateway. findGateway sends discovery broadcasts from
 * a pooled thread and listens for replies on a new thread. Every reply, and every connection
 * result, arrives at onEventMainThread as an EventMessage addressed to this class name, so all
 * view changes run on the main thread. One loading dialog covers both discovering and connecting,
 * and dissmissDialog closes it and ends the refresh animation.
 */
package com.dalvolix.intelligent.local;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.IoTApplication;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.adapter.GatewayAdapter;
import com.dalvolix.intelligent.local.connection.ConnService;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.GatewayListModel;
import com.dalvolix.intelligent.local.udp.UdpBroadcast;
import com.dalvolix.intelligent.utils.NetworkManager;
import com.dalvolix.intelligent.utils.ShuncomLogger;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.view.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message types handled in onEventMainThread for this class name; REFIND_GATEWAY is not
     * handled there.
     */
    public static final int CREATE_CONN_SUCCESS = 10;
    public static final int CREATE_CONN_FAILED = 11;
    public static final int WHAT_FOR_FIND_GATEWAY = 12;
    public static final int FIND_GATEWAY_DONE = 13;
    public static final int REFIND_GATEWAY = 0xab;
    private ListView lv_gateway;
    private GatewayAdapter gatewayAdapter;
    private LoadingDialog dialog;
    /**
     * Holds the gateways from the current discovery run: replaced in findGateway when Wi-Fi is on,
     * and handed to GatewayListModel after each addition.
     */
    private List<Gateway> gatewayList;
    private TextView tv_refind;
    private SmartRefreshLayout refreshLayout;
    /**
     * Number of discovery broadcasts requested per run; each send is only logged through
     * sendProgress.
     */
    private final int maxCount = 10;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getEventType().equals(MainActivity.class.getName())) {
            switch (eventMessage.getMessageType()) {
                case CREATE_CONN_SUCCESS:
                    // Only a Gateway payload opens HomeActivity; the connecting dialog is
                    // dismissed first so it does not remain over the next screen.
                    if (eventMessage.getEventData() instanceof Gateway) {
                        dissmissDialog();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("gateway", (Gateway) eventMessage.getEventData());
                        startMyActivity(HomeActivity.class, bundle);
                        ToastUtil.showShortMessage(mContext, "建立成功");
                    }
                    break;
                case CREATE_CONN_FAILED:
                    ToastUtil.showShortMessage(mContext, "无法连接到网关");
                    dissmissDialog();
                    break;
                case WHAT_FOR_FIND_GATEWAY:
                    Gateway gateway = (Gateway) eventMessage.getEventData();
                    // A null payload leaves the list and dialog unchanged; each non-null reply is
                    // appended without checking for gateways already listed.
                    if (gateway == null) {
                        return;
                    }
                    if (eventMessage.getEventData() instanceof Gateway) {
                        gatewayList.add(gateway);
                        GatewayListModel.getInstance().setGatewayList(gatewayList);
                        // The dialog text gets the running count, e.g. the discovering text
                        // followed by "(3)" after the third reply.
                        String msg = getResources().getString(R.string.discovering_gateway).concat("(")
                                .concat(String.valueOf(GatewayListModel.getInstance().getGatewayList().size())).concat(")");
                        dialog.setContent(msg);
                        gatewayAdapter.notifyDataSetChanged();
                    }
                    break;
                case FIND_GATEWAY_DONE:
                    dissmissDialog();
                    gatewayAdapter.notifyDataSetChanged();
                    // With no gateways the retry text replaces the list; otherwise the list is
                    // shown and the retry text hidden.
                    if (GatewayListModel.getInstance().getGatewayList().size() <= 0) {
                        tv_refind.setVisibility(View.VISIBLE);
                        lv_gateway.setVisibility(View.GONE);
                    } else {
                        tv_refind.setVisibility(View.GONE);
                        lv_gateway.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_local);
        startService(new Intent(mContext, ConnService.class));
        // initView starts the discovery, whose replies are posted at once: listen before that
        Messenger.register(this);
        initView();
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tv_refind = (TextView) findViewById(R.id.tv_refind);
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("发现网关");

        lv_gateway = (ListView) findViewById(R.id.lv_gateway);
        gatewayAdapter = new GatewayAdapter(mContext, GatewayListModel.getInstance().getGatewayList());
        lv_gateway.setAdapter(gatewayAdapter);
        lv_gateway.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A gateway that ConnService already reports as connected opens HomeActivity
                // directly; any other gateway goes through the connecting dialog.
                final Gateway gateway = (Gateway) lv_gateway.getItemAtPosition(position);
                if (gateway != null) {
                    if (ConnService.isGatewayConnected(gateway)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("gateway", gateway);
                        startMyActivity(HomeActivity.class, bundle);
                    } else {
                        showFindGatewayDialog(gateway);
                    }
                }
            }
        });
        //搜索
        refreshLayout.setEnableLoadmore(false);
        // Clearing the model and notifying the adapter before discovery removes stale entries from
        // view; without a network no dialog will end the refresh, so finishRefresh is called here.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (NetworkManager.isNetworkConnected(mContext)) {
                    GatewayListModel.getInstance().clear();
                    gatewayAdapter.notifyDataSetChanged();
                    findGateway();
                } else {
                    refreshlayout.finishRefresh();
                    ToastUtil.showShortMessage(mContext, "请先连接WIFI");
                }
            }
        });
        // autoRefresh runs the listener above, so discovery starts by itself when a network is
        // present.
        if (NetworkManager.isNetworkConnected(mContext)) {
            refreshLayout.autoRefresh();
        } else {
            ToastUtil.showShortMessage(mContext, "请先连接WIFI");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart but unregistered only in onDestroy, so discovery and connection
        // results are still received while the activity is stopped.
        Messenger.register(this);
    }

    @Override
    protected void onDestroy() {
        // Message type 10 goes to ConnService's event type while this screen can still send,
        // before it unregisters and is destroyed.
        Messenger.sendEmptyMessage(ConnService.class.getName(), ConnService.STOP_SELF);
        Messenger.unregister(this);
        super.onDestroy();
    }

    /**
     * With a gateway, shows a connecting dialog without buttons and sends message type 11 with
     * that gateway to ConnService; since the dialog cannot be cancelled, only CREATE_CONN_SUCCESS
     * or CREATE_CONN_FAILED dismiss it. With null, shows the discovering dialog with a cancel
     * button.
     */
    private void showFindGatewayDialog(Gateway gateway) {
        // A new dialog is built on every call and the field keeps only the latest, which is the
        // one dissmissDialog closes.
        dialog = new LoadingDialog(mContext);
        dialog.setLoadingStyle(LoadingDialog.Type.WAVE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (gateway != null) {
            dialog.setContent(R.string.str_connect_gateway);
            dialog.hideButton();
            dialog.show();
            Messenger.sendMessage(ConnService.class.getName(), ConnService.CREATE_CONN, gateway);
        } else {
            dialog.setContent(R.string.discovering_gateway);
            dialog.addNegativeButton(R.string.str_cancle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling stops the broadcast and then updates the list and retry-text
                    // visibility the same way FIND_GATEWAY_DONE does.
                    UdpBroadcast.stopSendDiscoveryBroadcast();
                    gatewayAdapter.notifyDataSetChanged();
                    dissmissDialog();
                    if (GatewayListModel.getInstance().getGatewayList().size() <= 0) {
                        tv_refind.setVisibility(View.VISIBLE);
                        lv_gateway.setVisibility(View.GONE);
                    } else {
                        tv_refind.setVisibility(View.GONE);
                        lv_gateway.setVisibility(View.VISIBLE);
                    }
                }
            });
            dialog.show();
        }
    }

    private void dissmissDialog() {
        // The refresh animation is finished only when a dialog was actually showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            refreshLayout.finishRefresh();
        }
    }

    private void findGateway() {
        // The discovering dialog opens even when Wi-Fi is off; in that case nothing is sent and
        // only its cancel button closes it.
        showFindGatewayDialog(null);
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            final String ip = (ipAddress & 0xFF) + "." +
                    ((ipAddress >> 8) & 0xFF) + "." +
                    ((ipAddress >> 16) & 0xFF) + "." +
                    (ipAddress >> 24 & 0xFF);
            IoTApplication.getCachedPool().execute(new Runnable() {
                @Override
                public void run() {
                    UdpBroadcast.sendDiscoveryBroadcast(ip, maxCount, new UdpBroadcast.Publisher() {
                        @Override
                        public void sendProgress(int current) {
                            ShuncomLogger.d(ShuncomLogger.TAG, "send count " + current);
                        }
                    });
                }
            });
            // The list is replaced before the receive thread starts; replies reach it only through
            // the main-thread handler, so they never land in the old list.
            gatewayList = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Receiving blocks, so it runs on its own thread, and each found gateway is
                    // posted through Messenger to reach onEventMainThread on the main thread.
                    UdpBroadcast.receiveDiscoveryBroadcast(NetworkManager.getLocalIPAddress(), new UdpBroadcast.GatewayPublisher() {
                        @Override
                        public void sendGateway(Gateway gateway) {
                            Messenger.sendMessage(MainActivity.class.getName(), WHAT_FOR_FIND_GATEWAY, gateway);
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_refind:
                // Unlike pull-to-refresh, this retry does not clear GatewayListModel before
                // starting discovery.
                findGateway();
                break;
        }
    }
}
