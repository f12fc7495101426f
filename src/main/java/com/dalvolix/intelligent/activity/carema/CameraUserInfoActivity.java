/*
 * Adds a new share member for a camera, or shows an existing member so they can be deleted, chosen
 * by the "isAdd" extra. initData requires the CameraInfo extra. In edit mode it parses the
 * ShareDeviceInfo JSON, shows read-only labels in place of the inputs, and sets the three
 * permission switches from privView with them locked. Three switch listeners keep at most one
 * switch on. The save button validates and calls shareDeviceByBatch in add mode, or
 * cancelDeviceShare in edit mode. Both calls set result 1 and finish on success, and
 * CameraShareUserListActivity then reloads its list.
 */
package com.dalvolix.intelligent.activity.carema;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.link.ui.component.LinkToast;
import com.google.gson.Gson;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.bean.vo.CameraShareUserVo;
import com.dalvolix.intelligent.utils.NetworkUtils;
import com.dalvolix.intelligent.utils.PhoneUtils;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.dalvolix.intelligent.utils.SettingUtils;
import com.dalvolix.intelligent.utils.TextUtil;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.ShareDeviceByBatchResult;
import com.v2.clhttpclient.api.model.ShareDeviceInfo;
import com.v2.clsdk.model.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加新成员界面
 */

public class CameraUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout rl_back;
    private TextView tv_title, tv_share_phone, tv_share_nickname2;
    private EditText et_share_phone, et_share_nickname;
    private Button bt_share_save;
    /**
     * The three switches map to permission values 1 (st_online), 2 (st_offline) and 3
     * (st_thirdline), both when reading privView and when saving.
     */
    private Switch st_online, st_offline, st_thirdline;
    //true是添加，false是编辑
    private boolean isAdd = true;
    private String token;
    private CameraInfo cameraInfo;
    /**
     * Only filled in edit mode, where deleteUser reads its shareid.
     */
    private ShareDeviceInfo shareDeviceInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_userinfo);
        mContext = this;
        gson = new Gson();
        initView();
        initData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back = (FrameLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        et_share_phone = (EditText) findViewById(R.id.et_share_phone);
        et_share_nickname = (EditText) findViewById(R.id.et_share_nickname);
        tv_share_phone = (TextView) findViewById(R.id.tv_share_phone);
        tv_share_nickname2 = (TextView) findViewById(R.id.tv_share_nickname2);
        st_online = (Switch) findViewById(R.id.st_online);
        st_offline = (Switch) findViewById(R.id.st_offline);
        st_thirdline = (Switch) findViewById(R.id.st_thirdline);
        bt_share_save = (Button) findViewById(R.id.bt_share_save);
        bt_share_save.setOnClickListener(this);
    }

    private void initData() {
        tv_title.setTextColor(Color.parseColor("#707070"));
        tv_title.setText("添加新成员");
        token = SettingUtils.get(mContext, "carematoken");
        cameraInfo = (CameraInfo) getIntent().getSerializableExtra("XXXCameraInfo");
        // Both saving and deleting need the camera's srcId, so the screen cannot work without it.
        if (cameraInfo == null) {
            finish();
            return;
        }
        // The default of true means an intent without the flag opens in add mode.
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        if (isAdd) {
            bt_share_save.setText("保存");
            st_offline.setChecked(false);
            st_online.setChecked(false);
            // Add mode starts with only st_thirdline on, so saving without touching the switches
            // sends permission 3.
            st_thirdline.setChecked(true);
        } else {
            tv_title.setText("编辑成员");
            bt_share_save.setText("删除用户");
            String shareDeviceInfoStr = getIntent().getStringExtra("ShareDeviceInfo");
            // Edit mode hides the editable inputs and shows the same data as plain labels, because
            // the record can only be deleted here, not changed.
            et_share_nickname.setVisibility(View.GONE);
            et_share_phone.setVisibility(View.GONE);
            tv_share_phone.setVisibility(View.VISIBLE);
            tv_share_nickname2.setVisibility(View.VISIBLE);
            // The JSON string comes from CameraShareUserListActivity's item click.
            shareDeviceInfo = gson.fromJson(shareDeviceInfoStr, ShareDeviceInfo.class);
            tv_share_nickname2.setText(shareDeviceInfo.getNickname());
            tv_share_phone.setText(shareDeviceInfo.getUseremail());
            // setClickable(false) stops the user from toggling the switches, but setChecked below
            // still changes them from code.
            st_offline.setClickable(false);
            st_online.setClickable(false);
            st_thirdline.setClickable(false);
            // Maps the stored permission back to one switch; e.g. privView 2 turns on st_offline
            // only. Any other value leaves the switches in their layout state.
            if (shareDeviceInfo.getPrivView() == 3) {
                st_offline.setChecked(false);
                st_online.setChecked(false);
                st_thirdline.setChecked(true);
            } else if (shareDeviceInfo.getPrivView() == 1) {
                st_offline.setChecked(false);
                st_online.setChecked(true);
                st_thirdline.setChecked(false);
            } else if (shareDeviceInfo.getPrivView() == 2) {
                st_offline.setChecked(true);
                st_online.setChecked(false);
                st_thirdline.setChecked(false);
            }
        }
        // The listeners are attached after the initial setChecked calls above, so setting the
        // starting state does not run them.
        st_online.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This re-applies the state that was just set; CompoundButton only notifies on an
                // actual change, so it does nothing further.
                st_online.setChecked(isChecked);
                // Turning a switch on clears the other two, and their listeners then run with
                // false and change nothing. Turning a switch off leaves none on, which the save
                // check rejects.
                if (isChecked) {
                    st_offline.setChecked(false);
                    st_thirdline.setChecked(false);
                }
            }
        });
        st_offline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                st_offline.setChecked(isChecked);
                if (isChecked) {
                    st_online.setChecked(false);
                    st_thirdline.setChecked(false);
                }
            }
        });
        st_thirdline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                st_thirdline.setChecked(isChecked);
                if (isChecked) {
                    st_offline.setChecked(false);
                    st_online.setChecked(false);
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
            case R.id.bt_share_save:
                if (isAdd) {
                    if (TextUtil.isEmpty(et_share_phone.getText().toString())) {
                        Toast.makeText(mContext, "您还没有输入手机号", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (et_share_phone.getText().toString().length() != 11) {
                        Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!PhoneUtils.isMobileNumber(et_share_phone.getText().toString())) {
                        Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (TextUtil.isEmpty(et_share_nickname.getText().toString())) {
                        Toast.makeText(mContext, "您还没有输入昵称", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!st_online.isChecked() && !st_offline.isChecked() && !st_thirdline.isChecked()) {
                        Toast.makeText(mContext, "您还没有选择权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The checks run in order, so if several switches were on the last match wins,
                    // e.g. st_online and st_thirdline both on gives 3; the listeners normally keep
                    // only one on.
                    int state = 0;
                    if (st_online.isChecked()) {
                        state = 1;
                    }
                    if (st_offline.isChecked()) {
                        state = 2;
                    }
                    if (st_thirdline.isChecked()) {
                        state = 3;
                    }
                    saveUser(state);
                } else {
                    //删除用户
                    deleteUser();
                }
                break;
        }
    }

    private void saveUser(int state) {
        // Same network gate as the list screen: -1 and 0 abort with different toasts, and other
        // values go ahead.
        if (NetworkUtils.getNetWorkState(mContext) == NetworkUtils.NETWORK_NONE) {
            Toast.makeText(mContext, "请打开网络", Toast.LENGTH_SHORT).show();
            return;
        } else if (NetworkUtils.getNetWorkState(mContext) == NetworkUtils.NETWORK_DISCONNECTED) {
            Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
            return;
        }
        // The mobile argument (the share contacts) is a JSON array holding one CameraShareUserVo
        // with mobile, nickname and privView. The name argument is a separate JSON array holding
        // only the nickname.
        List<CameraShareUserVo> cameraShareUserVos = new ArrayList<>();
        CameraShareUserVo cameraShareUserVo = new CameraShareUserVo();
        cameraShareUserVo.setMobile(et_share_phone.getText().toString());
        cameraShareUserVo.setNickname(et_share_nickname.getText().toString());
        cameraShareUserVo.setPrivView(state);
        cameraShareUserVos.add(cameraShareUserVo);
        String mobile = gson.toJson(cameraShareUserVos);
        List<String> nickName = new ArrayList<>();
        nickName.add(et_share_nickname.getText().toString());
        String name = gson.toJson(nickName);
        SDKInstance.getInstance().shareDeviceByBatch(cameraInfo.getSrcId(), mobile, name, new CLCallback<ShareDeviceByBatchResult>() {
            @Override
            public void onResponse(ShareDeviceByBatchResult result) {
                // A failflag of 0 counts as success; anything else shows a generic failure toast
                // and keeps the form open.
                if (result.getFailflag() == 0) {
                    LinkToast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                    // Result code 1 is set, but the list screen reloads on its request code
                    // whatever the result is.
                    setResult(1);
                    finish();
                } else {
                    LinkToast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void deleteUser() {
        if (NetworkUtils.getNetWorkState(mContext) == NetworkUtils.NETWORK_NONE) {
            Toast.makeText(mContext, "请打开网络", Toast.LENGTH_SHORT).show();
            return;
        } else if (NetworkUtils.getNetWorkState(mContext) == NetworkUtils.NETWORK_DISCONNECTED) {
            Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
            return;
        }
        // The share is removed by the signed-in user (the camera account's mobile) with the
        // shareid from the parsed ShareDeviceInfo; the 5 is passed as given.
        SDKInstance.getInstance().cancelDeviceShare(SettingUtils.get(mContext, "caremamobile"), shareDeviceInfo.getShareid(), 5, new CLCallback<EsdRequestResult>() {
            @Override
            public void onResponse(EsdRequestResult result) {
                if (result.getFailflag() == 0) {
                    LinkToast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    // Finishing after a successful delete returns to the list, which then reloads
                    // and no longer shows the removed member.
                    setResult(1);
                    finish();
                } else {
                    Toast.makeText(mContext, "删除错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
