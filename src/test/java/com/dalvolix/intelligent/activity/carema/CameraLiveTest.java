/*
 * Exercises the live preview screen of a camera, reached the way the camera list page reaches it:
 * the testbed module's previewOnCamera with the camera's index in CameraListManager's list. Tests
 * read the play status from the CLXPlayerView controller, press the pause, PTZ and upgrade
 * controls, and call playerFunction methods through the page bridge. They then check results on
 * CameraCloud and CameraDevices, such as the recorded firmware version, the commands a device
 * received and its PTZ position, or the dialogs, toasts and files the screen produced. Waiting
 * uses settle and idle from CameraTestBase, so background replies reach the main thread before the
 * assertions.
 */
package com.dalvolix.intelligent.activity.carema;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.arcsoft.p2p.P2PWrapper;
import com.dalvolix.intelligent.R;
import com.v2.clsdk.player.CLXPlayerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.cameracloud.CameraCloud;
import standin.cameracloud.CameraDevices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live view of a camera: it plays, pauses and resumes, takes a snapshot, and moves by PTZ. */
@RunWith(RobolectricTestRunner.class)
public class CameraLiveTest extends CameraTestBase {
    /**
     * These are the values getPlayStatus returns while playing and while paused.
     */
    private static final int PLAYING = 9;
    private static final int PAUSED = 10;
    /**
     * This second camera id is the one whose firmware the upgrade test changes and reads back.
     */
    private static final String GARDEN = "xxxxS_000000000011";

    /** The camera list page's row tap: the testbed module asks the page host to preview the camera. */
    private static LivePreviewActivity openLive(String srcId) throws Exception {
        // The list page is opened first, so the preview is started by the page host rather than
        // built directly.
        WXPageActivity list = open(WXPageActivity.class, new Intent().putExtra("Json_name", "clcameraList.js")).get();
        // indexOf gives the camera's row position in the list loaded at sign-in. It would be -1 if
        // that list did not contain the camera.
        list.getWXInstance().callModule("testbed", "previewOnCamera",
                com.dalvolix.intelligent.utils.CameraListManager.getInstance().getCameraList().indexOf(camera(srcId)));
        idle();
        LivePreviewActivity live = next(list, LivePreviewActivity.class);
        // The 300 ms settle lets the player connect and report PLAYING before callers check the
        // status.
        settle(300);
        return live;
    }

    private static int status(LivePreviewActivity live) {
        return ((CLXPlayerView) live.findViewById(R.id.video)).getPlayerController().getPlayStatus();
    }

    @Test
    public void liveViewPlaysPausesResumesAndSnapsAFrame() throws Exception {
        LivePreviewActivity live = openLive(FRONT_DOOR);
        assertEquals(PLAYING, status(live));

        // onPauseClick takes the clicked view and relabels it, so a fresh Button is enough to read
        // the label from.
        Button pause = new Button(live);
        live.onPauseClick(pause);
        assertEquals(PAUSED, status(live));
        assertEquals("Resume", pause.getText().toString());
        // Resuming takes the player a moment, and the settle lets the status return to PLAYING.
        live.onPauseClick(pause);
        settle(100);
        assertEquals(PLAYING, status(live));
        assertEquals("Pause", pause.getText().toString());

        // the function page's snapshot button
        live.getWXInstance().callModule("playerFunction", "screenCapturePlayer");
        // The snapshot is shown in an AlertDialog whose view is an ImageView. Its bitmap is
        // compared with the stream the device serves.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no snapshot shown", shown);
        Bitmap frame = ((BitmapDrawable) ((ImageView) org.robolectric.Shadows.shadowOf(shown).getView()).getDrawable()).getBitmap();
        assertEquals(1280, frame.getWidth());
        // Pixel (10,10) of the frame must carry the colour of the stream CameraDevices opens for
        // the camera's p2p address, which ties the snapshot to that stream.
        assertEquals(CameraDevices.getInstance().openStream("p2p://" + FRONT_DOOR, null).color, frame.getPixel(10, 10));
    }

    /** 升级 offers the newer firmware of the camera's model; accepting pushes it, and the camera runs it. */
    @Test
    public void firmwareUpdateInstallsTheNewerVersion() throws Exception {
        LivePreviewActivity live = openLive(GARDEN);
        upgrade(live);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否开始升级", shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The install finishes in the background. The loop polls up to 100 times, 50 ms apart
        // (about 5 s), until the cloud records 1.3.0 for the garden camera.
        for (int i = 0; i < 100 && !"1.3.0".equals(firmware()); i++) settle(50);
        assertEquals("1.3.0", firmware());

        // A second press after the install should find nothing newer and answer with a toast.
        upgrade(live);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** A camera just added by QR reports the versions it runs, so its 升级 answers too. */
    @Test
    public void upgradeOnACameraJustAddedByQrAnswers() throws Exception {
        WXPageActivity page = open(WXPageActivity.class, new Intent().putExtra("Json_name", "claddcamera.js")).get();
        // qrShown gives the text of the QR code the add-camera page shows for the network name and
        // password. CameraDevices then has the new camera see that code.
        String text = AddCameraTest.qrShown(page, "Home-2G", "home2026");
        assertTrue(CameraDevices.getInstance().seeQrCode(P2PWrapper.getInstance(null), text, AddCameraTest.NEW_CAMERA));
        PageCallback listed = new PageCallback();
        // Fetching the camera list through the page refreshes CameraListManager, so openLive can
        // find the new camera's index.
        page.getWXInstance().callModule("testbed", "getCameraList", listed);
        listed.await();

        upgrade(openLive(AddCameraTest.NEW_CAMERA));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** The 升级 button under the player, then the cloud's answer. */
    private static void upgrade(LivePreviewActivity live) throws InterruptedException {
        ((ViewGroup) live.findViewById(R.id.player_ll_bottom)).getChildAt(2).performClick();
        // Waits for the cloud's answer to reach the screen as a dialog or a toast.
        settle(200);
    }

    private static String firmware() throws Exception {
        // Reads the entry keyed 1 in the versions object the cloud stores for the garden camera.
        return CameraCloud.getInstance().device(GARDEN).getJSONObject("versions").getString("1");
    }

    /** Each arrow sends one "move once" command (1793/5) with its direction code: left 1, right 2, up 3, down 4. */
    @Test
    public void ptzArrowsSendTheirDirectionCodesAndTheCameraMoves() throws Exception {
        LivePreviewActivity live = openLive(FRONT_DOOR);
        // Left is pressed twice, so the expected code string is 1, 2, 3, 4 and then 1 again.
        int[] ids = {R.id.player_ib_left, R.id.player_ib_right, R.id.player_ib_top, R.id.player_ib_bottom, R.id.player_ib_left};
        for (int id : ids) {
            live.findViewById(id).performClick();
            // Each press is settled before the next, so commands reach the device in press order.
            settle(150);
        }
        List<JSONObject> got = CameraDevices.getInstance().received(FRONT_DOOR);
        StringBuilder moves = new StringBuilder();
        for (JSONObject c : got) {
            // Only move-once commands are counted. Other requests, such as the position read, are
            // skipped.
            if (c.getInt("request") == 1793 && c.getInt("subRequest") == 5) {
                moves.append(c.getJSONObject("requestParams").getInt("value"));
            }
        }
        assertEquals("12341", moves.toString());
        // the position the screen read at start (1792/81) came first
        assertEquals(1792, got.get(0).getInt("request"));
        assertEquals(81, got.get(0).getInt("subRequest"));
        // The presses net out to one left step, with up and down cancelling, and the device
        // reports its position as [-10, 0].
        assertArrayEquals(new int[]{-10, 0}, CameraDevices.getInstance().ptzPosition(FRONT_DOOR));
    }

    @Test
    public void recordingFromTheFunctionPageSavesAFile() throws Exception {
        // Recording writes to external storage, so the permission is granted before the screen
        // opens.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LivePreviewActivity live = openLive(FRONT_DOOR);
        PageCallback started = new PageCallback();
        live.getWXInstance().callModule("playerFunction", "startRecording", started);
        assertEquals("true", started.await());
        live.getWXInstance().callModule("playerFunction", "stopRecording");
        idle();
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        String prefix = "record save success, total time: 0s, savePath: ";
        // The toast is cut to the prefix length, or to its own length if shorter, so a short toast
        // fails the comparison instead of throwing. The rest of the toast is the saved path, which
        // must be an existing file.
        assertEquals(prefix, toast.substring(0, Math.min(prefix.length(), toast.length())));
        assertEquals(true, new java.io.File(toast.substring(prefix.length())).isFile());
    }
}
