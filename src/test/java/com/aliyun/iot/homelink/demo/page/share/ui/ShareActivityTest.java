/*
 * Opens the share page for house-1 through the test base's open(), passing a route and the group
 * id and house name as extras. It then checks the house label, the name, each room with its device
 * count, and that a QR image was set.
 */
package com.aliyun.iot.homelink.demo.page.share.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.aliyun.iot.homelink.demo.page.R;
import com.aliyun.iot.homelink.demo.page.my.MyPagesTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends MyPagesTestBase {

    @Test
    public void aHouseShareListsItsRoomsBesideItsCode() {
        Bundle extras = new Bundle();
        extras.putString(ShareActivity.KEY_GROUP_ID, "house-1");
        extras.putString(ShareActivity.KEY_HOUSE_NAME, "My home");
        ShareActivity activity = open(ShareActivity.class, "hld://share", extras);

        assertTrue(texts(activity).containsAll(java.util.Arrays.asList(activity.getString(R.string.label_share_house),
                "My home", "Living room", "6台设备", "Study", "0台设备")));
        // A non-null drawable shows the code image was generated and put on the view.
        assertTrue(((ImageView) activity.findViewById(R.id.qrcode)).getDrawable() != null);
    }
}
