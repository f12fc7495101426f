/*
 * Shows the page for a single curtain device. It reads the device and gateway from the launching
 * intent, titles the page from the device and registers itself as click listener for the back,
 * more, open, close and pause views. The more button opens DeviceInfoActivity with the device.
 */
package com.dalvolix.intelligent.local;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;

public class SingleCurtainActivity extends BaseActivity implements View.OnClickListener {

    private Device devicesBean;

    private Gateway gateway;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singlecurtain_local);
        initView();
    }

    /**
     * Finishes at once when no device extra is present, before any view is touched.
     */
    private void initView() {

        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        devicesBean = (Device) getIntent().getSerializableExtra("device");
        if (devicesBean == null) {
            finish();
            return;
        }

        ((TextView)findViewById(R.id.tv_right)).setText(R.string.str_more);
        findViewById(R.id.tv_right).setOnClickListener(this);
        // The title uses the device name when it is non-empty, and the device type's string
        // resource otherwise.
        if(!TextUtils.isEmpty(devicesBean.getName()))
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getName());
        else
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getDevTypeResId());
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_single_curtain_open).setOnClickListener(this);
        findViewById(R.id.rl_single_curtain_close).setOnClickListener(this);
        findViewById(R.id.rl_single_curtain_pause).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back goes through onBackPressed, so the default back handling applies.
                onBackPressed();
                break;
            case R.id.tv_right:
                Bundle bundle = new Bundle();
                bundle.putSerializable("device", devicesBean);
                bundle.putSerializable("gateway", gateway);
                startMyActivity(DeviceInfoActivity.class, bundle);
                break;
            default:
                break;
        }
    }

}
