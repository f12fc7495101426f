/*
 * Tests the profile screen against IoTCloud, which setup resets, with house-1 saved as the checked
 * house. Renaming goes through a dialog, and the new nick is checked in the cloud user, on screen,
 * in the nick setting and on MyInfoActivity. A blank nick keeps the dialog open. Other tests cover
 * a session expiring during the identity query, switching to the second house and returning it on
 * back, refusing to switch to the current house, and logging out.
 */
package com.dalvolix.intelligent.activity.userinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolix.intelligent.AppRunner;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.utils.NaderContants;
import com.dalvolix.intelligent.utils.SettingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import demo.homelink.iot.demo.index.entitys.HouseBean;
import standin.iotcloud.IoTCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile: rename the account, switch the current house, log out and in again. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Before
    public void freshCloudAndHouse() {
        IoTCloud.reset();
        HouseBean house = new HouseBean();
        house.setHouseId("house-1");
        // Only the house id is set. This makes house-1 current, which is why tapping the first row
        // is refused later.
        HouseBean.saveCheckHouseBean(RuntimeEnvironment.getApplication(), house);
    }

    @Test
    public void renameChangesTheAccountNick() throws Exception {
        Activity activity = AppRunner.start(UserInfoActivity.class.getName(), "");
        // Local user is the nick the reset cloud starts with.
        assertEquals("Local user", text(activity, R.id.tv_nickname_value));

        rename(activity, "Grandpa");

        assertEquals("Grandpa", IoTCloud.getInstance().getUser().getString("nickName"));
        assertEquals("Grandpa", text(activity, R.id.tv_nickname_value));
        // The nick is also written to the nick setting, not only to the cloud and the screen.
        assertEquals("Grandpa", SettingUtils.get(activity, "nick"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** The "me" screen shows the account's nick as the cloud holds it, also after a rename on the profile. */
    @Test
    public void renamedNickShowsOnMyInfo() throws Exception {
        Activity me = AppRunner.start(MyInfoActivity.class.getName(), "");
        assertEquals("Local user", text(me, R.id.tv_nickname));

        // Renaming happens on a separate profile screen. A second MyInfoActivity is then started,
        // so the check reads what that screen loads when it is created.
        rename(AppRunner.start(UserInfoActivity.class.getName(), ""), "Grandpa");

        Activity again = AppRunner.start(MyInfoActivity.class.getName(), "");
        assertEquals("Grandpa", text(again, R.id.tv_nickname));
    }

    @Test
    public void blankNickIsNotSent() throws Exception {
        Activity activity = AppRunner.start(UserInfoActivity.class.getName(), "");
        // An empty nick is refused before any request: the cloud keeps the old nick, and the
        // dialog stays open with a prompt toast.
        Dialog dialog = rename(activity, "");

        assertEquals("Local user", IoTCloud.getInstance().getUser().getString("nickName"));
        assertTrue(dialog.isShowing());
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredSessionLeavesTheProfileUp() throws Exception {
        // the session runs out just as the identity query goes out
        AtomicBoolean expired = AppRunner.signOutWhenSent("/iotx/account/queryIdentityList");

        Activity activity = AppRunner.start(UserInfoActivity.class.getName(), "");

        // The hook fired, yet the screen stays open and shows 小良 rather than the cloud's Local
        // user.
        assertTrue(expired.get());
        assertFalse(activity.isFinishing());
        assertEquals("小良", text(activity, R.id.tv_nickname_value));
    }

    @Test
    public void switchingHouseMakesItCurrentAndReturnsIt() throws Exception {
        Activity activity = AppRunner.start(UserInfoActivity.class.getName(), "");
        ListView houses = activity.findViewById(R.id.lv_address);
        shadowOf(houses).populateItems();
        // Two houses come from the reset cloud, and row 1 is house-2.
        assertEquals(2, houses.getCount());

        houses.performItemClick(houses.getChildAt(1), 1, 1);
        // Switching asks for confirmation. After the determine button and idling, both the checked
        // house and NaderContants.houseId become house-2.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_room_dialog_determine).performClick();
        idle();

        assertEquals("house-2", HouseBean.getCheckHousBean(activity).getHouseId());
        assertEquals("house-2", NaderContants.houseId);
        // The result is set on the back key, so the key is sent to onKeyDown directly. The
        // result's data string must contain house-2.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("data").contains("house-2"));
    }

    @Test
    public void theCurrentHouseIsNotSwitchedAgain() throws Exception {
        Activity activity = AppRunner.start(UserInfoActivity.class.getName(), "");
        ListView houses = activity.findViewById(R.id.lv_address);
        shadowOf(houses).populateItems();

        // Tapping the current house shows a toast and opens no dialog, so getLatestDialog stays
        // null.
        houses.performItemClick(houses.getChildAt(0), 0, 0);

        assertEquals("您已经在该家庭内", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void logoutSignsInAgainAndGoesToTheIndex() throws Exception {
        final List<String> broadcasts = new ArrayList<>();
        // Registered before the screen starts, so the broadcast sent on logout is caught; only
        // actions matching UP_INDEX_FRAGMENT_ACTION are recorded.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("UP_INDEX_FRAGMENT_ACTION"));
        Activity activity = AppRunner.start(UserInfoActivity.class.getName(), "");

        activity.findViewById(R.id.bt_exit).performClick();
        // Logging out asks for confirmation through the same determine button used for switching
        // houses.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_room_dialog_determine).performClick();
        idle();

        // After logout an identity is signed in again, exactly one index refresh is broadcast, and
        // the index route is started. The profile screen itself does not finish.
        assertNotNull(IoTCloud.getInstance().getSignedInIdentity());
        assertEquals("[UP_INDEX_FRAGMENT_ACTION]", broadcasts.toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("hld://index"), next.getData());
        assertFalse(activity.isFinishing());
    }

    /**
     * Opens the nickname dialog, types nick and confirms, then idles so the answer is applied. The
     * dialog is returned so callers can check whether it is still showing.
     */
    private static Dialog rename(Activity activity, String nick) {
        activity.findViewById(R.id.rl_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_name)).setText(nick);
        dialog.findViewById(R.id.bt_dialog_sure).performClick();
        idle();
        return dialog;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the queued main-looper tasks, so clicks that post work have finished before the
     * assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
