/*
 * One static CameraInfo holds the camera on show. onCreate fills it from the intent and other
 * screens may replace it. Each onResume reads it again to decide whether to stop the player and
 * show a status line or start playing. An isPlaying flag guards the player so start and stop can
 * be called from any lifecycle step without preparing or releasing twice.
 */
package com.dalvolix.intelligent.activity.carema;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.player.CLXPlayerController;
import com.v2.clsdk.player.CLXPlayerView;

/**
 * 摄像头实时画面: the live view of the camera tapped in the camera list ("XXXCameraInfo"). The
 * settings screen hands a changed camera (power on or off) back through setmCameraInfo, and the
 * live view follows it when this screen comes back; the camera list is told to reload with the
 * "UPDATE" broadcast.
 */
public class CaremaLivingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static so that setmCameraInfo can replace it while this screen is in the back stack; every
     * instance of this screen shares it.
     */
    private static CameraInfo mCameraInfo;

    private ImageView iv_back;
    private ImageView iv_setting;
    private TextView tv_title;
    private TextView tv_living_state;
    private CLXPlayerView mPlayerView;
    private CLXPlayerController playerController;
    /**
     * True from preparePlayer and start until the next releasePlayer.
     */
    private boolean isPlaying = false;

    public static void setmCameraInfo(CameraInfo cameraInfo) {
        mCameraInfo = cameraInfo;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carema_living);
        mContext = this;
        // Without a camera there is nothing to play, so the screen closes before any view is set
        // up.
        CameraInfo cameraInfo = (CameraInfo) getIntent().getSerializableExtra("XXXCameraInfo");
        if (cameraInfo == null) {
            finish();
            return;
        }
        mCameraInfo = cameraInfo;
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_living_state = (TextView) findViewById(R.id.tv_living_state);
        iv_back.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        tv_title.setTextColor(Color.BLACK);

        mPlayerView = (CLXPlayerView) findViewById(R.id.video);
        // init runs only here, once, with the camera from the intent; a camera set later changes
        // the title and status on resume, not this call.
        mPlayerView.init(mCameraInfo.isFishEyeCamera(), true, mCameraInfo, false);
        playerController = mPlayerView.getPlayerController();
        // A share state of 3 hides the settings button, so such a camera cannot open the settings
        // screen from here.
        if (mCameraInfo.getShareState() == 3) {
            iv_setting.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCameraInfo == null) {
            return;
        }
        tv_title.setText(mCameraInfo.getName());
        // Offline is checked before device status, so an offline camera shows the offline text
        // whatever its status; only an online camera with device status 1 starts playing.
        if (!mCameraInfo.isOnline()) {
            stopLiving();
            tv_living_state.setText("设备已离线");
        } else if (mCameraInfo.getDeviceStatus() != 1) {
            stopLiving();
            tv_living_state.setText("设备已关闭");
        } else {
            tv_living_state.setText("");
            startLiving();
        }
    }

    @Override
    protected void onPause() {
        // The player is released whenever the screen leaves the foreground and restarted on resume
        // if the camera still allows it.
        stopLiving();
        super.onPause();
    }

    private void startLiving() {
        if (isPlaying) {
            return;
        }
        playerController.preparePlayer();
        playerController.start();
        isPlaying = true;
    }

    private void stopLiving() {
        if (!isPlaying) {
            return;
        }
        playerController.releasePlayer();
        isPlaying = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_setting:
                intent = new Intent(mContext, CaremaSettingActivity.class);
                intent.putExtra("XXXRelaySrcId", mCameraInfo.getRelaySrcId());
                intent.putExtra("XXXRelayDid", mCameraInfo.getDid());
                intent.putExtra("XXXCameraInfo", mCameraInfo);
                intent.putExtra("isLiving", true);
                // Request code 1 is not checked in onActivityResult; only the result code is read.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2: the camera was deleted in the settings: back to the list, which reloads on result 2.
        // 1: a setting changed: the list below reloads on the "UPDATE" broadcast.
        if (resultCode == 2) {
            setResult(2);
            finish();
        } else if (resultCode == 1) {
            sendBroadcast(new Intent("UPDATE"));
        }
    }
}
