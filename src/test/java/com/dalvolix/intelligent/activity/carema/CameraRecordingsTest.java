/*
 * Covers recorded playback reached from the live preview screen. Cloud sections and favourite
 * clips are reached by loading the content page with a type query and asking the playerFunction
 * module for its list through a PageCallback. Opening row 0 then starts a
 * RecordedVideoPreviewActivity whose player must reach status 9. The section test also rebuilds
 * the signed download address from CLSDK's signing key, the client id and the cloud token, and
 * compares it with the player's data source. The SD-card test instead switches the live screen's
 * timeline to the card, taps a time on it and confirms the dialog.
 */
package com.dalvolix.intelligent.activity.carema;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;

import com.dalvolix.intelligent.R;
import com.v2.clhttpclient.CloudManager;
import com.v2.clsdk.CLSDK;
import com.v2.clsdk.common.utils.MD5Utils;
import com.v2.clsdk.player.CLXPlayerController;
import com.v2.clsdk.player.CLXPlayerView;
import com.v2.clsdk.widget.TimelineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Recordings: the section list of the last day, and playing a section and a clip. */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordingsTest extends CameraTestBase {

    private ContentActivity openContent(LivePreviewActivity live, String page) {
        // The loaded content page starts a ContentActivity, and idling lets that start be recorded
        // before next() reads it.
        live.getWXInstance().callModule("base", "loadPage", page);
        idle();
        return next(live, ContentActivity.class);
    }

    private static CLXPlayerController player(RecordedVideoPreviewActivity screen) {
        return ((CLXPlayerView) screen.findViewById(R.id.video)).getPlayerController();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sectionListPlaysTheChosenSection() throws Exception {
        LivePreviewActivity live = open(LivePreviewActivity.class, new Intent().putExtra("XXXCameraInfo", camera(FRONT_DOOR))).get();
        ContentActivity content = openContent(live, "clcontent.js?type=Section");

        PageCallback sections = new PageCallback();
        content.getWXInstance().callModule("playerFunction", "timelineSections", sections);
        List<Map<String, String>> rows = (List<Map<String, String>>) ((Map<String, Object>) sections.await()).get("data");
        // the last day's five hourly sections, newest first, each once across the pages (the
        // screen asks two at a time); the one from 30 hours ago is outside the day
        assertEquals(5, rows.size());
        // Rounds now down to the start of the hour. For example, 10:47:12 becomes 10:00:00, and
        // row i is expected to be named i hours earlier.
        long top = System.currentTimeMillis() / 3600_000L * 3600_000L;
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", java.util.Locale.US);
        // Row names are formatted in the camera's own time zone, so the formatter must use that
        // zone for the strings to match.
        f.setTimeZone(camera(FRONT_DOOR).getTimeZone(content));
        for (int i = 0; i < 5; i++) {
            assertEquals(f.format(top - i * 3600_000L), rows.get(i).get("name"));
        }

        // Row 0 is the newest section, and the section type tells the module which list the index
        // refers to.
        content.getWXInstance().callModule("playerFunction", "openPlayerFile", 0, "section");
        RecordedVideoPreviewActivity playing = next(content, RecordedVideoPreviewActivity.class);
        settle(300);
        // 9 is the same playing status the live tests use.
        assertEquals(9, player(playing).getPlayStatus());
        // the section is fetched from its server with a URL signed over its parameters
        String token = CloudManager.getInstance().getToken();
        // The MD5 covers the signing key followed by the parameters in alphabetical order. The URL
        // lists the parameters in a different order, so only the signature depends on the sorted
        // form.
        String sig = MD5Utils.md5(CLSDK.getSigningKey() + "&channel_id=2&client_id=" + CLSDK.getClientId()
                + "&device_id=" + FRONT_DOOR + "&token=" + token);
        assertEquals("ipcamera://cds.local/lecam/v6/section/download?client_id=" + CLSDK.getClientId() + "&token=" + token
                + "&device_id=" + FRONT_DOOR + "&channel_id=2&sig=" + sig, player(playing).getMediaPlayer().getDataSource());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aClipMadeFromLiveViewIsListedAndPlays() throws Exception {
        LivePreviewActivity live = open(LivePreviewActivity.class, new Intent().putExtra("XXXCameraInfo", camera(FRONT_DOOR))).get();
        // The clip is made in the background. The loop polls the latest toast up to 100 times, 30
        // ms apart, until the success text appears.
        live.getWXInstance().callModule("playerFunction", "makeClipTimeLine", new PageCallback());
        for (int i = 0; i < 100 && !"Make clip success.".equals(ShadowToast.getTextOfLatestToast()); i++) settle(30);
        assertEquals("Make clip success.", ShadowToast.getTextOfLatestToast());

        ContentActivity content = openContent(live, "clcontent.js?type=Favorite");
        PageCallback clips = new PageCallback();
        content.getWXInstance().callModule("playerFunction", "playerFavoriteList", clips);
        List<Map<String, String>> rows = (List<Map<String, String>>) ((Map<String, Object>) clips.await()).get("data");
        // Only the one clip just made is listed.
        assertEquals(1, rows.size());
        assertEquals("30000", rows.get(0).get("time"));

        content.getWXInstance().callModule("playerFunction", "openPlayerFile", 0, "favorite");
        RecordedVideoPreviewActivity playing = next(content, RecordedVideoPreviewActivity.class);
        settle(300);
        assertEquals(9, player(playing).getPlayStatus());
    }

    /** SD-card playback: the timeline shows the card's sections, and a time picked on it is played. */
    @Test
    public void sdCardTimelinePlaysThePickedTime() throws Exception {
        LivePreviewActivity live = open(LivePreviewActivity.class, new Intent().putExtra("XXXCameraInfo", camera(FRONT_DOOR))).get();
        settle(200);
        TimelineView timeline = live.findViewById(R.id.player_tv_timeline);
        // This count is taken before switching, and the card's sections are appended after the
        // cloud's. So index cloud is the first card section.
        int cloud = timeline.getSectionList().size();
        live.getWXInstance().callModule("playerFunction", "changePlaybackType", "sdcard");
        // Polls up to 100 times, 30 ms apart, until the section list grows.
        for (int i = 0; i < 100 && timeline.getSectionList().size() == cloud; i++) settle(30);
        // the card's three sections join the cloud's on the timeline
        assertEquals(cloud + 3, timeline.getSectionList().size());

        // The pick is one minute into the first card section.
        long picked = timeline.getSectionList().get(cloud).getStartTime() + 60_000L;
        timeline.scrollTo(picked);
        // A down and an up at the same point make a tap. After the scroll, the tap asks to play
        // the picked time through a confirm dialog.
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(300);
        long shown = ((CLXPlayerView) live.findViewById(R.id.video)).getPlayerController().getCurrentTime();
        // The player's time must fall within the minute starting at the pick, which allows for
        // playback having moved on.
        assertTrue(shown + " vs " + picked, shown >= picked && shown < picked + 60_000L);
    }
}
