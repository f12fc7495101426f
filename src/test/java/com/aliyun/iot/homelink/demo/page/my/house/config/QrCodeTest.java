/*
 * Checks how the house transfer QR page sums up rooms once three more are created in IoTCloud: the
 * first five rooms by name with their device counts, the rest folded into one entry, then the
 * scene count.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config;

import android.os.Bundle;

import com.aliyun.iot.homelink.demo.page.my.MyPagesTestBase;
import com.aliyun.iot.homelink.demo.page.my.house.config.qrcode.QrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest extends MyPagesTestBase {

    @Test
    public void aTransferCodeShowsFiveRoomsThenTheRestSummedThenTheScenes() throws Exception {
        // Adds three rooms to the four seeded ones, which gives seven.
        for (String name : new String[]{"Kitchen", "Garage", "Attic"}) {
            cloud("/homelink/room/create", "houseId", "house-1", "roomName", name, "roomPicture", "");
        }
        Bundle extras = new Bundle();
        // PAGETYPE_XFER_HOUSE selects the house transfer content.
        extras.putInt("pageType", QrCodeActivity.PAGETYPE_XFER_HOUSE);
        extras.putString("houseId", "house-1");
        extras.putString("houseName", "My home");
        List<String> texts = texts(open(QrCodeActivity.class, "hld://myqrcode", extras));

        // seven rooms: Living room, Bedroom, Hall, Study, Kitchen shown; Garage and Attic summed
        assertTrue(texts.containsAll(java.util.Arrays.asList("Living room", "6台设备", "Kitchen", "其他2个房间", "0台设备", "场景", "2个")));
        // Garage is the sixth room, so it only counts toward the folded 其他2个房间 entry and its name
        // must not show.
        assertFalse(texts.contains("Garage"));
    }
}
