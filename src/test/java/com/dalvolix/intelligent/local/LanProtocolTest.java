/*
 * Checks the protocol rules under the LAN jobs without a socket: text is fed to
 * Messenger.dispatchRemoteMessage under the gateway MAC, and outgoing commands and screen messages
 * are caught from the event bus. Before each test a single gateway with MAC is placed in the
 * gateway list, so dispatch finds it, and this test is registered; afterwards it is unregistered
 * and the list cleared. commandsSent and sentTo read what the bus delivered to onEvent, in
 * delivery order. endpoint builds one endpoint's JSON text, which the tests join into device lists
 * and state changes.
 */
package com.dalvolix.intelligent.local;

import com.dalvolix.intelligent.local.connection.ConnService;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.model.AbsDevice;
import com.dalvolix.intelligent.local.model.CommandProducer;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.GatewayListModel;
import com.dalvolix.intelligent.local.model.IntruderAlarm;
import com.dalvolix.intelligent.local.model.Scene;
import com.dalvolix.intelligent.local.model.Strategy;
import com.dalvolix.intelligent.local.model.StrategyAction;
import com.dalvolix.intelligent.local.model.StrategyCondition;
import com.dalvolix.intelligent.local.model.TouchBoard;
import com.dalvolix.intelligent.local.model.UnknownDevice;
import com.dalvolix.intelligent.local.parser.Parser;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules the LAN jobs rest on: how the socket reader's text is split into messages and routed,
 * what the command producer and the devices send, how the parser builds devices, and how a rule
 * is encoded.
 */
@RunWith(RobolectricTestRunner.class)
public class LanProtocolTest {
    /**
     * The gateway key under which every message here is dispatched and sent.
     */
    private static final String MAC = "00124b0018e2a0f1";
    private static final String SWITCH = "0101124b0018e2a00002", SMOKE = "0101124b0018e2a00007";
    /**
     * Every message the bus delivered to this test, in order; commandsSent and sentTo filter it.
     */
    private final List<EventMessage> events = new ArrayList<>();
    private Gateway gateway;

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    @Before
    public void listen() {
        // A fresh gateway each time, so device counts start from zero.
        gateway = new Gateway(MAC);
        List<Gateway> list = new ArrayList<>();
        list.add(gateway);
        GatewayListModel.getInstance().setGatewayList(list);
        Messenger.register(this);
    }

    @After
    public void stop() {
        Messenger.unregister(this);
        GatewayListModel.getInstance().clear();
    }

    /**
     * Builds one endpoint's JSON text with a fixed pid and online flag and the name "d" plus the
     * endpoint number; endpoint(SWITCH, 2, 0, "{\"on\":false}") is named "d2", which the rename
     * test expects as the old name.
     */
    private static String endpoint(String id, int ep, int did, String st) {
        return "{\"id\":\"" + id + "\",\"ep\":" + ep + ",\"pid\":260,\"did\":" + did + ",\"ol\":true,\"dn\":\"d" + ep + "\",\"st\":" + st + "}";
    }

    /**
     * Keeps only messages to ConnService asking to send to the gateway and returns their command
     * text, so index 0 is the first command the app sent.
     */
    private List<String> commandsSent() throws JSONException {
        List<String> out = new ArrayList<>();
        for (EventMessage e : events) {
            if (e.getEventType().equals(ConnService.class.getName()) && e.getMessageType() == ConnService.SEND_COMMAND_TO_GW) out.add(e.getBundle().getString("command"));
        }
        return out;
    }

    /**
     * Returns the data of the first message for that receiver class and message type, or null when
     * none was sent.
     */
    private Object sentTo(Class<?> receiver, int what) {
        for (EventMessage e : events) {
            if (e.getEventType().equals(receiver.getName()) && e.getMessageType() == what) return e.getEventData();
        }
        return null;
    }

    // ---- framing and routing ----

    @Test
    public void objectsReadBackToBackAreSplitAndEachIsRouted() throws Exception {
        // the reader joins the lines "{101}\n{104}\n" into "{101}{104}"
        String list = "{\"code\":101,\"device\":[" + endpoint(SWITCH, 1, 0, "{\"on\":true}") + "," + endpoint(SWITCH, 2, 0, "{\"on\":false}")
                + "," + endpoint(SMOKE, 1, 1026, "{\"ztype\":40,\"zsta\":0}") + "]}";
        // Turns the sensor's endpoint into a state change by inserting code 104 as the object's
        // first key.
        String change = endpoint(SMOKE, 1, 1026, "{\"ztype\":40,\"zsta\":1}").replaceFirst("\\{", "{\"code\":104,");
        Messenger.dispatchRemoteMessage(list + change, MAC);

        // The switch's two endpoints are grouped into one device and the smoke sensor is the
        // second.
        assertEquals(2, gateway.deviceSize());
        assertEquals(2, gateway.getDeviceById(SWITCH).unitSize());
        // Receiving the list makes the app send a command carrying code 1001 first.
        assertTrue(commandsSent().get(0).contains("\"code\":1001"));
        // the sensor, lock and door-contact screens get the parsed device of a state change
        Object toSensor = sentTo(SensorActivity.class, SensorActivity.REFRESH_DEVICE);
        assertTrue(toSensor instanceof IntruderAlarm);
        // The status comes from zsta in the change, 1 here against 0 in the list.
        assertEquals(1, ((IntruderAlarm) toSensor).getStatus());
        assertTrue(sentTo(LockActivity.class, LockActivity.REFRESH_DEVICE) instanceof AbsDevice);
    }

    @Test
    public void oneDeviceReplyUpdatesThatDeviceAndKeepsTheList() throws Exception {
        Messenger.dispatchRemoteMessage("{\"code\":101,\"device\":[" + endpoint(SWITCH, 1, 0, "{\"on\":false}") + ","
                + endpoint(SMOKE, 1, 1026, "{\"ztype\":40,\"zsta\":0}") + "]}", MAC);
        // Code 107 carries only the switch, yet the assertions below need the smoke sensor kept
        // and the switch's state replaced.
        Messenger.dispatchRemoteMessage("{\"code\":107,\"device\":[" + endpoint(SWITCH, 1, 0, "{\"on\":true}") + "]}", MAC);

        assertEquals(2, gateway.deviceSize());
        assertTrue(gateway.getDeviceById(SWITCH).getUnit(0).isOn());
        // The switch screen gets the updated device as well, not only the gateway model.
        assertTrue(((Device) sentTo(OneSwitchActivity.class, OneSwitchActivity.GET_DEVICE_STATE)).getUnit(0).isOn());
    }

    @Test
    public void aVoiceprintQueryWithoutStateLeavesTheRestOfTheBatchRouted() throws Exception {
        // A 104 message with no st object; the test checks that the list after it in the same read
        // is still handled.
        String query = "{\"code\":104,\"id\":\"0601124b0018e2a50003\",\"serial\":1,\"control\":4,\"result\":0}";
        Messenger.dispatchRemoteMessage(query + "{\"code\":101,\"device\":[" + endpoint(SWITCH, 1, 0, "{\"on\":true}") + "]}", MAC);

        assertEquals(1, gateway.deviceSize());
    }

    // ---- what the app sends ----

    @Test
    public void switchControlPermitJoinAndRenameCarryTheTargetAndTheValue() throws Exception {
        Messenger.dispatchRemoteMessage("{\"code\":101,\"device\":[" + endpoint(SWITCH, 2, 0, "{\"on\":false}") + "]}", MAC);
        // Clears the commands that the incoming list caused, so sent holds only the three below,
        // in call order.
        events.clear();
        TouchBoard board = (TouchBoard) gateway.getDeviceById(SWITCH).getUnit(0);
        board.open(true);
        board.updateName("Hall", "d2");
        // Permit-join with 100 must go out as pmtjn 100 to the fixed id checked below.
        Messenger.sendRemoteMessage(CommandProducer.enablePermitJoin(100), MAC);

        List<String> sent = commandsSent();
        JSONObject on = new JSONObject(sent.get(0));
        assertEquals(1002, on.getInt("code"));
        assertEquals(SWITCH, on.getString("id"));
        // The command targets endpoint 2, the switch's only endpoint here, not a default of 1.
        assertEquals(2, on.getInt("ep"));
        assertTrue(on.getJSONObject("control").getBoolean("on"));
        JSONObject rename = new JSONObject(sent.get(1)).getJSONObject("control");
        assertEquals("Hall", rename.getString("dn"));
        assertEquals("d2", rename.getString("oldname"));
        JSONObject join = new JSONObject(sent.get(2));
        assertEquals("00fffffffffffffffff0", join.getString("id"));
        assertEquals(100, join.getJSONObject("control").getInt("pmtjn"));
    }

    @Test
    public void recallingASceneCarriesItsId() throws Exception {
        // Activating the scene under MAC must send its id 5 in the control object.
        new Scene(new JSONObject("{\"id\":5,\"gid\":1,\"name\":\"Evening\"}"), false).active(MAC);
        assertEquals(5, new JSONObject(commandsSent().get(0)).getJSONObject("control").getInt("id"));
    }

    // ---- the parser's device factory ----

    @Test
    public void parserGroupsEndpointsTypesDevicesAndDropsAListWithAnUntypedState() throws Exception {
        // Two switch endpoints plus an endpoint whose id has no known type and has no state.
        List<Device> devices = Parser.parseDeviceList(new JSONObject("{\"device\":[" + endpoint(SWITCH, 1, 0, "{\"on\":true}") + ","
                + endpoint(SWITCH, 2, 0, "{\"on\":false}") + ",{\"id\":\"06aaaaaaaaaaaaaaaaf0\",\"ep\":1,\"pid\":260,\"did\":0}]}"), MAC);
        assertEquals(2, devices.size());
        assertTrue(devices.get(0).getUnit(0) instanceof TouchBoard);
        assertTrue(devices.get(0).getUnit(0).isOn());
        assertFalse(devices.get(0).getUnit(1).isOn());
        // The untyped endpoint still becomes a device, as an UnknownDevice.
        assertTrue(devices.get(1).getUnit(0) instanceof UnknownDevice);
        try {
            // A switch endpoint without st makes the whole list parse throw JSONException instead
            // of returning a list.
            Parser.parseDeviceList(new JSONObject("{\"device\":[{\"id\":\"" + SWITCH + "\",\"ep\":1,\"pid\":260,\"did\":0}]}"), MAC);
            fail("a switch without its state is refused");
        } catch (JSONException expected) {
        }
    }

    // ---- rule encoding ----

    @Test
    public void aNewThresholdRuleCarriesItsIdAndOperatorAndReadsBackTheSame() throws Exception {
        Strategy rule = new Strategy();
        rule.setName("Hot study");
        rule.setId(7);
        rule.setRepeatTimes(1);
        rule.setCreateTime("2026-12-18 12:00:00");
        rule.setConditionsExpression("function main(a1,a2) if (a1 > a2) then return true else return false end end");
        StrategyCondition hot = new StrategyCondition();
        hot.setCondType(Strategy.ConditionType.TRIGGER);
        hot.setIeeeAddr("0101124b0018e2a00009");
        hot.setEndpointId(1);
        hot.setAttrType(Strategy.AttributeType.MTEMP);
        hot.setOperatorType(Strategy.OperatorType.GRATE_THAN);
        hot.setAttrValue("3000");
        rule.addCondition(hot);
        StrategyAction on = new StrategyAction();
        on.setTargetType(Strategy.TargetType.DEVICE);
        on.setIeeeAddr(SWITCH);
        on.setTargetEp(1);
        on.setAttrType("on");
        on.setAttrValue(true);
        rule.addAction(on);

        // With true and id 7, the create command carries rid 7; the false call below must leave
        // rid out.
        JSONObject created = new JSONObject(CommandProducer.createStrategy(rule, true, 7, ""));
        assertEquals(7, created.getInt("rid"));
        JSONObject cond = created.getJSONArray("cond").getJSONObject(0);
        assertEquals("great", cond.getString("op"));
        // GRATE_THAN is written as great and MTEMP as mtemp, and the value text is kept as given.
        assertEquals("mtemp", cond.getString("cmd"));
        assertEquals("3000", cond.getString("val"));
        assertFalse(new JSONObject(CommandProducer.createStrategy(rule, false, 7, "Hot")).has("rid"));

        // Adds the state field that rules listed by the gateway carry, then checks that operator,
        // target and value read back unchanged.
        Strategy back = new Strategy(created.put("state", 1));
        assertEquals(Strategy.OperatorType.GRATE_THAN, back.getConditions().get(0).getOperatorType());
        assertEquals(SWITCH, back.getActions().get(0).getIeeeAddr());
        assertEquals(true, back.getActions().get(0).getAttrValue());
    }
}
