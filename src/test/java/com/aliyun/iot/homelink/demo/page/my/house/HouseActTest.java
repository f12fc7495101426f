/*
 * Checks the house page's member list and which viewer may open a member's permissions page. The
 * role passed in the extras and the role the page ends up with can differ. getLoginUserRole
 * follows the cloud member list, which the tests show in both directions: after a transfer it
 * turns the user into a member, and with the member extra it still reports a manager.
 */
package com.aliyun.iot.homelink.demo.page.my.house;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.aliyun.iot.homelink.demo.page.my.MyPagesTestBase;
import com.aliyun.iot.homelink.demo.page.my.data.HouseMemberList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HouseActTest extends MyPagesTestBase {

    /**
     * Builds the extras HouseAct reads. In this class role 1 opens as manager and role 2 as an
     * ordinary member.
     */
    static Bundle house(int role) {
        Bundle extras = new Bundle();
        extras.putString("houseId", "house-1");
        extras.putString("houseName", "My home");
        extras.putInt("role", role);
        return extras;
    }

    @Test
    public void managerSeesMembersAndOpensAMembersPermissions() {
        HouseAct activity = open(HouseAct.class, (String) null, house(1));
        // The member list shows each member's name next to their role label.
        assertTrue(texts(activity).containsAll(java.util.Arrays.asList("My home", "Local user", "管理员", "Mei", "家庭用户")));

        // row climbs from Mei's text up to the RecyclerView row, so the row's own click listener
        // fires.
        row(activity.getWindow().getDecorView(), "Mei").performClick();
        Intent permissions = next(activity);
        assertEquals(Uri.parse("hld://memberpermission"), permissions.getData());
        // The "user" extra carries the member that was tapped. id-0002 is Mei.
        assertEquals("id-0002", ((HouseMemberList.HouseMember) permissions.getSerializableExtra("user")).identityId);
    }

    @Test
    public void anOrdinaryMemberCannotOpenPermissions() throws Exception {
        // the manager role now lies with Mei, so the signed-in user is an ordinary member
        cloud("/homelink/member/transfer", "houseId", "house-1", "newIdentityId", "id-0002");
        HouseAct activity = open(HouseAct.class, (String) null, house(2));
        // Role 2 here comes from the cloud after the transfer, not only from the extra.
        assertEquals(2, activity.getLoginUserRole());
        row(activity.getWindow().getDecorView(), "Local user").performClick();
        // null means that no activity was started.
        assertNull(next(activity));
    }

    @Test
    public void aManagerOpenedWithTheMemberRoleStillOpensAMembersPermissions() {
        HouseAct activity = open(HouseAct.class, (String) null, house(2));
        // The extra says 2 but the page reports 1, so the cloud role takes precedence.
        assertEquals(1, activity.getLoginUserRole());
        row(activity.getWindow().getDecorView(), "Mei").performClick();
        Intent permissions = next(activity);
        assertEquals(Uri.parse("hld://memberpermission"), permissions.getData());
    }
}
