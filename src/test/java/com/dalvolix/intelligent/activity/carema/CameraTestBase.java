/*
 * Base for the camera screen tests. Before each test it resets CameraCloud and the camera list,
 * logs in through SDKInstance, stores the phone and password under the prefs keys the app reads,
 * connects the session console and waits for the camera list. Screens built with open or next are
 * recorded in one static list, and signOut tears that list down newest first before logging out.
 * Each wait drains the main looper repeatedly, so callbacks posted from other threads run before
 * the test reads their results. The bounded waits fail with an assertion after about five seconds.
 */
package com.dalvolix.intelligent.activity.carema;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalvolix.intelligent.utils.CameraListManager;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.dalvolix.intelligent.utils.SettingUtils;
import com.dalvolix.intelligent.tasks.GetCameraListTask;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clsdk.model.CameraInfo;
import com.v3.clsdk.console.CLXSessionConsole;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.cameracloud.CameraCloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signs the camera owner in the way the camera login screen does (SDK login, the prefs it keeps,
 * the long connection) and loads the camera list, so a camera screen opens with a CameraInfo as
 * the list hands it over.
 */
public abstract class CameraTestBase {
    protected static final String FRONT_DOOR = "xxxxS_000000000001";

    @Before
    public void signIn() throws Exception {
        // Both resets come before login, so no state from a previous test remains in the cloud or
        // the camera list.
        CameraCloud.reset();
        CameraListManager.clear();
        SDKInstance.init(RuntimeEnvironment.getApplication());
        final CountDownLatch loggedIn = new CountDownLatch(1);
        // The code starts at -1, so a null result or a missing reply fails the check below. The
        // array lets the callback write it.
        final int[] code = {-1};
        SDKInstance.getInstance().login("13800000000", "camera123", 1, -1, new CLCallback<CloudLoginResult>() {
            @Override
            public void onResponse(CloudLoginResult result) {
                code[0] = result == null ? -1 : result.getCode();
                loggedIn.countDown();
            }
        });
        await(loggedIn);
        assertEquals(0, code[0]);
        SettingUtils.set(RuntimeEnvironment.getApplication(), "caremamobile", "13800000000");
        SettingUtils.set(RuntimeEnvironment.getApplication(), "caremapassword", "camera123");
        CLXSessionConsole.connect(null);
        final CountDownLatch listed = new CountDownLatch(1);
        // The callback's code is ignored, and only the arrival of a reply is awaited.
        CameraListManager.getInstance().getCameraListFromServer(new GetCameraListTask.IGetCameraListCB() {
            @Override
            public void onResponse(int c) {
                listed.countDown();
            }
        });
        await(listed);
    }

    protected static CameraInfo camera(String srcId) {
        // Returns the CameraInfo held by the list loaded at sign-in.
        return CameraListManager.getInstance().getCameraInfo(srcId);
    }

    /**
     * The list is static so the static open and next can record controllers. It is cleared after
     * each test.
     */
    private static final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Closes the screens a test opened (their players and timers stop) and signs the owner out. */
    @org.junit.After
    public void signOut() throws Exception {
        // Newest first, so a screen is torn down before the one that started it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            // A controller whose activity has already finished may throw here. The exception is
            // ignored so the remaining screens still close.
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        opened.clear();
        SDKInstance.getInstance().logout();
        // Gives logout's background work time to land.
        settle(100);
    }

    protected static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // Setting the class makes both new and recorded started intents resolve to the requested
        // screen.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        // Drains work posted during setup before returning.
        idle();
        return controller;
    }

    protected static void await(CountDownLatch latch) throws InterruptedException {
        // Runs up to 200 rounds of idle plus a 25 ms wait, about 5 s, and stops early once the
        // latch reaches 0.
        for (int i = 0; i < 200 && latch.getCount() > 0; i++) {
            idle();
            latch.await(25, TimeUnit.MILLISECONDS);
        }
        assertEquals("no answer", 0, latch.getCount());
    }

    /** Lets background work (command replies, player callbacks) land on the main thread. */
    protected static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Idles and then sleeps 20 ms until the time is up. The final idle runs anything posted
        // during the last sleep.
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** A page callback (what the page's JS receives), kept for the test. */
    protected static class PageCallback implements com.taobao.weex.bridge.JSCallback {
        /**
         * A copy-on-write list lets the test read answers while callbacks add them from other
         * threads.
         */
        public final java.util.List<Object> answers = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Override
        public void invoke(Object data) {
            // Both invoke forms record the answer, so a kept-alive callback's later answers are
            // counted too.
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }

        public Object await() throws InterruptedException {
            // Waits up to 200 settles of 25 ms and returns only the first answer; later answers
            // stay in the list.
            for (int i = 0; i < 200 && answers.isEmpty(); i++) settle(25);
            assertEquals("no answer from the module", false, answers.isEmpty());
            return answers.get(0);
        }
    }

    /** The screen the last one started, built and shown (the next screen of a flow). */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the last started screen is not the expected class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent).get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
