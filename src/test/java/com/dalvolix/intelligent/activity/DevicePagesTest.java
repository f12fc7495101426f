package com.dalvolix.intelligent.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.device.DeviceInfoActivity;
import com.dalvolix.intelligent.activity.device.GatewayDetailActivity;
import com.dalvolix.intelligent.activity.lock.LockActivity;
import com.dalvolix.intelligent.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.iotcloud.IoTCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevicePagesTest extends PanelTestBase {

    @Test
    public void gatewayListsItsSubDevicesAndOpensTheTappedOnesPanel() throws Exception {
        GatewayDetailActivity gateway = open(GatewayDetailActivity.class, device("gw-01")).get();
        ListView list = gateway.findViewById(R.id.rv_safety);
        assertEquals(12, list.getAdapter().getCount());
        // If lock-01 is not among the rows, lock stays -1 and the click below is made at an
        // invalid position.
        int lock = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("lock-01".equals(((DeviceBean.DataBean) list.getAdapter().getItem(i)).getIotId())) lock = i;
        }

        // The row view is built from the adapter because a list in a window that has not been laid
        // out may hold no child views; position and id are both the row index.
        list.performItemClick(list.getAdapter().getView(lock, null, list), lock, lock);
        Intent started = shadowOf(gateway).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("lock-01", ((DeviceBean.DataBean) started.getSerializableExtra("device")).getIotId());
    }

    @Test
    public void deviceInfoRenamesAndUnbindsThroughTheCloudAndReportsAChange() throws Exception {
        DeviceInfoActivity info = open(DeviceInfoActivity.class, device("plug-01")).get();
        info.findViewById(R.id.rl_name_edit).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Desk lamp");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Desk lamp", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(IoTCloud.getInstance().deviceInfo("plug-01").contains("\"nickName\":\"Desk lamp\""));
        // Result code 1 is how the page reports to its opener that the device changed.
        assertEquals(1, shadowOf(info).getResultCode());

        info.findViewById(R.id.tv_delete_device).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(IoTCloud.getInstance().deviceInfo("plug-01"));
        assertTrue(info.isFinishing());
    }
}
