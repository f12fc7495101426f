/*
 * Shows the local strategies of one gateway in a grid and lets the user refresh, toggle, edit,
 * delete and create them, and copy the house's cloud scenes onto the gateway. A pull to refresh
 * only calls Strategy.list; the grid is refilled from GatewayListModel when a REFRESH_STRATEGY
 * event for this class arrives. The cloud sync runs in order: confirm dialog, loading dialog, a
 * background scene query, one detail request per scene collected into listSecurity, then a
 * delete-all command and AddStrategyManage.dataManagereturn. Each ADD_STRATEGY_CALLBACK event
 * drops the head of listSecurity and hands on the rest until it is empty.
 */
package com.dalvolix.intelligent.local.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.homelink.demo.page.scene.api.ResponseCallback;
import com.aliyun.iot.homelink.demo.page.scene.api.ScenesResponse;
import com.aliyun.iot.homelink.demo.page.scene.data.SceneRepository;
import com.aliyun.iot.homelink.demo.page.scene.entities.Scene;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseFragment;
import com.dalvolix.intelligent.local.AddStrategyActivity;
import com.dalvolix.intelligent.local.adapter.CommonScenesAdapter;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.model.CommandProducer;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.GatewayListModel;
import com.dalvolix.intelligent.local.model.Strategy;
import com.dalvolix.intelligent.utils.AddStrategyManage;
import com.dalvolix.intelligent.utils.ShuncomLogger;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.view.EditAndDeleteDiolog;
import com.dalvolix.intelligent.view.LoadingDialog;
import com.dalvolix.intelligent.view.TwoButtonDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import demo.homelink.iot.demo.index.entitys.HouseBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the gateway from its arguments as the key for every command and model lookup; listSecurity
 * and dialog are shared by the sync thread, its callbacks and the event handler.
 */
public class SecurityFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message types handled in onEventMainThread; an event is handled only if its event type also
     * equals this class's name.
     */
    public static final int ADD_STRATEGY_CALLBACK = 11;
    public static final int REFRESH_STRATEGY = 10;
    private View view;
    private Gateway gateway;
    private SmartRefreshLayout refreshLayout;
    private GridView gv_strategy;
    private CommonScenesAdapter commonScenesAdapter;
    private Context mContext;
    private ListView lv_strategy;
    /**
     * Last list read from the gateway model on refresh; the adapter is given this same list.
     */
    private List<Strategy> strategyList;
    /**
     * Re-read on every onStart; the cloud sync needs its house id.
     */
    HouseBean checkHouse;
    /**
     * Sync confirmation dialog, kept in a field so its own listeners can dismiss it; the delete
     * confirmation uses a local variable of the same name instead.
     */
    TwoButtonDialog twoButtonDialog;
    /**
     * Scene details waiting to be handed to the gateway, with the head being the one in progress.
     * Filled by the detail callbacks, trimmed by ADD_STRATEGY_CALLBACK, and cleared by a new sync
     * or by cancel.
     */
    List<String> listSecurity = new ArrayList<>();
    /**
     * Loading dialog of the current sync, created anew by showFindGatewayDialog; whether it is
     * showing decides if a finished detail download starts the upload.
     */
    private LoadingDialog dialog;
    /**
     * Runs on the main thread for events posted through Messenger after onCreate registers this
     * fragment; events whose type names another class are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message){
        if(message.getEventType().equals(SecurityFragment.class.getName())){
            switch (message.getMessageType()){
                case REFRESH_STRATEGY:
                    refreshLayout.finishRefresh();
                    // Reads the list fresh from the model for this gateway's ZigBee MAC rather
                    // than from the event, then replaces the adapter's contents with it.
                    strategyList=GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getStrategyList();
                    commonScenesAdapter.clear();
                    commonScenesAdapter.setDataList(strategyList);
                    break;
                case ADD_STRATEGY_CALLBACK:{
                    // A callback that finds the queue empty, for example after cancel cleared it,
                    // does nothing.
                    if (listSecurity.size() > 0) {
                        // Drops the scene just handled. Example: with three queued, the first
                        // callback leaves two and passes them to dataManagereturn, the second
                        // leaves one, and the third leaves none and closes the loading dialog.
                        listSecurity.remove(0);
                        if (listSecurity.size() == 0) {
                            dialog.dismiss();

                        } else if (listSecurity.size() > 0) {
                            AddStrategyManage.dataManagereturn(listSecurity,gateway);
                        }
                    }
                }
                break;
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Re-read on each start, so the next sync uses whichever house is currently selected.
        checkHouse = HouseBean.getCheckHousBean(mContext);
    }
    /**
     * Puts the gateway in the argument bundle under the key "gateway", the key onCreate reads
     * back.
     */
    public static SecurityFragment newInstance(Gateway gateway){
        SecurityFragment fragment=new SecurityFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("gateway",gateway);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, gateway stays null; every later lookup and command uses its ZigBee
        // MAC.
        if(getArguments()!=null){
            gateway=(Gateway) getArguments().getSerializable("gateway");
        }
        // Registering in onCreate means events can arrive before the view and adapter exist.
        Messenger.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext is set before initView, which builds the adapter and listeners that use it.
        mContext=getActivity();
        view = inflater.inflate(R.layout.fragment_strategy_local, container,false);
        initView();
        return view;
    }

    @Override
    protected void initView() {
        // Hides the back arrow and turns the right-hand title text into the create-strategy
        // button.
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.tv_title)).setText(R.string.str_strategy);
        ((TextView)view.findViewById(R.id.tv_right)).setText("创建策略");
        view.findViewById(R.id.tv_right).setOnClickListener(this);
        refreshLayout=(SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used; load-more is turned off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                update();
            }
        });
        // The same adapter backs both the list view and the grid, but only the grid gets click
        // handlers.
        gv_strategy=(GridView) view.findViewById(R.id.gv_strategy);
        lv_strategy = (ListView) view.findViewById(R.id.lv_strategy);
        commonScenesAdapter=new CommonScenesAdapter(mContext);
        lv_strategy.setAdapter(commonScenesAdapter);
        gv_strategy.setAdapter(commonScenesAdapter);
        gv_strategy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap asks the gateway to flip the strategy's enabled flag; the toast only
                // confirms sending, and the grid is not changed here.
                Strategy strategy=(Strategy)gv_strategy.getItemAtPosition(position);
                if(strategy!=null){
                    try {
                        strategy.active(gateway.getZigbeeMac(),strategy.getId(),!strategy.isEnable());
                        ToastUtil.showShortMessage(mContext,R.string.sent);
                    } catch (JSONException e) {
                        // If the command cannot be built as JSON, nothing is sent and only the
                        // stack trace is printed.
                        e.printStackTrace();
                    }
                }
            }
        });
        gv_strategy.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Declared final so the dialog listeners below can capture it.
                final Strategy strategy=(Strategy) gv_strategy.getItemAtPosition(position);
                final EditAndDeleteDiolog editAndDeleteDiolog=new EditAndDeleteDiolog(mContext);
                // Edit is ignored, with the menu left open, when the strategy id is above 500;
                // otherwise the menu closes and the gateway and strategy are passed to
                // AddStrategyActivity.
                editAndDeleteDiolog.setEditListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //编辑
                        if(strategy.getId()>500) return;
                        editAndDeleteDiolog.dismiss();
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("gateway",gateway);
                        bundle.putSerializable("strategy",strategy);
                        startMyActivity(AddStrategyActivity.class,bundle);
                    }
                });
                editAndDeleteDiolog.setDeleteListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除
                        final TwoButtonDialog twoButtonDialog=new TwoButtonDialog(mContext);
                        twoButtonDialog.setContent("确定删除这个策略吗?");
                        twoButtonDialog.setSureListerner(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the delete command, then removes the strategy from the
                                // local model right away without waiting for a reply; a JSON
                                // failure skips both steps, yet both dialogs still close.
                                try {
                                    Messenger.sendRemoteMessage(CommandProducer.deleteStrategy(strategy.getId(),strategy.getName()),gateway.getZigbeeMac());
                                    GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).removeStrategy(strategy.getId());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                twoButtonDialog.dismiss();
                                editAndDeleteDiolog.dismiss();
                            }
                        });
                        twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                twoButtonDialog.dismiss();
                                editAndDeleteDiolog.dismiss();
                            }
                        });
                        twoButtonDialog.show();

                    }
                });
                editAndDeleteDiolog.show();
                // Returning true consumes the long press, so the item click handler does not also
                // fire.
                return true;
            }
        });
        view.findViewById(R.id.bn_query_local_sence).setOnClickListener(this);
        // Starts a refresh at once, which calls update() through the listener set above.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void loadData() {

    }

    /**
     * Only requests the list for this gateway; the grid itself is refilled in onEventMainThread.
     */
    private void update(){
        Strategy.list(gateway.getZigbeeMac());
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bn_query_local_sence:
                // A new confirmation dialog is created on every tap and stored in the field, so
                // the listeners below dismiss this one.
                twoButtonDialog = new TwoButtonDialog(mContext);
                twoButtonDialog.setTitle(R.string.str_syncsence);
                twoButtonDialog.setContent("确认同步云端场景到本地，同步时间较长，请确认等待");
                twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoButtonDialog.dismiss();
                    }
                });
                twoButtonDialog.setSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoButtonDialog.dismiss();

                        // The loading dialog must exist before requestaliscence runs, because its
                        // callbacks and the else branch below dismiss it.
                        showFindGatewayDialog();
                        if (checkHouse != null && checkHouse.getHouseId() != null) {
                            requestaliscence(checkHouse.getHouseId());
                        } else {
                            dialog.dismiss();
                            ToastUtil.showShortMessage(mContext, "获取房屋id失败");
                        }
                    }
                });
                twoButtonDialog.show();
                break;

            case R.id.tv_right:
                Bundle bundle=new Bundle();
                bundle.putSerializable("gateway",gateway);
                startMyActivity(AddStrategyActivity.class,bundle);
                break;
        }
    }

    /**
     * Creates a new loading dialog each time and replaces the field; back and outside touches do
     * not close it, only its cancel button or the sync code.
     */
    private void showFindGatewayDialog() {
        dialog = new LoadingDialog(mContext);
        dialog.setLoadingStyle(LoadingDialog.Type.WAVE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContent("正在同步云端场景中，时间会较长请耐心等待");
        dialog.addNegativeButton(R.string.str_cancle,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!=null){
                    if(dialog.isShowing()){
                        // Cancelling drops the pending sync queue.
                        listSecurity.clear();
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * On a new thread, fetches page 1 with up to 50 cloud scenes for the house, then requests the
     * detail of each scene.
     */
    private void requestaliscence(final String houseIds) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SceneRepository.getInstance().requestScenes(1, 50, houseIds, new ResponseCallback<ScenesResponse>() {
                    @Override
                    public void onFail(String message) {
                        dialog.dismiss();
                        Toast.makeText(mContext, "获取场景失败", Toast.LENGTH_SHORT).show();
                        ShuncomLogger.d("securityfragment", message.toString());
                    }

                    @Override
                    public void onSuccess(ScenesResponse response) {
                        List<Scene> scenes = response.scenes;
                        int pageSize = response.pageSize;
                        // Only the scene ids are kept; each one drives one detail request.
                        final List sceneidlist = new ArrayList();
                        if (scenes != null && scenes.size() > 0) {
                            ShuncomLogger.d("securityfragment", scenes.toString());
                            for (int i = 0; i < scenes.size(); i++) {
                                sceneidlist.add(scenes.get(i).id);
                            }
                            // Entries left over from an earlier sync are cleared before any
                            // detail is requested.
                            listSecurity.clear();
                            // 逐条获取场景详情
                            for (int i = 0; i < sceneidlist.size(); i++) {
                                try {
                                    // Waits 100 ms before each detail request, so N scenes take at
                                    // least N × 100 ms to request; for example, 20 scenes are
                                    // spread over two seconds.
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                final int finalI1 = i;
                                SceneRepository.getInstance().detailsScene((String) sceneidlist.get(i), houseIds, new ResponseCallback<String>() {
                                    @Override
                                    public void onFail(String message) {
                                        // A failed detail closes the loading dialog, so later
                                        // successes no longer pass the isShowing check and no
                                        // upload starts.
                                        dialog.dismiss();
                                        Toast.makeText(mContext, "获取场景列表失败", Toast.LENGTH_SHORT).show();
                                        ShuncomLogger.d("security list is null", "security list size<0  or list == null");
                                    }

                                    @Override
                                    public void onSuccess(String detail) {
                                        // Details are appended in the order the replies arrive.
                                        listSecurity.add(detail);
                                        JSONObject jsonObject=new JSONObject();
                                        Log.d("list->", "string-succ: " + detail);
                                        // Starts the upload only when the number of collected
                                        // details equals the number of ids and the sync was not
                                        // cancelled; with 3 ids, the third success triggers it.
                                        if (dialog.isShowing() && listSecurity.size() == sceneidlist.size()) {//最后一个再删除
                                            // Every scene on the gateway is deleted first, then
                                            // the full list goes to dataManagereturn; later
                                            // ADD_STRATEGY_CALLBACK events step through it.
                                            Messenger.sendRemoteMessage(CommandProducer.delectAllSence(), gateway.getZigbeeMac());//删除之前所有场景
                                            Log.d("list->", "string-data: " + listSecurity.toString());
                                            ShuncomLogger.d("list--s>", listSecurity.toString());
                                            AddStrategyManage.dataManagereturn(listSecurity,gateway);
                                        }

                                    }
                                });
                            }
                        }else {
                            // An empty or missing scene list ends the sync here.
                            dialog.dismiss();
                            Toast.makeText(mContext, "获取场景列表失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            ShuncomLogger.d("security list is null", "security list size<0  or list == null");
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void pauseData() {

    }
}
