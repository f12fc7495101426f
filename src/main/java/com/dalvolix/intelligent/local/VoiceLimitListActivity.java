/*
 * Lists the users who hold permissions on one voiceprint device, passed in as the "data" extra.
 * From here a user can open an entry, add a permission, or delete the voiceprint. A query goes to
 * the gateway's Zigbee MAC through VoiceLimit.queryVoiceLimit, using a list that holds only the
 * device id. The result comes back as a QUERY_VOICEID_LIMIT event whose JSON
 * VoiceLimit.dispatchLimitUser parses into limitList, which the adapter then shows. Queries are
 * sent on every start and on pull-to-refresh, including the automatic refresh at creation. The
 * delete control is hidden for house roles other than 1.
 */
package com.dalvolix.intelligent.local;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.adapter.VoiceUserListAdapter;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.model.CommandProducer;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.VoiceLimit;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.view.MyListView;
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
 * 开放声纹的列表(用户列表)
 */
public class VoiceLimitListActivity extends BaseActivity implements View.OnClickListener{
    private MyListView rvVoiceuser;
    RelativeLayout addVoiceLimit;
    private VoiceUserListAdapter voiceUserListAdapter;
    /**
     * The current permission entries; list-view positions index straight into this list, so it
     * must stay in step with the adapter.
     */
    List<VoiceLimit.permissionOneModel> limitList;
    HouseBean checkHouse;
    /**
     * Built in onStart with only the device id, and used as the id list for the permission query.
     */
    private List<String> useridList;
    private Device voiceUser;
    private Gateway gateway;
    public static final int QUERY_VOICEID_LIMIT=6;
    /**
     * Read from the "isOnline" extra; a null value or the offline label blocks deletion.
     */
    String isOnlines;//推送的网关是否在线
    TextView userTitle,username,tvDelVoiceid;
    private SmartRefreshLayout refreshLayout;

    //将订阅方法放在Mainthread中，可以保证方法直接在主线程中执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event){
        // Only events addressed to this class by its full name are handled.
        if(!event.getEventType().equals(VoiceLimitListActivity.class.getName()))
            return;
        switch (event.getMessageType()){
            case QUERY_VOICEID_LIMIT:
                JSONObject object = (JSONObject) event.getEventData();
                // A null payload leaves both the list and the refresh spinner as they are; the
                // spinner is then ended by the timed finish set in onRefresh.
                if(object!=null){
                    if(limitList!=null)
                        limitList.clear();
                    // The old list is emptied and replaced by a freshly parsed one. The adapter is
                    // then cleared and handed the new list, so positions line up with limitList.
                    limitList = VoiceLimit.dispatchLimitUser(object);
                    // Ends the spinner as soon as data arrives, ahead of the 3500 ms fallback.
                    refreshLayout.finishRefresh();
                    voiceUserListAdapter.clear();
                    voiceUserListAdapter.setDataList(limitList);
                    if(limitList.size()<1)
                        return;

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_limit_list);
        initview();
    }
    @SuppressLint("WrongViewCast")
    private void initview() {
        // The checked house is kept for onStart, where its role decides whether the delete control
        // stays visible.
        checkHouse = HouseBean.getCheckHousBean(mContext);
        // This screen receives the device under "data", while the screens it opens receive it
        // under "device".
        voiceUser = (Device) getIntent().getSerializableExtra("data");
        isOnlines = (String) getIntent().getSerializableExtra("isOnline");
        gateway= (Gateway) getIntent().getSerializableExtra("gateway");
        voiceUserListAdapter=new VoiceUserListAdapter(this);
        userTitle = (TextView) findViewById(R.id.tv_title);

        findViewById(R.id.iv_back).setOnClickListener(this);
        rvVoiceuser = (MyListView) findViewById(R.id.rv_voiceuser);
        rvVoiceuser.setAdapter(voiceUserListAdapter);
        username = (TextView) findViewById(R.id.limit_user_name);
        rvVoiceuser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes limitList directly; the empty check ignores taps while no
                // query result has arrived.
                if(limitList!=null&&limitList.size()>0){
                    Bundle bundle =new Bundle();
                    bundle.putSerializable("gateway",gateway);
                    bundle.putSerializable("device",limitList.get(position));
                    startMyActivity(ItemUserVoiceActivity.class,bundle);
                }
            }
        });
        tvDelVoiceid = (TextView) findViewById(R.id.tv_del_voiceid);
        tvDelVoiceid.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
//设置是否启用上拉加载更多
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout1) {
                // Schedules the spinner to stop after 3500 ms, marked as failed, unless a reply
                // ends it sooner; the query is then sent.
                refreshLayout.finishRefresh(3500, false);
                update();

            }
        });
        // autoRefresh fires onRefresh, so a query goes out at creation in addition to the one in
        // onStart.
        refreshLayout.autoRefresh();
        addVoiceLimit = (RelativeLayout) findViewById(R.id.rv_add_voice_limits);
        addVoiceLimit.setOnClickListener(this);
    }
    private void update(){
        // Without a gateway no query is sent, and the list stays as it was; nor before onStart has
        // built the id list (a refresh that starts at once, during onCreate), as onStart queries.
        if(gateway!=null&&useridList!=null)
            //查询谁有权限开启了声纹
            VoiceLimit.queryVoiceLimit(useridList,gateway.getZigbeeMac());
    }
    @Override
    protected void onStart() {
        super.onStart();
        if (voiceUser!=null) {
            // Rebuilt on every start, so it always holds exactly one id, the device's.
            useridList = new ArrayList<String>();
            String userid = voiceUser.getId();
            useridList.add(userid);
            // The first unit's values are parsed as JSON, and "dsp" feeds both the name label and
            // the title "<dsp>的声纹". optString yields an empty string when the key is absent; a
            // parse failure leaves both labels unchanged.
            String values = voiceUser.getUnits().get(0).getValues().toString();
            JSONObject object = null;
            try {
                object = new JSONObject(values);
                String dsp = object.optString("dsp");
                username.setText(dsp);
                userTitle.setText(dsp+"的声纹");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Querying on every start means returning from AddVoiceLimitActivity or
        // ItemUserVoiceActivity re-reads the list.
        update();
        Messenger.register(this);
        // Delete is hidden for any role other than 1; when no house is checked, the control stays
        // visible.
        if(checkHouse!=null&&checkHouse.getRole()!=1){
            tvDelVoiceid.setVisibility(View.GONE);
        }

    }
    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rv_add_voice_limits:
                Bundle bundle =new Bundle();
                bundle.putSerializable("gateway",gateway);
                bundle.putSerializable("device",voiceUser);
                // The add screen gets the voiceprint device itself under "device", along with the
                // gateway.
                startMyActivity(AddVoiceLimitActivity.class,bundle);
                break;
            case R.id.tv_del_voiceid:
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mContext);
                twoButtonDialog.setContent("确定删除这个声纹吗?");
                twoButtonDialog.setSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Deletion is refused when the online status is missing or equals the
                            // offline label; the user sees a toast and the dialog closes.
                            if (isOnlines==null||"设备离线".equals(isOnlines)){

                                ToastUtil.showShortMessage(mContext,"删除声纹失败，请确认设备是否在线");
                                twoButtonDialog.dismiss();
                                return;
                            }
                            if(voiceUser !=null){
                                // The delete command is built from the device id and sent to the
                                // gateway's Zigbee MAC. The screen then closes without waiting for
                                // any reply.
                                Messenger.sendRemoteMessage(CommandProducer
                                        .deletPermitJoin(60, voiceUser.getId()),gateway.getZigbeeMac());
                                finish();
                            }else
                                ToastUtil.showShortMessage(mContext,"删除声纹失败");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after a successful send, a missing device or a JSONException, so
                        // the dialog always closes once sure is pressed.
                        twoButtonDialog.dismiss();
                    }

                });
                twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        twoButtonDialog.dismiss();
                    }
                });
                twoButtonDialog.show();
                break;
        }
    }

}
