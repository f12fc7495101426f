/*
 * Hosts SceneListFragment for one house and wires it to a SceneListPresenter. The presenter is
 * built from SceneRepository, the group id in the intent, and the role of the house currently
 * checked in HouseBean. A local broadcast receiver is registered before the fragment is created
 * and removed in onDestroy. It listens for ACTION_CHANGE_HOUSE and tells the presenter to switch
 * to the broadcast group id and role without recreating the fragment.
 */
package com.dalvolix.intelligent.activity.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;

import com.aliyun.iot.homelink.demo.page.scene.data.SceneRepository;
import com.aliyun.iot.homelink.demo.page.scene.list.SceneListFragment;
import com.aliyun.iot.homelink.demo.page.scene.list.SceneListPresenter;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;

import demo.homelink.iot.demo.index.entitys.HouseBean;

/**
 * (家庭)场景列表页面
 * SceneListFragment 场景列表显示
 */
public class SceneListActivity extends BaseActivity {
    public static final String KEY_GROUP_ID = "groupId";
    /**
     * Extras key read only by HouseChangeReceiver; initView takes the role from HouseBean instead.
     */
    public static final String KEY_ROLE = "role"; //家庭角色。1为管理员，2为成员

    public static final int ROLE_ADMIN = 1;
    public static final int ROLE_FAMILY = 2;

    /**
     * Local broadcast action that switches the shown house; its intent must carry KEY_GROUP_ID,
     * and KEY_ROLE is optional.
     */
    public static final String ACTION_CHANGE_HOUSE = "HOUSE_CHENGE_ACTION";

    private String groupId = null;
    private int role = ROLE_ADMIN;

    private SceneListFragment sceneListFragment;
    private SceneListPresenter sceneListPresenter = null;
    private LocalBroadcastManager broadcastManager;

    private HouseChangeReceiver receiver;

    private FragmentManager supportFragmentManager;
    private FragmentTransaction fragmentTransaction;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before initView, because initView passes it to
        // HouseBean.getCheckHousBean.
        mContext = this;

        setContentView(R.layout.activity_scene);

        // Registration happens before the presenter exists, which is why the receiver checks
        // sceneListPresenter for null.
        registerBroadcast();

        initView();
    }

    private void initView() {
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        supportFragmentManager = getSupportFragmentManager();
        // The role comes from the checked house, and any KEY_ROLE in the launching intent is not
        // consulted. With no checked house yet the role is the family's, as for a broadcast
        // without one.
        HouseBean checkHouse = HouseBean.getCheckHousBean(mContext);
        role = checkHouse != null ? checkHouse.getRole() : ROLE_FAMILY;

        fragmentTransaction = supportFragmentManager.beginTransaction();
        sceneListFragment = (SceneListFragment) supportFragmentManager.findFragmentById(R.id.fl_scene);
        boolean restored = sceneListFragment != null;
        if (!restored) {
            sceneListFragment = new SceneListFragment();
        }
        // The presenter gets the fragment as its view, and the fragment gets the presenter back,
        // both before the transaction is committed.
        sceneListPresenter = new SceneListPresenter(SceneRepository.getInstance(), sceneListFragment, groupId, role);
        sceneListFragment.setPresenter(sceneListPresenter);
        if (!restored) {
            fragmentTransaction.add(R.id.fl_scene, sceneListFragment).commit();
        }
    }

    /**
     * 注册广播接收
     */
    private void registerBroadcast() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CHANGE_HOUSE);
        receiver = new HouseChangeReceiver();
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * 广播接收方
     */
    private class HouseChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a group id are ignored. A missing role falls back to ROLE_FAMILY,
            // so such a switch never grants the admin role by default.
            if (intent != null && intent.hasExtra(KEY_GROUP_ID)) {
                groupId = intent.getStringExtra(KEY_GROUP_ID);
                role = intent.getIntExtra(KEY_ROLE, ROLE_FAMILY);
                if (sceneListPresenter != null) {
                    sceneListPresenter.switchHouse(groupId, role);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver instance registered in registerBroadcast.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }
}
