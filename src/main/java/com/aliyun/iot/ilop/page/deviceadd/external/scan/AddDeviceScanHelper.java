/*
 * Turns a scanned QR code result into a Wi-Fi provisioning launch: it reads the scanned text from
 * the result intent, takes the product key and device name from its query parameters, and opens
 * the connect-config route for a result. Bad input stops with a toast instead of a launch.
 */
package com.aliyun.iot.ilop.page.deviceadd.external.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.ilop.page.device.add.R;
import com.aliyun.iot.link.ui.component.LinkToast;

public class AddDeviceScanHelper {

    public static final String TAG = "AddDeviceScanHelper";
    public static final int REQUEST_CODE_CONFIG_WIFI = 0x1002;
    public static final int REQUEST_CODE_SCAN = 18;


    public static void wiFiConfig(Activity activity, Intent data, String groupId) {
        String scanResult = data.getStringExtra("data");
        // Empty or missing scan text means no readable code.
        if (TextUtils.isEmpty(scanResult)) {
            LinkToast.makeText(activity, R.string.deviceadd_scan_plugin_invalid_qrcode, Toast.LENGTH_LONG).show();
            return;
        }

        try {
            Uri scanUri = Uri.parse(scanResult);
            String productKey = scanUri.getQueryParameter("pk");
            String deviceName = scanUri.getQueryParameter("dn");
            // Only the product key and group id are required; a missing "dn" is still passed on as
            // null.
            if (TextUtils.isEmpty(productKey) || TextUtils.isEmpty(groupId)) {
                LinkToast.makeText(activity, "配网失败", Toast.LENGTH_SHORT).show();
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("groupId", groupId);
            bundle.putString("productKey", productKey);
            bundle.putString("deviceName", deviceName);


            Log.d("bundleInfo","groupId："+groupId+
                "----productKey:"+productKey+
                "----deviceName"+deviceName);
            Router.getInstance().toUrlForResult(activity, "link://router/connectConfig", REQUEST_CODE_CONFIG_WIFI, bundle);
        } catch (Exception e) {
            e.printStackTrace();
            LinkToast.makeText(activity, R.string.deviceadd_scan_plugin_invalid_qrcode, Toast.LENGTH_LONG).show();
        }


    }
}
