/*
 * Shows the users a camera is shared with and lets the owner add a user or open an existing one.
 * onCreate builds the views, which requires a CameraInfo extra under "XXXCameraInfo", and then
 * fetches the list for that camera's srcId. Pull-to-refresh and any return from
 * CameraUserInfoActivity under request code 1 both fetch the list again. Tapping a row passes that
 * row's ShareDeviceInfo as JSON so CameraUserInfoActivity opens in edit mode. The add row opens
 * the same screen in add mode.
 */
package com.dalvolix.intelligent.activity.carema;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.adapter.CommonAdapter;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.ListViewHeightUtil;
import com.dalvolix.intelligent.utils.NetworkUtils;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.dalvolix.intelligent.view.MyListView;
import com.dalvolix.intelligent.view.VpSwipeRefreshLayout;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.GetPrivateShareListResult;
import com.v2.clhttpclient.api.model.ShareDeviceInfo;
import com.v2.clsdk.model.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享成员列表界面
 */

public class CameraShareUserListActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout rl_back;
    private TextView tv_title;
    private VpSwipeRefreshLayout refreshLayout;       //下拉刷新
    private String cameraId;
    private RelativeLayout rl_share_add;
    private MyListView lv_share_user;
    /**
     * Backs the list rows; each fetch response replaces this reference with the server's list.
     */
    private List<ShareDeviceInfo> shareDeviceInfoList = new ArrayList<>();
    private CommonAdapter commonAdapter;
    private CameraInfo cameraInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_userlist);
        mContext = this;
        gson = new Gson();
        initView();
        initData();
        getShareList();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back = (FrameLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        cameraInfo = (CameraInfo) getIntent().getSerializableExtra("XXXCameraInfo");
        // Without a camera there is nothing to list, so the screen finishes and the remaining view
        // setup in this method is skipped.
        if (cameraInfo == null) {
            finish();
            return;
        }
        rl_share_add = (RelativeLayout) findViewById(R.id.rl_share_add);
        rl_share_add.setOnClickListener(this);
        // Used as the camera id for every share-list request.
        cameraId = cameraInfo.getSrcId();
        lv_share_user = (MyListView) findViewById(R.id.lv_share_user);
        ListViewHeightUtil.setListViewHeightBasedOnChilds(lv_share_user);
        commonAdapter = new CommonAdapter(mContext, shareDeviceInfoList, R.layout.item_share_user) {
            @Override
            protected void convertView(View item, Object obj) {
                ShareDeviceInfo shareDeviceInfo = (ShareDeviceInfo) obj;
                TextView tv_share_name = (TextView) item.findViewById(R.id.tv_share_name);
                tv_share_name.setText(shareDeviceInfo.getNickname());
                TextView tv_share_phone = (TextView) item.findViewById(R.id.tv_share_phone);
                tv_share_phone.setText(shareDeviceInfo.getUseremail());
                View view_share = item.findViewById(R.id.view_share);
                // The identity check against the last element hides the divider only under the
                // final row; with a single row, that row shows no divider.
                if (shareDeviceInfo == shareDeviceInfoList.get(shareDeviceInfoList.size() - 1)) {
                    view_share.setVisibility(View.GONE);
                } else {
                    view_share.setVisibility(View.VISIBLE);
                }
            }
        };
        lv_share_user.setAdapter(commonAdapter);

        refreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getShareList();
            }
        });
        lv_share_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shareDeviceInfoList, so the list must match what the adapter is
                // showing.
                ShareDeviceInfo shareDeviceInfo = shareDeviceInfoList.get(position);
                // The row travels as a Gson JSON string, and CameraUserInfoActivity parses it back
                // with Gson.
                String shareDeviceInfoStr = gson.toJson(shareDeviceInfo);
                intent = new Intent(mContext, CameraUserInfoActivity.class);
                intent.putExtra("XXXCameraInfo", cameraInfo);
                intent.putExtra("ShareDeviceInfo", shareDeviceInfoStr);
                intent.putExtra("isAdd", false);
                // Request code 1 is the value onActivityResult checks before reloading.
                startActivityForResult(intent, 1);
            }
        });
    }

    private void initData() {
        tv_title.setTextColor(Color.parseColor("#707070"));
        tv_title.setText("邀请家人一起观看");
    }

    private void getShareList() {
        // The network state is read twice. -1 and 0 each abort with their own toast, and any other
        // value lets the request go ahead. On abort, a pull-refresh spinner is not stopped here.
        if (NetworkUtils.getNetWorkState(mContext) == NetworkUtils.NETWORK_NONE) {
            Toast.makeText(mContext, "请打开网络", Toast.LENGTH_SHORT).show();
            return;
        } else if (NetworkUtils.getNetWorkState(mContext) == NetworkUtils.NETWORK_DISCONNECTED) {
            Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
            return;
        }
        SDKInstance.getInstance().getPrivateShareList(cameraId, new CLCallback<GetPrivateShareListResult>() {
            @Override
            public void onResponse(GetPrivateShareListResult clXSessionInfo) {
                // The spinner is cleared on every response, whether the fetch came from a pull,
                // onCreate or a returning screen.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // The list is first swapped for an empty one and handed to the adapter, then the
                // server list is taken. If the server returns null or an empty list, the adapter
                // keeps the empty list, so no stale rows stay.
                shareDeviceInfoList = new ArrayList<>();
                commonAdapter.notifyDataSetChanged(shareDeviceInfoList);
                shareDeviceInfoList = clXSessionInfo.getSharelist();
                if (shareDeviceInfoList != null && shareDeviceInfoList.size() > 0) {
                    // This overload hands the new list object to CommonAdapter, because the
                    // reassignment above does not change the list the adapter was built with.
                    commonAdapter.notifyDataSetChanged(shareDeviceInfoList);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_share_add:
                intent = new Intent(mContext, CameraUserInfoActivity.class);
                intent.putExtra("XXXCameraInfo", cameraInfo);
                // isAdd true makes CameraUserInfoActivity show empty inputs and save instead of
                // delete.
                intent.putExtra("isAdd", true);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded for request code 1 regardless of resultCode, so backing out of the
        // child screen also triggers a fetch.
        if (requestCode == 1) {
            getShareList();
        }
    }
}
