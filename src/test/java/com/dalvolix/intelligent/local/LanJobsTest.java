package com.dalvolix.intelligent.local;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.local.connection.ConnService;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.fragment.PickupFragment;
import com.dalvolix.intelligent.local.fragment.RoomFragment;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.GatewayListModel;
import com.dalvolix.intelligent.local.model.Strategy;
import com.dalvolix.intelligent.local.model.StrategyCondition;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The LAN jobs, each through the app's own screens against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LanJobsTest extends LanTestBase {
    /**
     * Endpoint ids that the tests look up on both sides through getDeviceById and standIn;
     * NEW_SWITCH is only expected after a permit-join search, which the join test waits for.
     */
    private static final String PORCH = "0101124b0018e2a00001", HALL = "0101124b0018e2a00002",
            LOCK = "0101124b0018e2a00005", CURTAIN = "0101124b0018e2a00006",
            AIR = "0101124b0018e2a00009", NEW_SWITCH = "0101124b0018e2a00010", SENSOR = "0101124b0018e2a00007";

    /**
     * Builds the screen through setup, so it is created, started and resumed, then idles so work
     * posted while starting runs before the caller clicks; with a null device no device extra is
     * added.
     */
    private static <T extends Activity> T open(Class<T> screen, Gateway gateway, String device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("gateway", gateway);
        if (device != null) intent.putExtra("device", gateway.getDeviceById(device));
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private JSONObject standIn(String id, int ep) throws Exception {
        for (JSONObject d : gw.endpoints(id)) if (d.getInt("ep") == ep) return d;
        return null;
    }

    /**
     * Always acts on the latest dialog, so it must run after the click that opened the dialog has
     * been idled.
     */
    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /**
     * Uses getChildAt(position) as the row view, which matches the position only while the first
     * row is visible, as it is in these short lists.
     */
    private static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    @Test
    public void findsTheGatewayAndConnectsToIt() throws Exception {
        // The finder fills lv_gateway from discovery, so the test waits for exactly one gateway,
        // taps it and then waits for one socket helper before checking the started home screen.
        MainActivity finder = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView gateways = finder.findViewById(R.id.lv_gateway);
        waitFor(() -> gateways.getAdapter().getCount() == 1);
        tapItem(gateways, 0);
        waitFor(() -> ConnService.socketHelpers.size() == 1);
        Intent home = shadowOf(finder).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(gw.zigbeeMac(), ((Gateway) home.getSerializableExtra("gateway")).getZigbeeMac());
        // Stops the discovery broadcast so it does not keep sending after this test ends.
        com.dalvolix.intelligent.local.udp.UdpBroadcast.stopSendDiscoveryBroadcast();
    }

    @Test
    public void homeShowsTheGatewaysDevicesAndTheRoomTab() throws Exception {
        Gateway gateway = connect();
        HomeActivity home = open(HomeActivity.class, gateway, null);
        AdapterView<?> grid = home.findViewById(R.id.gv_for_common_devices);
        // The grid may get its adapter only after the device list arrives, so the wait checks for
        // null before counting the ten common devices.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
        home.findViewById(R.id.ll_room).performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RoomFragment);
    }

    @Test
    public void aSwitchTurnsOnAndShowsTheStateTheGatewayReports() throws Exception {
        OneSwitchActivity panel = open(OneSwitchActivity.class, connect(), PORCH);
        panel.findViewById(R.id.ll_switch).performClick();
        waitFor(() -> standIn(PORCH, 1).getJSONObject("st").getBoolean("on"));
        android.widget.ImageView lamp = panel.findViewById(R.id.iv_switch);
        // The lamp is compared by colour because the on drawable resolves here to a ColorDrawable;
        // the second wait then proves the screen redrew from the state the gateway reported.
        int on = ((ColorDrawable) panel.getResources().getDrawable(R.drawable.ic_switch_on)).getColor();
        waitFor(() -> lamp.getDrawable() instanceof ColorDrawable && ((ColorDrawable) lamp.getDrawable()).getColor() == on);
    }

    @Test
    public void aDeviceIsRenamedAndDeleted() throws Exception {
        Gateway gateway = connect();
        DeviceInfoActivity info = open(DeviceInfoActivity.class, gateway, HALL);
        info.findViewById(R.id.rl_name_edit).performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_name)).setText("Hall lights");
        clickInDialog(R.id.bt_dialog_sure);
        waitFor(() -> "Hall lights".equals(standIn(HALL, 2).getString("dn")));

        info.findViewById(R.id.tv_delete_device).performClick();
        idle();
        clickInDialog(R.id.bt_dialog_sure);
        waitFor(() -> gw.endpoints(HALL).isEmpty() && gateway.getDeviceById(HALL) == null);
    }

    @Test
    public void aNewDeviceJoinsByPermitJoinAndIsWhiteListed() throws Exception {
        Gateway gateway = connect();
        AddDeviceActivity add = open(AddDeviceActivity.class, gateway, null);
        add.findViewById(R.id.auto_search_button).performClick();
        ListView found = add.findViewById(R.id.new_dev_list);
        waitFor(() -> found.getAdapter().getCount() == 1);
        tapItem(found, 0);
        add.findViewById(R.id.tv_right).performClick();
        waitFor(() -> !gw.endpoints(NEW_SWITCH).isEmpty() && gateway.getDeviceById(NEW_SWITCH) != null);
    }

    @Test
    public void aThresholdRuleIsCreatedEnabledAndDeleted() throws Exception {
        Gateway gateway = connect();
        // the rules page loads the gateway's rules before the editor opens, so the new rule's
        // random id avoids theirs
        Strategy.list(gateway.getZigbeeMac());
        waitFor(() -> gateway.getStrategyList().size() == 1);
        AddStrategyActivity editor = open(AddStrategyActivity.class, gateway, null);
        // condition: the air monitor's temperature above 30 degrees
        editor.findViewById(R.id.rl_trigger_device).performClick();
        // pick opens the device list that the trigger click asked for and taps the air monitor,
        // leaving the picker's value dialogs on screen.
        AbsDeviceActivity picker = pick(editor, AIR);
        tapItem(lastDialogList(), 0);
        SeekBar threshold = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar_temp);
        threshold.setProgress(30);
        // setProgress alone never calls onStopTrackingTouch, so the listener is called by hand so
        // the dialog takes the value.
        shadowOf(threshold).getOnSeekBarChangeListener().onStopTrackingTouch(threshold);
        // The third operator entry is chosen; the assertions below expect it to be sent as great.
        tapItem(lastDialogList(), 2);
        // The picker is a separate activity here, so its result is handed to the editor
        // explicitly.
        returnResult(editor, picker);
        // action: the porch light on
        editor.findViewById(R.id.rl_add_action).performClick();
        picker = pick(editor, PORCH);
        tapItem(lastDialogList(), 0);
        returnResult(editor, picker);

        editor.findViewById(R.id.tv_sure).performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText("Hot study");
        clickInDialog(R.id.tv_sure);
        waitFor(() -> gw.rules().length() == 2);
        JSONObject rule = gw.rules().getJSONObject(1);
        assertEquals("Hot study", rule.getString("name"));
        JSONObject cond = rule.getJSONArray("cond").getJSONObject(0);
        assertEquals("great", cond.getString("op"));
        assertEquals("3000", cond.getString("val"));
        // A new rule is saved disabled; tapping it later must turn state to 1.
        assertEquals(0, rule.getInt("state"));

        HomeActivity home = open(HomeActivity.class, gateway, null);
        home.findViewById(R.id.ll_security).performClick();
        idle();
        AdapterView<?> rules = home.findViewById(R.id.gv_strategy);
        waitFor(() -> rules.getAdapter().getCount() == 2);
        tapItem(rules, 1);
        waitFor(() -> rule.getInt("state") == 1);
        // The long-click listener is called directly with a null view and position 1, the new
        // rule, to open its menu.
        rules.getOnItemLongClickListener().onItemLongClick(rules, null, 1, 1);
        idle();
        clickInDialog(R.id.tv_delete);
        clickInDialog(R.id.bt_dialog_sure);
        waitFor(() -> gw.rules().length() == 1 && rules.getAdapter().getCount() == 1);
    }

    @Test
    public void aThresholdBelowZeroKeepsItsSign() throws Exception {
        // Shares the threshold rule's dialog steps but ends at the picker's result without saving
        // a rule.
        AddStrategyActivity editor = open(AddStrategyActivity.class, connect(), null);
        editor.findViewById(R.id.rl_trigger_device).performClick();
        AbsDeviceActivity picker = pick(editor, AIR);
        tapItem(lastDialogList(), 0);
        SeekBar threshold = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar_temp);
        // position 5 is shown as -5 degrees
        threshold.setProgress(5);
        shadowOf(threshold).getOnSeekBarChangeListener().onStopTrackingTouch(threshold);
        tapItem(lastDialogList(), 0);
        // The condition is read straight from the picker's result intent; -5 degrees must be
        // carried as "-500", with its minus sign.
        StrategyCondition cond = (StrategyCondition) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        assertEquals("-500", cond.getAttrValue());
    }

    @Test
    public void aLockGetsATemporaryPassword() throws Exception {
        LockActivity lock = open(LockActivity.class, connect(), LOCK);
        lock.findViewById(R.id.ll_temporary_password).performClick();
        Intent asked = shadowOf(lock).getNextStartedActivity();
        TempPwdActivity pwd = Robolectric.buildActivity(TempPwdActivity.class, asked).setup().get();
        StringBuilder digits = new StringBuilder("04ffff000a01");
        for (int id : new int[]{R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six}) {
            digits.append('3').append(((android.widget.TextView) pwd.findViewById(id)).getText());
        }
        // The wait compares the full text with the lock endpoint's stored valhex, so the digits
        // and their order must match.
        waitFor(() -> digits.toString().equals(standIn(LOCK, 1).getJSONObject("st").optString("valhex")));
    }

    @Test
    public void aCurtainOpens() throws Exception {
        MotorActivity motor = open(MotorActivity.class, connect(), CURTAIN);
        motor.findViewById(R.id.rl_curtain_open).performClick();
        waitFor(() -> standIn(CURTAIN, 1).getJSONObject("st").getInt("pt") == 100);
    }

    @Test
    public void aMotionSensorsAlarmShowsWhileRuleOneIsOn() throws Exception {
        Gateway gateway = connect();
        // The rules are loaded before the sensor screen opens, as the test's name needs rule one
        // to be on.
        Strategy.list(gateway.getZigbeeMac());
        waitFor(() -> gateway.getStrategyList().size() == 1);
        SensorActivity sensor = open(SensorActivity.class, gateway, SENSOR);
        JSONObject alarm = new JSONObject(standIn(SENSOR, 1).toString()).put("code", 104);
        alarm.getJSONObject("st").put("zsta", 1).put("dsp", "b1RF03iD3N6");
        gw.push(alarm);
        android.widget.TextView state = sensor.findViewById(R.id.tv_alarm_type);
        // The alarm text view must show this exact label once the pushed state has been handled.
        waitFor(() -> "异常".contentEquals(state.getText()));
    }

    /**
     * Messages the bus delivers to this test while it is registered.
     */
    private final List<EventMessage> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    @Test
    public void losingTheNetworkTellsTheVoiceTab() {
        // Registers this test so onEvent collects what the network receiver sends.
        Messenger.register(this);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // The shadow connectivity manager reports Wi-Fi as disconnected, matching the extra passed
        // to the receiver.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
        new NetConnectBroad().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, down));
        // Unregisters before asserting, so a failing assert still leaves the bus without this
        // test; no idle is run, so the count holds only if delivery happens during onReceive.
        Messenger.unregister(this);
        assertEquals(1, events.size());
        assertEquals(PickupFragment.class.getName(), events.get(0).getEventType());
        // Exactly one message must go to the pickup fragment, with this message type.
        assertEquals(186, events.get(0).getMessageType());
    }

    /** Opens the device picker that the rule editor asked for and taps the device. */
    private static AbsDeviceActivity pick(AddStrategyActivity editor, String deviceId) {
        // Takes the intent the editor started for a result and builds the picker from it, so the
        // picker gets the editor's extras.
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        AbsDeviceActivity picker = Robolectric.buildActivity(AbsDeviceActivity.class, asked).setup().get();
        ListView devices = picker.findViewById(R.id.lv_devices);
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            if (deviceId.equals(((com.dalvolix.intelligent.local.model.AbsDevice) devices.getAdapter().getItem(i)).getId())) {
                tapItem(devices, i);
                return picker;
            }
        }
        // Fails the test when the device is missing from the picker's list.
        throw new AssertionError("no " + deviceId + " to pick");
    }

    private static ListView lastDialogList() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.lv_values);
    }

    private static void returnResult(AddStrategyActivity editor, AbsDeviceActivity picker) {
        // The picker must have finished itself after the value was chosen; otherwise no result was
        // set.
        assertTrue(picker.isFinishing());
        // receiveResult matches the editor's pending request by the picker's component, then
        // delivers the picker's code and data.
        shadowOf(editor).receiveResult(new Intent(editor, AbsDeviceActivity.class), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

}
