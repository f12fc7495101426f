/*
 * Reads one DeviceBean.DataBean from the intent and acts on it. The name row opens a dialog whose
 * text goes to rename, and the delete row asks for confirmation before unbind. Both requests send
 * the device's iotId through IotAPIClientManager, and any failure or non-200 reply ends in the
 * same toast from showFailure. Success sets result 1; rename then updates the bean and the name
 * view on the UI thread, while unbind closes the screen.
 */
package com.dalvolix.intelligent.activity.device;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.utils.IotAPIClientManager;
import com.dalvolix.intelligent.utils.NaderContants;

import java.util.HashMap;
import java.util.Map;

/**
 * The "more" screen of a cloud device (extra "device", and "position" from the curtain panel):
 * shows the device, renames it through /homelink/device/nickname/update and unbinds it through
 * /homelink/device/unbind. Result code 1 tells the opening panel that something changed.
 */
public class DeviceInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rename updates this bean's nick name in place, so the shown name and the bean stay in step.
     */
    private DeviceBean.DataBean devicesBean;
    private TextView tv_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_device_info);
        devicesBean = (DeviceBean.DataBean) getIntent().getSerializableExtra("device");
        if (devicesBean == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_device_info);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_name_edit).setOnClickListener(this);
        findViewById(R.id.tv_delete_device).setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        // An empty nick name falls back to the product name; the rename dialog starts from this
        // shown text, so it may start with the product name.
        tv_name.setText(TextUtils.isEmpty(devicesBean.getNickName()) ? devicesBean.getProductName() : devicesBean.getNickName());
        ((TextView) findViewById(R.id.tv_product_name)).setText(devicesBean.getProductName());
        ((TextView) findViewById(R.id.tv_device_id)).setText(devicesBean.getDeviceName());
        TextView tv_position = (TextView) findViewById(R.id.tv_progress_value);
        // hasExtra, not the value, decides whether the row shows, so a position of 0 still shows
        // as 0%.
        if (getIntent().hasExtra("position")) {
            tv_position.setText(getIntent().getIntExtra("position", 0) + "%");
        } else {
            tv_position.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_name_edit:
                // A plain EditText is the dialog's whole view; its text is read only when OK is
                // pressed.
                final EditText editText = new EditText(mContext);
                editText.setText(tv_name.getText());
                new AlertDialog.Builder(mContext).setTitle(R.string.str_rename).setView(editText)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Trimmed first, so a name of only spaces counts as empty and
                                // rename refuses it.
                                rename(editText.getText().toString().trim());
                            }
                        }).show();
                break;
            case R.id.tv_delete_device:
                new AlertDialog.Builder(mContext).setMessage(R.string.str_unbind_confirm)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unbind();
                            }
                        }).show();
                break;
        }
    }

    private void rename(final String nickName) {
        // Checked before any request, so an empty name never reaches the server.
        if (TextUtils.isEmpty(nickName)) {
            LinkToast.makeText(mContext, getString(R.string.str_name_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", devicesBean.getIotId());
        params.put("nickName", nickName);
        // Sent with API version 1.0.0; unbind sends 1.0.2 to its own path.
        IotAPIClientManager.sendRequest(true, NaderContants.UPDATE_DEVICE_NICKNAME, "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                showFailure();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Only code 200 is success; any other code gets the same generic toast, and the
                // server message is not shown.
                if (ioTResponse.getCode() != 200) {
                    showFailure();
                    return;
                }
                // View and result changes are posted with runOnUiThread, so they run where views
                // may be touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        devicesBean.setNickName(nickName);
                        tv_name.setText(nickName);
                        // Result 1 is set but the screen stays open; the panel only gets the
                        // result when this screen closes.
                        setResult(1);
                    }
                });
            }
        });
    }

    private void unbind() {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", devicesBean.getIotId());
        IotAPIClientManager.sendRequest(true, NaderContants.DEL_EQUAPMENT, "1.0.2", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                showFailure();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (ioTResponse.getCode() != 200) {
                    showFailure();
                    return;
                }
                // Result 1 is set before finish so the opening panel receives it; rename and
                // unbind report the same code, so the code alone does not tell them apart.
                setResult(1);
                finish();
            }
        });
    }

    /**
     * Used by both requests for both failure kinds; runOnUiThread lets it be called from any
     * callback.
     */
    private void showFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinkToast.makeText(mContext, getString(R.string.str_operation_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
