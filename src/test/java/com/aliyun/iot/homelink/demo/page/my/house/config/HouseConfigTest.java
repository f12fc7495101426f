/*
 * Covers house settings: showing the house details, renaming through UpdateSimpleHouseActivity,
 * deleting an empty room in RoomListActivity, and transferring the manager role. Child pages are
 * opened with follow. Their results go back through returnResult, because under Robolectric a
 * finished page's result is not delivered to its caller unless the test does it. Every test starts
 * from the cloud data that the base class resets, so values such as the room count 4个 refer to
 * that seed.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.aliyun.iot.homelink.demo.page.my.MyPagesTestBase;
import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.house.config.roomlist.RoomListActivity;
import com.aliyun.iot.homelink.demo.page.my.house.config.transfermanager.TransferManagerActivity;
import com.aliyun.iot.homelink.demo.page.my.house.config.updatename.UpdateSimpleHouseActivity;
import com.aliyun.iot.homelink.demo.page.my.tab.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouseConfigTest extends MyPagesTestBase {
    /**
     * The query carries houseId and role. role=1 opens the page as manager.
     */
    static final String ROUTE = "hld://houseconfig?houseId=house-1&role=1";

    /** Hands a finished page's result back to the page that started it. */
    static void returnResult(Activity caller, Intent started, Activity finished) {
        // The child must have finished before its result code and intent are read.
        assertTrue(finished.isFinishing());
        // Matches the started intent to its request code and calls the caller's onActivityResult.
        // The idle lets the refresh this triggers complete.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    @Test
    public void houseSettingsShowTheHouseAndARenameShowsThereAndInTheHouseList() {
        HouseConfigActivity config = open(HouseConfigActivity.class, ROUTE, null);
        assertTrue(texts(config).containsAll(Arrays.asList("My home", "浙江省杭州市西湖区1 Garden Road", "17个", "4个")));

        config.findViewById(R.id.niv_name).performClick();
        Intent started = next(config);
        assertEquals(Uri.parse("hld://updatesimplehouse"), started.getData());
        UpdateSimpleHouseActivity edit = follow(UpdateSimpleHouseActivity.class, started);
        ((EditText) edit.findViewById(R.id.clear_edittext)).setText("Beach house");
        // The save button is found by the text of the save string.
        find(edit.getWindow().getDecorView(), edit.getString(R.string.save)).performClick();
        idle();
        returnResult(config, started, edit);

        assertTrue(texts(config).contains("Beach house"));
        // A freshly opened MyActivity loads the house list again, so the new name must show there
        // as well as on the returned settings page.
        assertTrue(texts(open(MyActivity.class, (String) null, null)).contains("Beach house"));
    }

    @Test
    public void anEmptyRoomIsDeletedAndTheRoomCountFollows() {
        HouseConfigActivity config = open(HouseConfigActivity.class, ROUTE, null);
        config.findViewById(R.id.niv_room).performClick();
        Intent started = next(config);
        RoomListActivity rooms = follow(RoomListActivity.class, started);
        // Study is the seeded room that the test name treats as empty.
        assertTrue(texts(rooms).contains("Study"));

        // The long press opens the dialog whose delete entry is tapped next.
        row(rooms.getWindow().getDecorView(), "Study").performLongClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), rooms.getString(R.string.delete)).performClick();
        idle();
        assertFalse(texts(rooms).contains("Study"));
        // Back finishes the room list, so its result can be handed to the settings page.
        rooms.onBackPressed();
        returnResult(config, started, rooms);
        // The room count drops from the seeded 4个 to 3个.
        assertTrue(texts(config).contains("3个"));
    }

    @Test
    public void theManagerRoleIsTransferredToTheChosenMember() throws Exception {
        TransferManagerActivity activity = open(TransferManagerActivity.class, "hld://xfemanager?houseId=house-1", null);
        // The signed-in user is not offered as someone to transfer to.
        assertFalse(texts(activity).contains("Local user"));
        row(activity.getWindow().getDecorView(), "Mei").performClick();
        idle();
        // Index 1 of array_simple_confirm is the row that confirms the transfer.
        tapSheet(activity, activity.getResources().getStringArray(R.array.array_simple_confirm)[1]);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String members = cloud("/homelink/member/list", "houseId", "house-1").toString();
        // Mei now has role 1 in the cloud member list. The match relies on the exact field order
        // of the JSON.
        assertTrue(members.contains("\"identityId\":\"id-0002\",\"memberName\":\"Mei\",\"role\":1"));
    }
}
