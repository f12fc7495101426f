/*
 * Shows a QR code that carries the Wi-Fi SSID and password from the intent, plus account values
 * stored in settings, for a camera to scan, then waits for the SDK to report the new camera.
 * onCreate reads the extras, builds the code through CLXSmartLinkQr's prepare then start
 * callbacks, and registers a camera message listener that onDestroy removes. The bitmap is drawn
 * through mHanlder on the activity's thread. The add button only shows a spinner, and the
 * listener's message decides between success and failure.
 */
package com.dalvolix.intelligent.activity.carema;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.link.ui.component.LinkToast;
import com.privarex.qrscan.QRCodeUtils;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.dalvolix.intelligent.utils.SettingUtils;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.smartlinkopt.CLXSmartLinkCallback;
import com.v3.smartlinkopt.CLXSmartLinkQr;
import com.v3.smartlinkopt.model.CLXSmartLinkResponse;
import com.v3.smartlinkopt.model.QRCodeInfo;

public class ShowCodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back, iv_qr;
    private Button bt_add;
    private TextView tv_title;
    /**
     * Carries the QR bitmap work from the SDK callback onto the thread that created the activity.
     */
    private Handler mHanlder = new Handler();
    private ProgressBar mLoading;

    private String ssid, password;
    private OnCameraMessageListener mCameraMessageListener = new OnCameraMessageListener() {
        @Override
        public void onCameraMessage(MessageType messageType, Object o) {
            // The spinner is hidden for every message type, not only the add results.
            hideBufferLoading();
            if (messageType == MessageType.AddNewCamera) {
                LinkToast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                intent=new Intent(mContext,CaremaListActivity.class);
                // The list's static refresh is called before the list activity is opened.
                CaremaListActivity.updateData();
                startActivity(intent);
                // Finishing removes the QR screen, so Back from the list doesn't return here.
                finish();
            } else if (messageType == MessageType.AddNewCameraError) {
                // On failure the screen stays open with its QR code, so the user can try again.
                LinkToast.makeText(mContext, "添加失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCameraOnline(String s, String s1, Object o) {
            Log.d("Camera", s);
        }

        @Override
        public void onCameraOffline(String s, String s1) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showcode);
        // mContext must be set before setImage and the listener, since the settings reads and
        // toasts use it.
        mContext = this;
        initView();
        setImage();
        SDKInstance.getInstance().registerCameraMessageListener(mCameraMessageListener);
    }

    private void initView() {
        // The SSID and password are read here because setImage, which runs next, builds the QR
        // code from them.
        ssid = getIntent().getStringExtra("ssid");
        password = getIntent().getStringExtra("password");
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
        bt_add = (Button) findViewById(R.id.bt_add);
        mLoading = (ProgressBar) findViewById(R.id.loading);
        tv_title.setText("添加摄像头");
        tv_title.setTextColor(Color.BLACK);
        iv_back.setOnClickListener(this);
        bt_add.setOnClickListener(this);
    }

    /**
     * 根据开关WIFI的配置信息生成二维码
     */
    private void setImage() {
        final CLXSmartLinkQr smartLinkQr = new CLXSmartLinkQr(SettingUtils.get(mContext, "caremamobile"), "com.v2.clsdk.common", "", "d2", SettingUtils.get(mContext, "caremapassword"), ssid, password, QRCodeInfo.SecurityType.Visible.getValue());
        // start is only called from inside prepare's callback, and only when prepare reports code
        // 0.
        smartLinkQr.prepare(new CLXSmartLinkCallback<CLXSmartLinkResponse>() {
            @Override
            public void onResponse(CLXSmartLinkResponse clxSmartLinkResponse) {
                if (clxSmartLinkResponse != null
                        && clxSmartLinkResponse.getCode() == 0) {
                    smartLinkQr.start(new CLXSmartLinkCallback<CLXSmartLinkResponse>() {
                        @Override
                        public void onResponse(final CLXSmartLinkResponse resultObj) {
                            if (resultObj != null
                                    && resultObj.getCode() == 0) {
                                mHanlder.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only the first string of the returned array is drawn, at
                                        // a size of 800.
                                        Bitmap bitmap = QRCodeUtils.createQRCode(resultObj.getQrCodeString()[0], 800, false);
                                        iv_qr.setImageBitmap(bitmap);
                                        iv_qr.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    }
                                });
                            } else {
                                // The same failure toast covers a failed prepare and a failed
                                // start.
                                showQrFailToast();
                            }
                        }
                    });
                } else {
                    showQrFailToast();
                }
            }
        });
    }

    private void showQrFailToast() {
        mHanlder.post(new Runnable() {
            @Override
            public void run() {
                LinkToast.makeText(mContext,"生成二维码失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_add:
                // This only shows progress; the spinner is hidden when the camera message listener
                // fires.
                showBufferLoading();
                break;
        }
    }

    private void showBufferLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    private void hideBufferLoading() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops SDK messages from reaching a destroyed activity and its views.
        SDKInstance.getInstance().unRegisterCameraMessageListener(mCameraMessageListener);
    }
}
