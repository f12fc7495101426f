/*
 * Shows which devices of the current house have firmware to install and, on a tap, one device's
 * versions and upgrade step. onCreate reads the house id from CacheManager and asks Api for the
 * firmware list. Each answer passes through an Answer, which toasts failures and runs onData on
 * the main thread only for code 200. The rows and the devices list are filled in the same loop, so
 * a tapped row's position picks its JSON object. showFirmware chains two calls: the item request
 * gives the target version, which the update request then sends along with the iot id and house
 * id.
 */
package com.aliyun.iot.homelink.demo.page.my.firmware;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.utils.CacheManager;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.homelink.si.component.TopBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The firmware page (hld://firmware): the current house's devices that have new firmware; a tap
 * shows that device's firmware versions and its upgrade progress.
 */
public class FirmwareActivity extends FragmentActivity {
    /**
     * Kept index for index with the adapter rows, so the position from onItemClick reads the
     * matching device; anything that adds or removes rows must change both.
     */
    private final List<JSONObject> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvInfo;
    private String houseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware);
        ((TopBar) findViewById(R.id.topbar)).setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        tvInfo = findViewById(R.id.tv_firmware_info);
        ListView list = findViewById(R.id.lv_firmware);
        list.setEmptyView(findViewById(R.id.tv_firmware_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFirmware(devices.get(position));
            }
        });
        // Read once here and reused by every later update request in showFirmware.
        houseId = CacheManager.loadIndexHouseId(this);
        Api.getInstance().requestGetFirmware(houseId, new Answer() {
            @Override
            void onData(String json) throws JSONException {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    devices.add(array.getJSONObject(i));
                    // optString gives an empty string when nickName is absent, so such a device
                    // shows a blank row but can still be tapped.
                    adapter.add(array.getJSONObject(i).optString("nickName"));
                }
            }
        });
    }

    private void showFirmware(final JSONObject device) {
        // An absent iotId becomes the empty string and is still sent with both requests.
        final String iotId = device.optString("iotId");
        Api.getInstance().requestFirmwareItem(iotId, new Answer() {
            @Override
            void onData(String json) throws JSONException {
                final JSONObject info = new JSONObject(json);
                // Nested inside the first answer so it starts only after that one returns code 200
                // and parses; the version it sends is the item's version field.
                Api.getInstance().requestFirmwareUpdate(iotId, houseId, info.optString("version"), new Answer() {
                    @Override
                    void onData(String json) throws JSONException {
                        // Fills the four placeholders of firmware_info with the name, current
                        // version, target version and step; optInt gives 0 when the answer has no
                        // step.
                        tvInfo.setText(getString(R.string.firmware_info, device.optString("nickName"),
                                info.optString("currentVersion"), info.optString("version"),
                                new JSONObject(json).optInt("step")));
                    }
                });
            }
        });
    }

    /** Hands the data of a 200 answer to onData on the main thread; other answers show a toast. */
    private abstract class Answer implements IoTCallback {
        abstract void onData(String json) throws JSONException;

        @Override
        public void onFailure(IoTRequest request, Exception e) {
            ExceptionToast.toastNetworkException(FirmwareActivity.this, e);
        }

        @Override
        public void onResponse(IoTRequest request, final IoTResponse response) {
            ExceptionToast.toastNetworkResponseError(FirmwareActivity.this, response);
            // The toast helper above runs for every answer, before this check; only code 200 goes
            // on to onData.
            if (response.getCode() != 200) return;
            // onData changes the adapter and tvInfo, views that must be touched on the main
            // thread, so it runs through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // String.valueOf turns a null data into the text "null", which the JSON
                        // constructors in onData reject with JSONException, ending in the toast
                        // below.
                        onData(String.valueOf(response.getData()));
                    } catch (JSONException e) {
                        ExceptionToast.toastNetworkException(FirmwareActivity.this, e);
                    }
                }
            });
        }
    }
}
