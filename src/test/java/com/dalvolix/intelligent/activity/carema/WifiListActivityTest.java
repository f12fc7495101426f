/*
 * Sends a chosen Wi-Fi network and its password to a camera. After signing in and connecting
 * CLXSessionConsole, the Wi-Fi list for the garden camera shows three networks. Picking the second
 * network opens a password dialog, and confirming it is checked three ways: the success toast, the
 * SSID CameraDevices now records for the camera, and the password in the last request the camera
 * received.
 */
package com.dalvolix.intelligent.activity.carema;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.v3.clsdk.console.CLXSessionConsole;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.cameracloud.CameraDevices;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WifiListActivityTest extends CameraAccountTestBase {

    @Test
    public void sendsTheChosenNetworkWithItsPasswordToTheCamera() throws Exception {
        signIn(OWNER, OWNER_PASSWORD);
        // The console is connected and settled before the list screen opens.
        CLXSessionConsole.connect(null);
        settle();
        WifiListActivity screen = open(WifiListActivity.class, new Intent().putExtra("XXXCameraInfo", camera(GARDEN)));
        ListView rows = screen.findViewById(R.id.lv_wifilist);
        assertEquals(3, rows.getAdapter().getCount());
        // The row is built from the adapter directly, and the same view is passed to
        // performItemClick at position 1.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Home-5G", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());

        rows.performItemClick(row, 1, 1);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_dialog_name)).setText("secret-5g");
        password.findViewById(R.id.bt_dialog_sure).performClick();
        settle();

        assertEquals("设置成功", toast());
        assertEquals("Home-5G", CameraDevices.getInstance().ssid(GARDEN));
        List<JSONObject> received = CameraDevices.getInstance().received(GARDEN);
        // Only the newest received message is inspected; its requestParams.value object must carry
        // the typed password.
        JSONObject sent = received.get(received.size() - 1).getJSONObject("requestParams").getJSONObject("value");
        assertEquals("secret-5g", sent.getString("password"));
    }
}
