/*
 * Checks the region picker of UpdateAddressActivity, which loads its province, city and district
 * lists from a RegionFileServer whose URL is passed in the homelink.regionUrl property. Each test
 * opens the address page for house-1, waits for the AreaDialog, then taps rows in province, city
 * and district order. The tests cover saving a picked region, tapping the district tab before any
 * pick, and changing the province so that the old city's districts are no longer offered.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config;

import android.app.Dialog;
import android.os.Bundle;

import com.aliyun.iot.homelink.demo.page.my.MyPagesTestBase;
import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.data.HouseInfo;
import com.aliyun.iot.homelink.demo.page.my.house.config.updateaddress.UpdateAddressActivity;
import com.aliyun.iot.homelink.demo.page.my.house.config.updateaddress.dialog.AreaDialog;
import com.dalvolix.intelligent.AppRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.regionfile.RegionFileServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateAddressTest extends MyPagesTestBase {
    /**
     * A new server for each test, stopped in stop.
     */
    private RegionFileServer server;

    @Before
    public void regionFile() throws Exception {
        server = new RegionFileServer(0);
        // Set before any page opens, so the region fetch goes to this test's server.
        System.setProperty("homelink.regionUrl", server.url());
    }

    @After
    public void stop() {
        server.stop();
        // Cleared so a later test does not pick up the address of a stopped server.
        System.clearProperty("homelink.regionUrl");
    }

    @Test
    public void aRegionPickedFromTheFetchedListIsSaved() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("pageType", 1);
        extras.putString("houseId", "house-1");
        UpdateAddressActivity activity = open(UpdateAddressActivity.class, "hld://updateaddress", extras);
        Dialog dialog = areaDialog(activity);
        for (String pick : new String[]{"广东省", "深圳市", "南山区"}) {
            row(dialog.getWindow().getDecorView(), pick).performClick();
            idle();
        }
        // The three picks appear on the page joined without separators.
        assertTrue(texts(activity).contains("广东省深圳市南山区"));
        JSONObject address = ((JSONObject) cloud("/homelink/house/detail/get", "houseId", "house-1")).getJSONObject("address");
        // The cloud stores the picked district, and the seeded street detail is kept.
        assertEquals("南山区", address.getString("district"));
        assertEquals("1 Garden Road", address.getString("detail"));
    }

    @Test
    public void theDistrictTabBeforeAnyPickLeavesThePickerWorking() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("pageType", 1);
        extras.putString("houseId", "house-1");
        UpdateAddressActivity activity = open(UpdateAddressActivity.class, "hld://updateaddress", extras);
        Dialog dialog = areaDialog(activity);
        // The district tab is tapped while nothing is picked yet. The normal picks that follow
        // must still work.
        dialog.findViewById(R.id.tv_district).performClick();
        idle();
        for (String pick : new String[]{"广东省", "深圳市", "南山区"}) {
            row(dialog.getWindow().getDecorView(), pick).performClick();
            idle();
        }
        assertTrue(texts(activity).contains("广东省深圳市南山区"));
    }

    @Test
    public void aNewProvinceDoesNotOfferTheOldCitysDistricts() throws Exception {
        // A saved province, city and district are passed in so the dialog starts from them.
        HouseInfo.AddressBean address = new HouseInfo.AddressBean();
        address.setProvince("浙江省");
        address.setCity("杭州市");
        address.setDistrict("西湖区");
        Bundle extras = new Bundle();
        extras.putInt("pageType", 1);
        extras.putString("houseId", "house-1");
        extras.putSerializable("address", address);
        UpdateAddressActivity activity = open(UpdateAddressActivity.class, "hld://updateaddress", extras);
        Dialog dialog = areaDialog(activity);
        // Picking a different province clears the old choice. The district tab's text must then
        // leave out the old district and include 深圳市.
        row(dialog.getWindow().getDecorView(), "广东省").performClick();
        idle();
        dialog.findViewById(R.id.tv_district).performClick();
        idle();
        List<String> shown = AppRunner.texts(dialog.getWindow().getDecorView());
        assertFalse(shown.contains("西湖区"));
        assertTrue(shown.contains("深圳市"));
    }

    /**
     * The dialog may appear only after real time has passed, so this polls up to 100 times, 50 ms
     * apart, idling the main looper each time. It returns the latest dialog, which is not an
     * AreaDialog if none showed within about five seconds.
     */
    private static Dialog areaDialog(UpdateAddressActivity activity) throws InterruptedException {
        activity.findViewById(R.id.niv_address_area).performClick();
        Dialog dialog = null;
        for (int i = 0; i < 100 && !((dialog = ShadowDialog.getLatestDialog()) instanceof AreaDialog); i++) {
            Thread.sleep(50);
            idle();
        }
        return dialog;
    }
}
