/*
 * Checks the rules the voice features rest on, some through the screens and the in-process
 * gateway, others by calling the parsing and UDP code directly. The enrolment and time-window
 * tests run against the gateway like the permission tests and reuse their helpers. The
 * smart-config tests shorten the receive timeout to 1500 ms. In finally they stop listening and
 * put 60 s back on RecvRemoteHelper, because that helper and its port outlive a test. Listener
 * events are recorded as strings, so their order and count are compared in one assertion.
 */
package com.dalvolix.intelligent.local;

import android.app.Activity;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.udp.UdpBroadcast;
import com.dalvolix.intelligent.view.AddVoiceUserDialog;
import com.iflytek.pro.RecvRemoteHelper;
import com.iflytek.smartconfig.client.SmartConfigClient;
import com.iflytek.smartconfig.listener.RecvListener;
import com.iflytek.smartconfig.message.NotifyMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.gateway.LanGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the voice jobs rest on: voiceprint ids, the time window's encoding, the smart-config reply and its error codes. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRulesTest extends VoiceTestBase {

    @Test
    public void anEnrolmentResultCountsOnlyForAVoiceprintId() throws Exception {
        Gateway gw = connect();
        AtomicInteger listRequests = new AtomicInteger();
        // Counts the gateway's 1007 requests, which the final assertion expects to be zero.
        gateway.on(1007, (c, m) -> listRequests.incrementAndGet());
        Activity activity = setup(Activity.class, null);
        AddVoiceUserDialog dialog = new AddVoiceUserDialog(activity);
        dialog.show();
        dialog.startaddVoiceing(gw);
        JSONObject st = new JSONObject().put("dsp", "addVoiceIdResult");
        // a panel's id (…f0) is no voiceprint: no success, no list request
        gateway.push(new JSONObject().put("code", 104).put("id", PANEL).put("serial", 1).put("control", 4).put("result", 0).put("st", st));
        // DAD's push is the one the dialog reacts to, by setting its failure title. Seeing that
        // title shows both pushes were handled before the count is read.
        gateway.push(new JSONObject().put("code", 104).put("id", DAD).put("serial", 1).put("control", 4).put("result", 1).put("st", st));
        waitFor(() -> "采集失败".contentEquals(((TextView) dialogView(R.id.tv_title)).getText()));
        // Gives a late 1007 request time to arrive before the count is checked.
        Thread.sleep(300);
        assertEquals(0, listRequests.get());
    }

    @Test
    public void theTimeWindowIsSentInUtcAndMustEndAfterItStarts() throws Exception {
        Gateway gw = connect();
        AddVoiceLimitActivity add = VoicePermissionTest.addScreen(gw);
        VoicePermissionTest.choose(add, R.id.lin_able_device, 0);
        // the same minute twice is no window: nothing is sent
        VoicePermissionTest.pickTime(add, R.id.rl_start_timer, 10, 15);
        VoicePermissionTest.pickTime(add, R.id.rl_end_timer, 10, 15);
        // With start equal to end, this save is ignored; the later count of two entries confirms
        // that nothing was sent.
        add.findViewById(R.id.tv_right).performClick();
        // hours before 08:00 wrap to the day before (UTC+8 to UTC), minutes are not padded
        VoicePermissionTest.pickTime(add, R.id.rl_start_timer, 7, 5);
        VoicePermissionTest.pickTime(add, R.id.rl_end_timer, 9, 30);
        add.findViewById(R.id.tv_right).performClick();
        waitFor(add::isFinishing);
        // The two entries are the seeded one and the second save, so the first click added
        // nothing.
        assertEquals(2, VoicePermissionTest.permissions(DAD).length());
        // 07:05 minus eight hours wraps to 23:05, written 23-5 with no padding, and 09:30 becomes
        // 1-30.
        assertEquals("#-#-#-23-5-0-#:#-#-#-1-30-0-#", VoicePermissionTest.permissions(DAD).getJSONObject(1).getString("timelimit"));
    }

    @Test
    public void aSmartConfigReplyParsesOnlyWithAllFourKeysAndAnIntegerPort() throws Exception {
        byte[] buf = new byte[1024];
        byte[] reply = "{\"ip\":\"127.0.20.31\",\"port\":13580,\"hostName\":\"VoicePanel\",\"mac\":\"a020a6002131\"}".getBytes(StandardCharsets.UTF_8);
        // Fills the rest of the buffer with junk, so the parse must stop at the length it is
        // given.
        java.util.Arrays.fill(buf, (byte) 'x');
        System.arraycopy(reply, 0, buf, 0, reply.length);
        NotifyMessage m = NotifyMessage.parseMessage(buf, 0, reply.length);
        assertEquals("127.0.20.31", m.getIp());
        assertEquals(13580, m.getPort());
        assertEquals("VoicePanel", m.getHostName());
        assertEquals("a020a6002131", m.getMac());
        byte[] noMac = "{\"ip\":\"1.2.3.4\",\"port\":1,\"hostName\":\"p\"}".getBytes(StandardCharsets.UTF_8);
        // A reply without mac parses to null, and so do a string port and a null buffer.
        assertNull(NotifyMessage.parseMessage(noMac, 0, noMac.length));
        byte[] badPort = "{\"ip\":\"1.2.3.4\",\"port\":\"one\",\"hostName\":\"p\",\"mac\":\"m\"}".getBytes(StandardCharsets.UTF_8);
        assertNull(NotifyMessage.parseMessage(badPort, 0, badPort.length));
        assertNull(NotifyMessage.parseMessage(null, 0, 0));
    }

    /** Smart-link spells the SSID as packet lengths 76 + b, one for each of its UTF-8 bytes. */
    @Test
    public void aSmartLinkSendSpellsAChineseSsidByItsBytes() throws Exception {
        List<Integer> lengths = new ArrayList<>();
        // The receiver binds port 60000 on the broadcast address set for this run. Its 3 s timeout
        // makes a missing packet fail the test instead of hanging it.
        try (DatagramSocket receiver = new DatagramSocket(60000, InetAddress.getByName(System.getProperty("lan.broadcast")))) {
            receiver.setSoTimeout(3000);
            // Sending runs on its own thread; the stop call in finally ends it even when a receive
            // times out.
            new Thread(() -> UdpBroadcast.sendSmartLinkBroadcast("家")).start();
            for (int i = 0; i < 22; i++) {
                DatagramPacket p = new DatagramPacket(new byte[600], 600);
                receiver.receive(p);
                lengths.add(p.getLength());
            }
        } finally {
            UdpBroadcast.stopSendSmartLinkBroadcast();
        }
        // 家 is E5 AE B6 in UTF-8; the end marker is 76 + 3 bytes + 256
        assertEquals(Arrays.asList(89, 89, 89, 305, 250, 258, 86, 86, 86, 335, 335, 335), lengths.subList(10, 22));
    }

    @Test
    public void listeningReportsBusyBadDatagramsAndTheTimeOut() throws Exception {
        List<String> first = new CopyOnWriteArrayList<>(), second = new CopyOnWriteArrayList<>();
        // The shorter timeout lets the first listener time out within the test.
        SmartConfigClient.setRecvTimeOut(1500);
        try {
            SmartConfigClient.startListen(recorder(first));
            SmartConfigClient.startListen(recorder(second));
            // A second start while the first listener is still active is refused at once with
            // 2003, and that second listener gets nothing else.
            assertEquals("[error 2003]", second.toString());
            byte[] junk = "not json".getBytes(StandardCharsets.UTF_8);
            try (DatagramSocket s = new DatagramSocket()) {
                // A non-JSON datagram on the smart-config port reaches the first listener as error
                // 2001.
                s.send(new DatagramPacket(junk, junk.length, InetAddress.getByName("127.0.0.1"), LanGateway.SMARTCONFIG_PORT));
            }
            waitFor(() -> first.contains("timeout"));
            // The bad datagram does not end listening: the same listener still gets its timeout
            // afterwards.
            assertEquals("[error 2001, timeout]", first.toString());
            assertEquals("扫描超时", SmartConfigClient.getErrorDescription(2002));
            // 2002 has a description and 2004 has none.
            assertNull(SmartConfigClient.getErrorDescription(2004));
        } finally {
            SmartConfigClient.stopListen();
            RecvRemoteHelper.getInstance().setRecvTimeOut(60 * 1000);
        }
    }

    @Test
    public void listeningAgainAfterAStopTimesOutOnlyForTheNewListener() throws Exception {
        List<String> first = new CopyOnWriteArrayList<>(), second = new CopyOnWriteArrayList<>();
        SmartConfigClient.setRecvTimeOut(1500);
        try {
            SmartConfigClient.startListen(recorder(first));
            SmartConfigClient.stopListen();
            // This JVM frees the port of a socket closed under a blocked receive only once that
            // receive returns; on a phone close frees it at once.
            waitFor(() -> portIsFree(LanGateway.SMARTCONFIG_PORT));
            SmartConfigClient.startListen(recorder(second));
            waitFor(() -> second.contains("timeout"));
            // The stopped listener gets no events, not even the timeout from the new listen.
            assertEquals("[]", first.toString());
        } finally {
            SmartConfigClient.stopListen();
            RecvRemoteHelper.getInstance().setRecvTimeOut(60 * 1000);
        }
    }

    /**
     * Each callback becomes one short string, in arrival order. The lists are copy-on-write so the
     * test thread can read them while callbacks add to them.
     */
    private static RecvListener recorder(List<String> events) {
        return new RecvListener() {
            @Override
            public void onError(int code) { events.add("error " + code); }

            @Override
            public void onReceived(NotifyMessage message) { events.add("received " + message.getHostName()); }

            @Override
            public void onReceiveTimeOut() { events.add("timeout"); }
        };
    }
}
