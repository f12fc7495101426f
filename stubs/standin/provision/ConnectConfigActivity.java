/*
 * Stand-in for the Wi-Fi provisioning plug-in behind link://router/connectConfig (an outside
 * plug-in page, not code of this app). It runs the checkout's PhoneApConfigStrategy: hotspot
 * set-up (which on this host asks the user to open the hotspot by hand), discovery of the device
 * in AP mode with the asked productKey (and deviceName, if given), then switch-AP with the Wi-Fi
 * name and password typed here, and waits until the device announces itself online. A device that
 * the cloud lists as an enrollee (found by the checkout's cloud discovery, in EnrolleeDeviceCache)
 * is added by zero config instead: RouterApConfigStrategy has the cloud ask its registrar to add it
 * (/awss/enrollee/connect), then waits for it to announce itself online. It returns
 * productKey, deviceName and token with RESULT_OK, or the error as "data" with RESULT_CANCELED.
 */
package standin.provision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.alink.business.devicecenter.AlinkConfigParams;
import com.aliyun.alink.business.devicecenter.AppContextProvider;
import com.aliyun.alink.business.devicecenter.CloudDiscoverChain;
import com.aliyun.alink.business.devicecenter.EnrolleeDeviceCache;
import com.aliyun.alink.business.devicecenter.PhoneApConfigStrategy;
import com.aliyun.alink.business.devicecenter.ProvisionCallback;
import com.aliyun.alink.business.devicecenter.RouterApConfigStrategy;
import com.aliyun.alink.business.devicecenter.WifiSsidUtil;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.IDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.hotspot.HotspotHelper;
import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.config.model.DCType;
import com.aliyun.alink.business.devicecenter.discover.CloudEnrolleeDeviceModel;

import java.util.List;

/**
 * Cloud discovery starts as soon as the page opens, and a matching enrollee it finds is stored in
 * enrollee, which switches start() to zeroConfig() instead of the hotspot path (setupWifiAp, then
 * discover, then provision and switchAp). Both paths report through the one shared result
 * callback. Every outcome, success or failure, ends the page through finishWith(), whose done flag
 * lets only the first outcome set the result. The same flag also stops a late enrollee match from
 * replacing the chosen path once the page has finished.
 */
public class ConnectConfigActivity extends Activity {
    public TextView status;
    public EditText ssid;
    public EditText password;
    private String productKey;
    private String deviceName;
    private boolean done;
    private CloudDiscoverChain cloudDiscovery;
    private CloudEnrolleeDeviceModel enrollee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productKey = getIntent().getStringExtra("productKey");
        deviceName = getIntent().getStringExtra("deviceName");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Add device " + productKey + (deviceName == null ? "" : " / " + deviceName));
        status = new TextView(this);
        status.setText("Enter your Wi-Fi, then start.");
        ssid = new EditText(this);
        ssid.setHint("Wi-Fi name");
        ssid.setText(WifiSsidUtil.getCurrentSsid(this));
        password = new EditText(this);
        password.setHint("Wi-Fi password");
        Button start = new Button(this);
        start.setText("Start");
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
        root.addView(title);
        root.addView(ssid);
        root.addView(password);
        root.addView(start);
        root.addView(status);
        setContentView(root);
        AppContextProvider.getInstance().setContext(this);
        cloudDiscovery = new CloudDiscoverChain(null);
        cloudDiscovery.startDiscover(new IDiscoveryListener() {
            @Override
            public void onLocalDeviceFound(DeviceInfo deviceInfo) {
            }

            @Override
            public void onEnrolleeDeviceFound(List<DeviceInfo> devices) {
                CloudEnrolleeDeviceModel found = EnrolleeDeviceCache.getInstance().findEnrolleeModel(productKey, deviceName);
                if (found == null || done) return;
                cloudDiscovery.stopDiscover();
                enrollee = found;
                status.setText("Waiting to be added by " + found.regDeviceName + ": start.");
            }
        });
    }

    @Override
    protected void onDestroy() {
        cloudDiscovery.stopDiscover();
        super.onDestroy();
    }

    void start() {
        AppContextProvider.getInstance().setContext(this);
        if (enrollee != null) {
            zeroConfig();
            return;
        }
        status.setText("Setting up the hotspot \"aha\"...");
        PhoneApConfigStrategy.getInstance().setupWifiAp(this, new HotspotHelper.ISetupWifiAPListener() {
            @Override
            public void onEnable() {
                discover();
            }

            @Override
            public void onFail() {
                status.setText("Turn on the hotspot \"aha\" (password 12345678) by hand; looking for the device...");
                discover();
            }
        });
    }

    private void discover() {
        final PhoneApConfigStrategy strategy = PhoneApConfigStrategy.getInstance();
        strategy.startDiscovery(new HotspotHelper.IPAPDiscoveryListener() {
            @Override
            public void onFound(LocalDevice device) {
                if (!TextUtils.equals(device.productKey, productKey)
                        || (deviceName != null && !TextUtils.equals(device.deviceName, deviceName))) {
                    return;
                }
                strategy.stopDiscovery();
                provision(device);
            }
        });
    }

    private void zeroConfig() {
        status.setText("Asking " + enrollee.regDeviceName + " to add the device...");
        AlinkConfigParams params = new AlinkConfigParams();
        params.type = DCType.AlibabaZero;
        params.productKey = productKey;
        params.deviceName = deviceName;
        params.regProductKey = enrollee.regProductKey;
        params.regDeviceName = enrollee.regDeviceName;
        try {
            RouterApConfigStrategy.getInstance().startConfig(result, params);
        } catch (Exception e) {
            fail(e.toString());
        }
    }

    private final ProvisionCallback result = new ProvisionCallback() {
        @Override
        public void onProvisionResult(boolean success, DeviceInfo info, DCErrorCode error) {
            if (success) {
                finishWith(RESULT_OK, new Intent().putExtra("productKey", info.productKey)
                        .putExtra("deviceName", info.deviceName).putExtra("token", info.token));
            } else {
                fail(String.valueOf(error));
            }
        }
    };

    private void provision(LocalDevice device) {
        PhoneApConfigStrategy strategy = PhoneApConfigStrategy.getInstance();
        status.setText("Sending the Wi-Fi to " + device.deviceName + "...");
        AlinkConfigParams params = new AlinkConfigParams();
        params.productKey = device.productKey;
        params.deviceName = device.deviceName;
        params.ssid = ssid.getText().toString();
        params.pwd = password.getText().toString();
        try {
            strategy.startConfig(result, params);
        } catch (Exception e) {
            fail(e.toString());
            return;
        }
        strategy.switchAp(device, params.ssid, params.pwd, device.cipherType, new PhoneApConfigStrategy.SwitchApListener() {
            @Override
            public void onFail(String errorCode) {
                PhoneApConfigStrategy.getInstance().stopConfig();
                fail(errorCode);
            }

            @Override
            public void onSucc() {
                status.setText("The device is joining your Wi-Fi...");
            }
        });
    }

    private void fail(String error) {
        status.setText("Failed: " + error);
        finishWith(RESULT_CANCELED, new Intent().putExtra("data", error));
    }

    private void finishWith(int resultCode, Intent data) {
        if (done) return;
        done = true;
        setResult(resultCode, data);
        finish();
    }
}
