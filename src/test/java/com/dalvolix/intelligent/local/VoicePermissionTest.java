/*
 * Drives the voiceprint-permission screens in Robolectric against the in-process gateway, then
 * checks both what the screens show and what the gateway ends up storing. Each test connects
 * first. The helpers then open a screen with the gateway and one extra, pick a row on a list
 * screen started for result and feed its answer back, or set a time in the newest dialog. Stored
 * permissions are read back from the gateway's voice data for each voiceprint id, so the
 * assertions see what the app sent rather than what it displays.
 */
package com.dalvolix.intelligent.local;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TimePicker;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.VoiceLimit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A voiceprint's permissions: list, add for a device or a rule in a time window, show and delete one, delete the voiceprint. */
@RunWith(RobolectricTestRunner.class)
public class VoicePermissionTest extends VoiceTestBase {

    /**
     * Builds an intent that carries the connected gateway plus one serializable extra and starts
     * it through setup. That way the activity is destroyed after the test, along with the others
     * opened.
     */
    static <T extends Activity> T open(Class<T> type, Gateway gw, String key, java.io.Serializable value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("gateway", gw).putExtra(key, value);
        return setup(type, intent);
    }

    /**
     * A voiceprint with no entry under permissions yields an empty array rather than null. This
     * lets length checks work both before anything is stored and after the last entry is deleted.
     */
    static JSONArray permissions(String voiceprint) throws Exception {
        JSONArray list = gateway.voice().getJSONObject("permissions").optJSONArray(voiceprint);
        return list == null ? new JSONArray() : list;
    }

    /** Picks hour:minute on the start or end row's time dialog. */
    static void pickTime(Activity activity, int row, int hour, int minute) {
        activity.findViewById(row).performClick();
        // The newest alert dialog is taken to be the one the row click opened, so no other dialog
        // may open between the click and this lookup.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = dialog.getWindow().findViewById(R.id.time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.getWindow().findViewById(R.id.time_sure).performClick();
    }

    /** Opens a picker screen from the add screen, picks row `position` and returns its answer. */
    static void choose(AddVoiceLimitActivity add, int row, int position) throws Exception {
        add.findViewById(row).performClick();
        // The add screen starts the picker for a result, and the recorded intent names the class
        // to build. This lets one helper serve both the device picker and the rule picker.
        Intent started = shadowOf(add).getNextStartedActivityForResult().intent;
        Activity list = setup(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
        ListView rows = list.findViewById(R.id.lv_usuallydevice);
        // The picker fills its list asynchronously, so the helper waits until a row exists at
        // position before clicking it.
        waitFor(() -> rows.getAdapter().getCount() > position);
        shadowOf(rows).performItemClick(position);
        list.findViewById(R.id.fl_right).performClick();
        // Hands the picker's result code and intent back to the add screen as if the picker had
        // finished; this is how the chosen item reaches the add screen.
        shadowOf(add).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    static AddVoiceLimitActivity addScreen(Gateway gw) {
        // Opens the add screen for DAD's voiceprint device, as found in the connected gateway's
        // device list.
        return open(AddVoiceLimitActivity.class, gw, "device", device(gw, DAD));
    }

    @Test
    public void listsAVoiceprintsPermissionsAndDeletesTheVoiceprint() throws Exception {
        Gateway gw = connect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceLimitListActivity.class)
                .putExtra("gateway", gw).putExtra("data", device(gw, DAD)).putExtra("isOnline", "设备在线");
        VoiceLimitListActivity screen = setup(VoiceLimitListActivity.class, intent);
        ListView list = screen.findViewById(R.id.rv_voiceuser);
        // Only one permission is seeded for DAD, so the list is complete once it shows one row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        VoiceLimit.permissionOneModel p = (VoiceLimit.permissionOneModel) list.getAdapter().getItem(0);
        assertEquals("0101124b0018e2a00001", p.getDevicelimit());
        assertEquals("爸爸的声纹", ((android.widget.TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        screen.findViewById(R.id.tv_del_voiceid).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_sure).performClick();
        // The delete counts as done only when the voiceprint is gone both from the gateway and
        // from the app's device list for this gateway.
        waitFor(() -> onGateway(DAD) == null && device(gw, DAD) == null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPermissionRowBoundAgainShowsItsOwnDevice() throws Exception {
        Gateway gw = connect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceLimitListActivity.class)
                .putExtra("gateway", gw).putExtra("data", device(gw, DAD)).putExtra("isOnline", "设备在线");
        ListView list = setup(VoiceLimitListActivity.class, intent).findViewById(R.id.rv_voiceuser);
        // Waiting for a laid-out child as well as for the adapter count ensures the row was bound
        // once before getView binds it again with no convert view.
        waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        // the list shows its row; that row is bound once more, as a later layout does
        android.widget.TextView device = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_devicelimit);
        assertEquals("Porch light", device.getText().toString());
    }

    @Test
    public void addsADevicePermissionWithATimeWindow() throws Exception {
        Gateway gw = connect();
        AddVoiceLimitActivity add = addScreen(gw);
        choose(add, R.id.lin_able_device, 1);
        pickTime(add, R.id.rl_start_timer, 9, 30);
        pickTime(add, R.id.rl_end_timer, 18, 0);
        add.findViewById(R.id.tv_right).performClick();
        waitFor(add::isFinishing);
        // Index 1 is the new entry: the seeded permission stays at index 0 and new ones are
        // appended after it.
        JSONObject p = permissions(DAD).getJSONObject(1);
        assertEquals("0101124b0018e2a00002", p.getString("id"));
        assertEquals(1, p.getInt("ep"));
        // Both times are sent eight hours earlier as hour-minute-0, with the other fields left as
        // #. For example, 09:30 becomes 1-30 and 18:00 becomes 10-0.
        assertEquals("#-#-#-1-30-0-#:#-#-#-10-0-0-#", p.getString("timelimit"));
    }

    @Test
    public void aWindowSentAgainAfterCancellingKeepsItsTimes() throws Exception {
        Gateway gw = connect();
        AddVoiceLimitActivity add = addScreen(gw);
        choose(add, R.id.lin_able_device, 1);
        pickTime(add, R.id.rl_start_timer, 9, 30);
        pickTime(add, R.id.rl_end_timer, 18, 0);
        add.findViewById(R.id.tv_right).performClick();
        // the user cancels the wait and saves again
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        // This second save sends the same window again after the waiting dialog was cancelled.
        add.findViewById(R.id.tv_right).performClick();
        // The count of three is the seeded entry plus one from each save. Both the cancelled save
        // and the repeated one end up stored with the same times.
        waitFor(() -> permissions(DAD).length() == 3);
        assertEquals("#-#-#-1-30-0-#:#-#-#-10-0-0-#", permissions(DAD).getJSONObject(1).getString("timelimit"));
        assertEquals("#-#-#-1-30-0-#:#-#-#-10-0-0-#", permissions(DAD).getJSONObject(2).getString("timelimit"));
    }

    @Test
    public void addsARulePermission() throws Exception {
        Gateway gw = connect();
        AddVoiceLimitActivity add = addScreen(gw);
        choose(add, R.id.lin_able_scene, 0);
        pickTime(add, R.id.rl_start_timer, 20, 0);
        pickTime(add, R.id.rl_end_timer, 22, 15);
        add.findViewById(R.id.tv_right).performClick();
        waitFor(add::isFinishing);
        JSONObject p = permissions(DAD).getJSONObject(1);
        assertEquals("Porch light at night", p.getString("scenelimit"));
        // The same eight-hour shift applies to rules: 20:00 becomes 12-0 and 22:15 becomes 14-15.
        assertEquals("#-#-#-12-0-0-#:#-#-#-14-15-0-#", p.getString("timelimit"));
    }

    @Test
    public void showsAndDeletesOnePermission() throws Exception {
        Gateway gw = connect();
        // Wraps DAD's stored permissions in the reply shape that dispatchLimitUser parses, so the
        // item screen gets the same model the list screen builds.
        JSONObject reply = new JSONObject().put("permissions", new JSONArray().put(
                new JSONObject().put("id", DAD).put("permission", permissions(DAD))));
        VoiceLimit.permissionOneModel one = (VoiceLimit.permissionOneModel) VoiceLimit.dispatchLimitUser(reply).get(0);
        ItemUserVoiceActivity item = open(ItemUserVoiceActivity.class, gw, "device", one);
        item.findViewById(R.id.bt_delect_voice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_sure).performClick();
        // The seeded list holds only the permission shown, so an empty list means the delete
        // reached the gateway.
        waitFor(() -> permissions(DAD).length() == 0);
        assertTrue(item.isFinishing());
    }
}
