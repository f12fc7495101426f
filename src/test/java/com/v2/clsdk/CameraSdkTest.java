/*
 * Exercises the camera SDK as SDKInstance sets it up, after CameraCloud is reset before each test.
 * Asynchronous calls answer through CLCallback: each test stores the answer in an AtomicReference
 * and counts down a latch. await then idles the main looper until the latch opens, because
 * callbacks posted to the main thread run only when that looper is idled. Other tests call the
 * playback URL formatting, schedule and router code directly and need no login.
 */
package com.v2.clsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalvolix.intelligent.utils.SDKInstance;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clsdk.common.utils.MD5Utils;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.ScheduleInfo;
import com.v2.clsdk.model.TimelineSectionInfo;
import com.v2.clsdk.player.CLXPlayerControllerInterface;
import com.v2.settings.bean.Profile;
import com.v2.settings.bean.Status;
import com.v3.clsdk.session.CLSessionRouter;
import com.v3.clsdk.session.TcpBufferSession;
import com.v3.clsdk.session.WebsocketSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.cameracloud.CameraCloud;

/** The camera SDK's rules the camera screens rest on, through the SDK as SDKInstance starts it. */
@RunWith(RobolectricTestRunner.class)
public class CameraSdkTest {
    /**
     * Camera id used in the URL, settings, schedule and router checks.
     */
    private static final String CAMERA = "xxxxS_000000000001";

    @Before
    public void startSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraCloud.reset();
        SDKInstance.init(app);
    }

    /**
     * Runs up to 100 rounds, each idling the main looper and then waiting 50 ms on the latch,
     * about five seconds in all. It fails with no answer if the callback never ran, and it returns
     * a null result as it is.
     */
    private static <T> T await(AtomicReference<T> ref, CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 100 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("no answer", 0, latch.getCount());
        return ref.get();
    }

    @Test
    public void playbackUrlIsSignedWithTheProductSecretOverTheSignedParameters() {
        String url = TimelineSectionInfo.formatPlayUrl("cds.local", CAMERA, "tok", "3",
                CLXPlayerControllerInterface.PLAYBACK_TYPE.TYPE_AI);
        String key = SDKInstance.getProductKey();
        // The signature is the MD5 of the product secret followed by the signed parameters, in
        // name order and joined with &. Here the AI type gives channel 32 and event type 0.
        String expectedSig = MD5Utils.md5("YOUR_PRODUCT_SECRET&channel_id=32&client_id=" + key
                + "&device_id=" + CAMERA + "&event_type=0&token=tok");
        // The query lists client_id, event_type, token, device_id, then channel_id, an order
        // different from the signed string's, and both orders must match exactly.
        assertEquals("fastipcamera://cds.local/lecam/v1/event/play/ai?client_id=" + key
                + "&event_type=0&token=tok&device_id=" + CAMERA + "&channel_id=32&sig=" + expectedSig, url);

        // Type 0 with no playback type gives channel 2, and its signed string has no event_type.
        String section = TimelineSectionInfo.formatPlayUrl("cds.local", CAMERA, "tok", "0", null);
        assertTrue(section, section.endsWith("&channel_id=2&sig=" + MD5Utils.md5("YOUR_PRODUCT_SECRET&channel_id=2&client_id="
                + key + "&device_id=" + CAMERA + "&token=tok")));
    }

    @Test
    public void settingsProfileReadsIntoBeansAndASavedNodeComesBack() throws Exception {
        final AtomicReference<CloudLoginResult> login = new AtomicReference<>();
        final CountDownLatch loggedIn = new CountDownLatch(1);
        SDKInstance.getInstance().login("13800000000", "camera123", 1, -1, new CLCallback<CloudLoginResult>() {
            @Override
            public void onResponse(CloudLoginResult result) {
                login.set(result);
                loggedIn.countDown();
            }
        });
        // A result code of 0 counts as a successful login before any settings are read.
        assertEquals(0, await(login, loggedIn).getCode());

        Profile profile = readProfile();
        assertEquals("on", profile.getGeneral().getStatus().getValue());
        assertEquals("Front door", profile.getGeneral().getTitle().getValue());

        Status off = new Status();
        off.setValue("off");
        final AtomicReference<EsdRequestResult> saved = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        // Writes a single node by its path; the reread afterwards checks that only status changed
        // and the title was kept.
        SDKInstance.getInstance().saveSettingByPath(CAMERA, CAMERA, 0, "profile/general/status", off,
                new CLCallback<EsdRequestResult>() {
                    @Override
                    public void onResponse(EsdRequestResult result) {
                        saved.set(result);
                        done.countDown();
                    }
                });
        // A fail flag of 0 counts as saved.
        assertEquals(0, await(saved, done).getFailflag());

        Profile again = readProfile();
        assertEquals("off", again.getGeneral().getStatus().getValue());
        assertEquals("Front door", again.getGeneral().getTitle().getValue());
    }

    /** A caller's callback that takes its result type from a base class it extends. */
    private abstract static class LoginCallback implements CLCallback<CloudLoginResult> {
    }

    @Test
    public void signInAnswersACallbackWhoseResultTypeComesFromItsBaseClass() throws Exception {
        final AtomicReference<CloudLoginResult> login = new AtomicReference<>();
        final CountDownLatch loggedIn = new CountDownLatch(1);
        // This callback's CloudLoginResult type comes only from LoginCallback's implements clause,
        // not from the anonymous class's own declaration, and the login must still answer it.
        SDKInstance.getInstance().login("13800000000", "camera123", 1, -1, new LoginCallback() {
            @Override
            public void onResponse(CloudLoginResult result) {
                login.set(result);
                loggedIn.countDown();
            }
        });
        assertEquals(0, await(login, loggedIn).getCode());
    }

    private Profile readProfile() throws InterruptedException {
        final AtomicReference<Profile> profile = new AtomicReference<>();
        final CountDownLatch read = new CountDownLatch(1);
        SDKInstance.getInstance().getCurrentSetting(CAMERA, "1001", -1, new CLCallback<Profile>() {
            @Override
            public void onResponse(Profile result) {
                profile.set(result);
                read.countDown();
            }
        });
        Profile p = await(profile, read);
        // A missing profile fails here with a message, instead of later as a null dereference in
        // the caller.
        assertNotNull("no profile", p);
        return p;
    }

    @Test
    public void aScheduleJustAfterMidnightInSummerTimeRepeatsOnTheUtcWeekday() {
        TimeZone before = TimeZone.getDefault();
        // The default zone is JVM-wide, so it is switched for this test only and restored in
        // finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        try {
            ScheduleInfo schedule = new ScheduleInfo(RuntimeEnvironment.getApplication(), new CameraInfo(CAMERA));
            // Thursday 2 July 2026, 00:30 in London, is still Wednesday 23:30 in UTC
            schedule.setStartTime("1782948600");
            // In this zone the local start falls one day after its UTC start, so the repeat mask
            // is expected to move down one bit, from 0x10 to 0x08.
            schedule.setRepeat(0x10);
            assertEquals(0x08, schedule.getUtcRepeat());
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void routerPicksTheSessionByChannelAndPlaybackSupport() {
        CLSessionRouter router = CLSessionRouter.getInstance();
        // playback from a camera without NAS support has no session
        assertNull(router.getStreamSession(false, 2, true, false, false, CAMERA, 0, null, "127.0.0.1", 0,
                false, null, null, 0, false, null, null, null, null));
        // live over the relay channel goes through the TCP buffer
        assertTrue(router.getStreamSession(false, CLSessionRouter.CHANNEL_RELAY, false, false, false, CAMERA, 0, null,
                "127.0.0.1", 0, false, null, null, 0, false, null, null, null, null) instanceof TcpBufferSession);
        // live over old P2P needs the camera's peer id, which an offline camera has not given
        assertNull(router.getStreamSession(false, CLSessionRouter.CHANNEL_P2P, false, false, false, CAMERA, 0, null,
                "127.0.0.1", 0, false, null, null, 0, false, null, null, null, null));
        // Unlike the stream sessions, which depend on channel and playback support, the command
        // session is expected to come back as a WebsocketSession when asked with true.
        assertTrue(router.getCommandSession(true) instanceof WebsocketSession);
    }
}
