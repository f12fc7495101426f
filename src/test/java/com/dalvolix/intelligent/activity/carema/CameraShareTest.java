/*
 * Tests sharing a camera with another account, signed in as the owner. The share list starts the
 * member screen for a result. openMember builds that screen from the recorded intent, and returnTo
 * hands its result code back to the list, which then shows the updated rows. The member screen
 * adds a share when opened from the add row and removes it when opened from an existing row. It
 * refuses to save until the phone field holds an accepted mobile number.
 */
package com.dalvolix.intelligent.activity.carema;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraShareTest extends CameraAccountTestBase {

    private static Bundle cameraExtra(String deviceId) {
        Bundle extras = new Bundle();
        // This is the same extra key the camera screens read, holding the listed CameraInfo.
        extras.putSerializable("XXXCameraInfo", camera(deviceId));
        return extras;
    }

    /** The member screen the list opened, run to its end, its result handed back to the list. */
    private static CameraUserInfoActivity openMember(CameraShareUserListActivity list) {
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // The list must start the member screen with request code 1.
        assertEquals(1, started.requestCode);
        CameraUserInfoActivity member = Robolectric.buildActivity(CameraUserInfoActivity.class, started.intent).setup().get();
        settle();
        return member;
    }

    private static void returnTo(CameraShareUserListActivity list, Activity member) {
        // Saving should finish the member screen. If it does not, the latest toast in the message
        // shows why.
        assertTrue("member screen still open: " + toast(), member.isFinishing());
        // Only the result code is passed back, and the data is null.
        shadowOf(list).receiveResult(new Intent(list, CameraUserInfoActivity.class), shadowOf(member).getResultCode(), null);
        settle();
    }

    private static ListView rows(Activity list) {
        return list.findViewById(R.id.lv_share_user);
    }

    @Test
    public void sharesTheCameraWithAPhoneNumberAndRemovesTheShare() {
        signIn(OWNER, OWNER_PASSWORD);
        Intent intent = new Intent().putExtras(cameraExtra(GARDEN));
        CameraShareUserListActivity list = open(CameraShareUserListActivity.class, intent);
        // The camera has no shares at the start.
        assertEquals(0, rows(list).getAdapter().getCount());

        click(list, R.id.rl_share_add);
        CameraUserInfoActivity member = openMember(list);
        type(member, R.id.et_share_phone, GUEST);
        type(member, R.id.et_share_nickname, "Grandma");
        click(member, R.id.bt_share_save);
        returnTo(list, member);
        assertEquals(1, rows(list).getAdapter().getCount());
        View row = rows(list).getAdapter().getView(0, null, rows(list));
        assertEquals("Grandma", ((TextView) row.findViewById(R.id.tv_share_name)).getText().toString());

        // Tapping the row opens the member screen for that share, showing its nickname. Saving
        // there leaves the list empty.
        rows(list).performItemClick(row, 0, 0);
        member = openMember(list);
        assertEquals("Grandma", ((TextView) member.findViewById(R.id.tv_share_nickname2)).getText().toString());
        click(member, R.id.bt_share_save);
        returnTo(list, member);
        assertEquals(0, rows(list).getAdapter().getCount());
    }

    @Test
    public void aShareNeedsAFullMobileNumber() {
        signIn(OWNER, OWNER_PASSWORD);
        CameraUserInfoActivity member = open(CameraUserInfoActivity.class, new Intent().putExtras(cameraExtra(GARDEN)));
        type(member, R.id.et_share_nickname, "Grandma");
        click(member, R.id.bt_share_save);
        assertEquals("您还没有输入手机号", toast());
        // Ten digits are refused.
        type(member, R.id.et_share_phone, "1390000000");
        click(member, R.id.bt_share_save);
        assertEquals("请输入正确的手机号", toast());
        // Eleven digits are still refused with this prefix, so the check looks at more than the
        // length.
        type(member, R.id.et_share_phone, "12900000000");
        click(member, R.id.bt_share_save);
        assertEquals("请输入正确的手机号", toast());
        // A number the checks accept but the save fails for keeps the screen open with the failure
        // toast.
        type(member, R.id.et_share_phone, "13700000000");
        click(member, R.id.bt_share_save);
        assertEquals("保存失败", toast());
        assertTrue(!member.isFinishing());
    }
}
