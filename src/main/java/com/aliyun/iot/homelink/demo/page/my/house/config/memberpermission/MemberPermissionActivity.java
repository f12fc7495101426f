/*
 * Shows and edits one house member's permissions, with device and scene tabs that each host a
 * lazily created fragment. onCreate reads the house id, a role and the member from the intent,
 * then opens the device tab. When the passed role is 1 and the member's role is not, the top-bar
 * right button opens a sheet to transfer management to the member or remove them; each outcome is
 * reported on the main thread and closes the screen on success. Going back, by key or the top-bar
 * left button, first gathers room, device and scene selections from whichever fragments were
 * created and sends one update if any list is non-empty.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.memberpermission;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseDialogActivity;
import com.aliyun.iot.homelink.demo.page.my.constant.MineConstant;
import com.aliyun.iot.homelink.demo.page.my.data.HouseMemberList;
import com.aliyun.iot.homelink.demo.page.my.house.config.memberpermission.fragment.device.DeviceFragment;
import com.aliyun.iot.homelink.demo.page.my.house.config.memberpermission.fragment.scene.SceneFragment;
import com.aliyun.iot.homelink.demo.page.my.widget.bottomsheet.BottomPopUpDialog;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.homelink.si.component.TopBar;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberPermissionActivity extends BaseDialogActivity implements TopBar.OnLeftClickListener, View.OnClickListener {
    private String mHouseId;
    private HouseMemberList.HouseMember mUser;
    /**
     * Role supplied by the caller, compared against 1 (manager) to decide whether the
     * transfer/remove menu is offered; mUser.role is the edited member's own role.
     */
    private int mRole;
    private TopBar topBar;
    private TextView tvDevice;
    private TextView tvScene;
    private FragmentManager fragmentManager;

    /**fragment*/
    private DeviceFragment mDeviceFragment;
    /**
     * Fragment currently visible in fl_contain, used by replaceChartFragment to skip redundant
     * switches and to know what to hide.
     */
    private Fragment mCurShowFragment;
    private SceneFragment mSceneFragment;

    /**
     * Loaded once from resources and reused; index 0 is overwritten with a title naming the member
     * each time the sheet opens.
     */
    private String [] dialogInfoArray ;
    private String regTitle ;


    /**
     * Bound to the main looper so API callbacks can show toasts and call finish on the UI thread.
     */
    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_permission);

        /**解析Intent*/
        Bundle bundle = getIntent().getExtras();
        // Without extras all three fields keep their defaults, and initView then needs mUser to be
        // non-null for its memberName.
        if(bundle!=null){
            mHouseId = bundle.getString("houseId");
            mRole = bundle.getInt("role");
            mUser = (HouseMemberList.HouseMember) bundle.getSerializable("user");
        }

        mHandler = new Handler(Looper.getMainLooper());

        fragmentManager = getSupportFragmentManager();

        initView();
        bindEvent();
        showDevice();
    }

    private void initView(){
        topBar = (TopBar) findViewById(R.id.topbar);
        tvDevice = (TextView) findViewById(R.id.tv_device);
        tvScene = (TextView) findViewById(R.id.tv_scene);

        // role 1 = manager
        if(mRole!= 1||mUser.role== 1){
            topBar.setStyle(R.style.topbar_hide_right_img);
        }

        topBar.setTitle(mUser.memberName);
    }

    private void bindEvent(){
        topBar.setOnLeftClickListener(this);
        topBar.setOnRightClickListener(new TopBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Repeats the visibility condition so a click cannot open the sheet when the rule
                // does not hold.
                if(mRole ==1&&mUser.role!=1){
                    showBottomDialog();
                }
            }
        });
        tvDevice.setOnClickListener(this);
        tvScene.setOnClickListener(this);
    }



    @Override
    public void onLeftClick() {
        // Routed through onBackPressed so the top-bar back arrow also submits pending permission
        // changes.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Submission starts before the activity finishes; the request is asynchronous, so its
        // result arrives while the screen is closing.
        submitPremission();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_device) {
            showDevice();
        } else if (id == R.id.tv_scene) {
            showScene();
        }
    }

    private void showScene() {
        tvDevice.setSelected(false);
        tvScene.setSelected(true);
        /**添加fragment*/
        if(mSceneFragment==null){
            mSceneFragment = SceneFragment.newInstance(mHouseId,mUser,mRole);
        }
        replaceChartFragment(mSceneFragment);
    }

    private void showDevice(){
        tvDevice.setSelected(true);
        tvScene.setSelected(false);
        /**添加fragment*/
        if(mDeviceFragment==null){
            mDeviceFragment = DeviceFragment.newInstance(mHouseId,mUser,mRole);
        }
        replaceChartFragment(mDeviceFragment);
    }

    /**切换fragment*/
    private void replaceChartFragment(Fragment showFragment) {
        // Tapping the tab that is already showing does nothing, avoiding an empty transaction.
        if(mCurShowFragment == showFragment){
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(!showFragment.isAdded()){
            transaction.add(R.id.fl_contain,showFragment);
        }

        if(mCurShowFragment!=null){
            transaction.hide(mCurShowFragment);
        }

        if(showFragment.isHidden()){
            transaction.show(showFragment);
        }

        transaction.commit();
        mCurShowFragment = showFragment;
    }

    /**权限管理*/
    private void showBottomDialog() {
        if(dialogInfoArray== null){
            dialogInfoArray = getResources().getStringArray(R.array.array_transfer_manager);
        }
        if(TextUtils.isEmpty(regTitle)){
            regTitle = getString(R.string.reg_transfer_manager);
        }
        // The resource string is a format pattern taking the member name, e.g. a pattern with %s
        // becomes that sentence with memberName in place.
        dialogInfoArray[0] = String.format(regTitle,mUser.memberName);
        new BottomPopUpDialog.Builder()
                /*设置参数*/
                .setDialogData(dialogInfoArray)
                /*点击屏幕边缘是否可以销毁*/
                .setCallBackDismiss(true)
                /*item文字颜色修改*/
                .setItemTextColor(0, R.color.text_gray)
                .setItemTextColor(2, R.color.text_red)
                .setItemOnListener(new BottomPopUpDialog.BottomPopDialogOnClickListener() {
                    @Override
                    public void onDialogClick(String contentClick) {
                        // The choice is matched by item text, not index, so items 1 and 2 must
                        // have distinct text.
                        if(dialogInfoArray[1].equals(contentClick)){
                            transferManager();
                        }else if(dialogInfoArray[2].equals(contentClick)){
                            removeMember();
                        }
                    }

                    @Override
                    public void onCancleClick() {
                    }
                })
                /* 显示 */
                .show(getSupportFragmentManager(), BottomPopUpDialog.class.getSimpleName());
    }

    /**
     * Asks the server to transfer management of mHouseId to this member, identified by identityId.
     */
    private void transferManager(){
        Api.getInstance().requestTransferManager(mHouseId, mUser.identityId, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                ExceptionToast.toastNetworkException(MemberPermissionActivity.this, e);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 200 counts as success; any other code shows the server's
                        // localized message and keeps the screen open.
                        if (response.getCode() != 200) {
                            LinkToast.makeText(MemberPermissionActivity.this, response.getLocalizedMsg(), Toast.LENGTH_LONG).show();
                        } else {
                            LinkToast.makeText(MemberPermissionActivity.this, "转让成功！", Toast.LENGTH_LONG).show();
                            // REPONSE_CODE_FINISH_HOUSE_VIEW tells the caller that management was
                            // transferred, not just that the screen closed.
                            setResult(MineConstant.REPONSE_CODE_FINISH_HOUSE_VIEW);
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Removes only this member; the API takes a list, so a one-element list is built.
     */
    private void removeMember() {
        ArrayList<String> members = new ArrayList<>(1);
        members.add(mUser.identityId);
        Api.getInstance().requestRemoveHouseMember(mHouseId, members, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                ExceptionToast.toastNetworkException(MemberPermissionActivity.this, e);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getCode() != 200) {
                            LinkToast.makeText(MemberPermissionActivity.this, response.getLocalizedMsg(), Toast.LENGTH_LONG).show();
                        } else {
                            LinkToast.makeText(MemberPermissionActivity.this, "删除成功！", Toast.LENGTH_LONG).show();
                            // Like a transfer, finishing here skips submitPremission and returns
                            // no special result code.
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**提交权限修改*/
    private void submitPremission(){
        boolean ifChange = false;
        HashMap<String,Object> deviceAndRoom = null;
        if (mDeviceFragment!=null){
            // generateDevices must supply both roomList and deviceList as JSONArray values; a
            // missing key or another type breaks the size checks below.
            deviceAndRoom = mDeviceFragment.generateDevices();
            JSONArray roomArray = (JSONArray) deviceAndRoom.get("roomList");
            if(roomArray.size()>0){
                ifChange = true;
            }
            JSONArray deviceArray = (JSONArray) deviceAndRoom.get("deviceList");
            if(deviceArray.size()>0){
                ifChange = true;
            }
        }
        // The device tab is shown in onCreate, so this fallback only applies if mDeviceFragment
        // was never created; it keeps both keys present in the request.
        if(deviceAndRoom ==null){
            deviceAndRoom = new HashMap<>();
            deviceAndRoom.put("roomList",new JSONArray(0));
            deviceAndRoom.put("deviceList",new JSONArray(0));
        }
        if(mSceneFragment!=null){
            JSONArray sceneList = mSceneFragment.generateScenes();
            deviceAndRoom.put("sceneList",sceneList);
            if(sceneList.size()>0){
                ifChange = true;
            }
        }else{
            deviceAndRoom.put("sceneList",new JSONArray(0));
        }
        // Returning with no change avoids a network call on every back press when nothing was
        // edited.
        if(!ifChange){
            return;
        }
        //提交到服务器
        Api.getInstance().requestUpdateHouseMember(mUser.identityId, mHouseId, deviceAndRoom, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // Failure reporting uses the base context because the activity is finishing by the
                // time the callback runs.
                ExceptionToast.toastNetworkException(getBaseContext(), e);
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                // Posted to the main looper because the toast must be shown from the UI thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getCode() != 200) {
                            LinkToast.makeText(getBaseContext(), response.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            LinkToast.makeText(getBaseContext(), "更新成功", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });

    }

}
