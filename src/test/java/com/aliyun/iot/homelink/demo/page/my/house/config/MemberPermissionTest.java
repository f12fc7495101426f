/*
 * Checks the manager's view of one member's permissions, removing that member, and the new-member
 * flow through to its QR code. openMei opens the permission page for Mei (id-0002). check toggles
 * one row. fullRoom reads one room's fullDevicesControl back from IoTCloud, so tests verify what
 * the page sent and not only what it shows. In the first test the changes are sent when back is
 * pressed, and only for the rooms and scenes that changed.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.iot.homelink.demo.page.my.MyPagesTestBase;
import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.data.HouseMemberList;
import com.aliyun.iot.homelink.demo.page.my.house.HouseAct;
import com.aliyun.iot.homelink.demo.page.my.house.config.memberpermission.MemberPermissionActivity;
import com.aliyun.iot.homelink.demo.page.my.house.config.newmember.NewMemberActivity;
import com.aliyun.iot.homelink.demo.page.my.house.config.qrcode.QrCodeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberPermissionTest extends MyPagesTestBase {

    /**
     * Mei is built with role 2, while the extra role 1 is the viewer's own role.
     */
    static MemberPermissionActivity openMei() {
        HouseMemberList.HouseMember mei = new HouseMemberList.HouseMember();
        mei.identityId = "id-0002";
        mei.memberName = "Mei";
        mei.role = 2;
        Bundle extras = new Bundle();
        extras.putString("houseId", "house-1");
        extras.putSerializable("user", mei);
        extras.putInt("role", 1);
        return open(MemberPermissionActivity.class, "hld://memberpermission", extras);
    }

    /** Taps the check mark in the list row that shows the text (a scene row checks on a tap of the row). */
    static void check(Activity activity, String row) {
        // row climbs to the RecyclerView row so the check mark inside it can be found.
        View line = row(activity.getWindow().getDecorView(), row);
        View box = line.findViewById(R.id.iv_checkbox);
        // Room rows have a check mark with its own listener. Scene rows react to a tap on the
        // whole row, so the row is clicked when the box has no listener.
        if (box.hasOnClickListeners()) box.performClick(); else line.performClick();
        idle();
    }

    /**
     * Lists Mei's rooms in house-1 and returns fullDevicesControl for roomId. An unknown room
     * fails with the room id as the message.
     */
    static int fullRoom(String roomId) throws Exception {
        JSONArray rooms = ((JSONObject) cloud("/homelink/room/member/list", "houseId", "house-1",
                "memberIdentityId", "id-0002")).getJSONArray("data");
        for (int i = 0; i < rooms.length(); i++) {
            if (rooms.getJSONObject(i).getString("roomId").equals(roomId)) return rooms.getJSONObject(i).getInt("fullDevicesControl");
        }
        throw new AssertionError(roomId);
    }

    @Test
    public void onBackOnlyTheChangedRoomsAndScenesAreSent() throws Exception {
        MemberPermissionActivity activity = openMei();
        assertTrue(texts(activity).containsAll(java.util.Arrays.asList("Living room", "Bedroom", "Hall")));
        // Only Hall is toggled. Bedroom and Living room are left as seeded.
        check(activity, "Hall");
        // tv_scene switches the list from rooms to scenes.
        activity.findViewById(R.id.tv_scene).performClick();
        idle();
        check(activity, "Leave home");
        activity.onBackPressed();
        idle();

        // After back, Hall reads 1, Bedroom keeps its 1 and Living room keeps 0.
        assertEquals(1, fullRoom("room-hall"));
        assertEquals(1, fullRoom("room-bed"));
        assertEquals(0, fullRoom("room-living"));
        // The replace undoes JSON's escaped slashes so the icon URI can be matched literally.
        String scenes = cloud("/scene/member/binding/list", "groupId", "house-1", "targetIdentityId", "id-0002").toString().replace("\\/", "/");
        assertTrue(scenes.contains("\"sceneId\":\"scene-away\",\"name\":\"Leave home\",\"description\":\"\","
                + "\"icon\":\"android.resource://com.dalvolix.intelligent/drawable/scene_seed_icon\",\"accessible\":true"));
        // the living-room light that Mei had alone stays hers
        String living = cloud("/homelink/room/member/device/list", "roomId", "room-living", "memberIdentityId", "id-0002").toString();
        // The Living room listing must still contain sw3-01 and an owned value of 1, even though
        // the room itself stays at 0.
        assertTrue(living.contains("\"iotId\":\"sw3-01\"") && living.indexOf("\"owned\":1") > 0);
    }

    @Test
    public void aRemovedMemberLeavesTheMemberList() {
        MemberPermissionActivity activity = openMei();
        // The top bar's right action is found by its "right" tag.
        activity.findViewById(R.id.topbar).findViewWithTag("right").performClick();
        idle();
        // Index 2 of array_transfer_manager is the removal entry. The page finishes after it.
        tapSheet(activity, activity.getResources().getStringArray(R.array.array_transfer_manager)[2]);
        assertTrue(activity.isFinishing());

        Bundle house = new Bundle();
        house.putString("houseId", "house-1");
        house.putInt("role", 1);
        // A new HouseAct loads members from the cloud again, so Mei missing there shows the
        // removal was stored.
        assertFalse(texts(open(HouseAct.class, (String) null, house)).contains("Mei"));
    }

    @Test
    public void aNewMembersRoomsGoIntoItsQrCode() {
        Bundle extras = new Bundle();
        extras.putString("houseId", "house-1");
        extras.putString("houseName", "My home");
        NewMemberActivity activity = open(NewMemberActivity.class, "hld://newmember", extras);
        check(activity, "Bedroom");
        find(activity.getWindow().getDecorView(), activity.getString(R.string.next_step)).performClick();
        Intent started = next(activity);
        assertEquals(Uri.parse("hld://myqrcode"), started.getData());
        // Only Bedroom was checked, so roomIds holds room-bed alone.
        assertEquals(java.util.Collections.singletonList("room-bed"), started.getSerializableExtra("roomIds"));

        QrCodeActivity qr = follow(QrCodeActivity.class, started);
        // 3台设备 is the device count shown for the chosen Bedroom.
        assertTrue(texts(qr).containsAll(java.util.Arrays.asList("My home", "Bedroom", "3台设备")));
        find(qr.getWindow().getDecorView(), qr.getString(R.string.confirm)).performClick();
        // Confirm sets RESULT_OK on the QR page.
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
    }
}
