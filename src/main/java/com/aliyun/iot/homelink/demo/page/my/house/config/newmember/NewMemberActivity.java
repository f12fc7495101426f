/*
 * Lets the user pick which rooms, devices and scenes a new house member may use, then opens the QR
 * code page with those choices. Two tabs switch between a device fragment and a scene fragment
 * inside one container. Each fragment is created on first use and added once, with its class name
 * as tag; after that it is only hidden or shown. The house id and name from the launching intent
 * go to both fragments and to the QR page. A press on the top bar's right button reads the
 * selections from whichever fragments exist, and an OK result from the QR page closes this screen
 * too.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.newmember;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseDialogActivity;
import com.aliyun.iot.homelink.demo.page.my.constant.MineConstant;
import com.aliyun.iot.homelink.demo.page.my.house.config.newmember.fragment.device.DeviceFragment;
import com.aliyun.iot.homelink.demo.page.my.house.config.newmember.fragment.scene.SceneFragment;
import com.aliyun.iot.homelink.demo.page.my.house.config.qrcode.QrCodeActivity;
import com.aliyun.iot.homelink.si.component.TopBar;

import java.util.ArrayList;

public class NewMemberActivity extends BaseDialogActivity implements TopBar.OnLeftClickListener, View.OnClickListener, TopBar.OnRightClickListener {

    private TopBar topBar;
    private TextView tvDevice, tvScene;

    private DeviceFragment mDeviceFragment;
    private SceneFragment mSceneFragment;
    /**
     * Fragment now visible in the container; replaceChartFragment compares against it to skip a
     * no-op switch and hides it before showing another.
     */
    private Fragment mCurShowFragment;
    private FragmentManager fragmentManager;
    /**
     * Read from the launching intent's extras; both stay null when there are no extras, and are
     * then passed on as null.
     */
    private String mHouseId, mHouseName;

    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_permission);
        Bundle bundle = getIntent().getExtras();
        if (null!=bundle){
            mHouseId = bundle.getString("houseId");
            mHouseName = bundle.getString("houseName");
        }
        mHandler = new Handler(Looper.getMainLooper());
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragments, so they are
        // found by the class-name tags set in replaceChartFragment. Creating new instances instead
        // would add a second fragment to the container.
        if (savedInstanceState != null){
            mDeviceFragment = (DeviceFragment) fragmentManager.findFragmentByTag(DeviceFragment.class.getName());
            mSceneFragment = (SceneFragment) fragmentManager.findFragmentByTag(SceneFragment.class.getName());
            // Whichever restored fragment is not hidden becomes current, so the tab switch that
            // follows sees it as already shown and returns early.
            if (mSceneFragment != null && !mSceneFragment.isHidden()){
                mCurShowFragment = mSceneFragment;
            } else if (mDeviceFragment != null && !mDeviceFragment.isHidden()){
                mCurShowFragment = mDeviceFragment;
            }
        }
        initView();
        bindEvent();
        // The device tab is shown first, so mDeviceFragment exists from the start; the scene
        // fragment is only built once its tab is opened. After recreation the restored tab is kept.
        if (mSceneFragment != null && mCurShowFragment == mSceneFragment){
            showScene();
        } else {
            showDevice();
        }
    }

    private void initView(){
        topBar = (TopBar) findViewById(R.id.topbar);
        tvDevice = (TextView) findViewById(R.id.tv_device);
        tvScene = (TextView) findViewById(R.id.tv_scene);
        topBar.setStyle(R.style.topbar_new_member);
    }

    private void bindEvent(){
        topBar.setOnLeftClickListener(this);
        topBar.setOnRightClickListener(this);
        tvDevice.setOnClickListener(this);
        tvScene.setOnClickListener(this);
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    /**
     * getSelectDeviceIds must run before getFullSelectRoomIds, because that call is what refills
     * the room id list. A list stays null when its fragment was never created; for example,
     * sceneIds is null if the scene tab was never opened.
     */
    @Override
    public void onRightClick() {
        ArrayList<String> deviceIds = null;
        ArrayList<String> roomIds = null;
        if (null!=mDeviceFragment){
            deviceIds = mDeviceFragment.getSelectDeviceIds();
            roomIds = mDeviceFragment.getFullSelectRoomIds();
        }

        ArrayList<String> sceneIds = null;
        if (null!=mSceneFragment){
            sceneIds = mSceneFragment.getSelectedIds();
        }
        toQrCodeView(roomIds, deviceIds ,sceneIds);
    }

    @Override
    public void onClick(View v) {
        // The view id picks the fragment to show; tapping the tab that is already active causes no
        // transaction because replaceChartFragment returns early.
        int i = v.getId();
        if (i == R.id.tv_device) {
            showDevice();
        } else if (i == R.id.tv_scene) {
            showScene();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_TO_QRCOCE matches the one used in toQrCodeView; when the QR page returns OK, this
        // screen closes as well.
        if (requestCode==MineConstant.REQUEST_CODE_TO_QRCOCE&&resultCode== Activity.RESULT_OK){
            finish();
        }
    }

    /**
     * Packs the house and the three id lists into a bundle and starts the QR page for a result
     * through the router, so onActivityResult receives its outcome; null lists are stored as null.
     */
    private void toQrCodeView(ArrayList<String> roomIds, ArrayList<String> deviceIds, ArrayList<String> sceneIds){
        Bundle bundle = new Bundle();
        try {
            // PAGETYPE_ADD_MEMBER for "pageType" is read by the QR code page; it is passed unchanged.
            bundle.putInt("pageType", QrCodeActivity.PAGETYPE_ADD_MEMBER);
            bundle.putString("houseName",mHouseName);
            bundle.putString("houseId",mHouseId);
            bundle.putSerializable("roomIds",roomIds);
            bundle.putSerializable("deviceIds",deviceIds);
            bundle.putSerializable("sceneIds",sceneIds);
            Router.getInstance().toUrlForResult(this, "hld://myqrcode",MineConstant.REQUEST_CODE_TO_QRCOCE,bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showScene(){
        tvDevice.setSelected(false);
        tvScene.setSelected(true);
        if (mSceneFragment == null){
            mSceneFragment = SceneFragment.newInstance(mHouseId);
        }
        replaceChartFragment(mSceneFragment);
    }

    /**
     * On a fresh start onCreate calls this, so the device fragment is created for the house
     * straight away.
     */
    private void showDevice(){
        tvDevice.setSelected(true);
        tvScene.setSelected(false);
        if (mDeviceFragment == null){
            mDeviceFragment = DeviceFragment.newInstance(mHouseId);
        }
        replaceChartFragment(mDeviceFragment);
    }

    /**
     * Switches the visible fragment in one transaction: adds it under its class-name tag if not
     * yet added, hides the current one, and shows the new one if hidden. Fragments are never
     * removed, so their check state survives tab switches. The early return for the current
     * fragment also prevents adding it twice.
     */
    private void replaceChartFragment(Fragment fragment){
        if (mCurShowFragment == fragment){
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!fragment.isAdded()){
            fragmentTransaction.add(R.id.fl_contain, fragment,
                    fragment instanceof DeviceFragment ? DeviceFragment.class.getName() : SceneFragment.class.getName());
        }
        if (mCurShowFragment != null){
            fragmentTransaction.hide(mCurShowFragment);
        }
        if (fragment.isHidden()){
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commit();
        mCurShowFragment = fragment;
    }
}
