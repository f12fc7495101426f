/*
 * Drives a camera's face pages through the page bridge. openFaceList builds a live preview for the
 * front-door camera and asks its page to load the face-list script. It then builds the activity
 * that script started. openAddFace repeats that step from the face list to reach the registration
 * screen. Each test calls the face module with a PageCallback, then checks the first answer and
 * the face map CameraCloud keeps for the signed-in owner, which CameraTestBase resets before every
 * test.
 */
package com.dalvolix.intelligent.activity.carema;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.cameracloud.CameraCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Faces: the face page lists the account's faces and renames one; the add-face page registers a new one. */
@RunWith(RobolectricTestRunner.class)
public class CameraFacesTest extends CameraTestBase {

    private FaceListActivity openFaceList() throws Exception {
        // The camera extra carries the CameraInfo that the loaded camera list holds for
        // FRONT_DOOR, as a row tap would hand it over.
        LivePreviewActivity live = open(LivePreviewActivity.class, new Intent().putExtra("XXXCameraInfo", camera(FRONT_DOOR))).get();
        // the function page opens the face page
        live.getWXInstance().callModule("base", "loadPage", "/weex.clfacelist.js");
        // Loading the page starts the next activity through the main looper, so the looper must be
        // drained before next() can read the started intent.
        idle();
        return next(live, FaceListActivity.class);
    }

    private FaceRegisterActivity openAddFace() throws Exception {
        FaceListActivity faces = openFaceList();
        faces.getWXInstance().callModule("base", "loadPage", "claddface.js");
        idle();
        return next(faces, FaceRegisterActivity.class);
    }

    /** Calls the face module's method twice; each call's callback gets only its own two answers. */
    private void callTwiceAndCountTheAnswers(String method) throws Exception {
        FaceRegisterActivity register = openAddFace();
        PageCallback first = new PageCallback();
        register.getWXInstance().callModule("face", method, first);
        // Each call's first answer must be the string true. The 200 ms settles give later answers
        // time to arrive, so the sizes are counted only after both calls have settled.
        assertEquals("true", first.await());
        settle(200);

        PageCallback second = new PageCallback();
        register.getWXInstance().callModule("face", method, second);
        assertEquals("true", second.await());
        settle(200);
        // A size above two on the first callback would mean answers from the second call reached
        // it. The message prints the list so any extra answers show on failure.
        assertEquals(first.answers.toString(), 2, first.answers.size());
        assertEquals(second.answers.toString(), 2, second.answers.size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void faceListShowsTheFacesAndRenamesOne() throws Exception {
        FaceListActivity faces = openFaceList();
        assertEquals(FRONT_DOOR, faces.getCameraInfo().getSrcId());

        PageCallback list = new PageCallback();
        faces.getWXInstance().callModule("face", "getFaceListData", list);
        // The list answer is a map whose data entry is a list of rows keyed by field name. These
        // unchecked casts are why the method suppresses the warning.
        List<Map<String, String>> rows = (List<Map<String, String>>) ((Map<String, Object>) list.await()).get("data");
        assertEquals(1, rows.size());
        assertEquals("Dad", rows.get(0).get("facename"));

        PageCallback renamed = new PageCallback();
        // Index 0 picks the only row. The check then reads the new name back from CameraCloud
        // under the face id p-0001.
        faces.getWXInstance().callModule("face", "faceListClickIndex", 0, renamed);
        assertEquals("true", renamed.await());
        assertEquals("Android 测试", CameraCloud.getInstance().faces("13800000000").get("p-0001"));
    }

    @Test
    public void addFacePageDetectsAndRegistersAFace() throws Exception {
        FaceListActivity faces = openFaceList();
        // This is the same path as openAddFace, spelled out so the register screen's CameraInfo
        // can be checked against the camera the flow began with.
        faces.getWXInstance().callModule("base", "loadPage", "claddface.js");
        idle();
        FaceRegisterActivity register = next(faces, FaceRegisterActivity.class);
        assertEquals(FRONT_DOOR, register.getCameraInfo().getSrcId());

        PageCallback detected = new PageCallback();
        register.getWXInstance().callModule("face", "detectFace", detected);
        assertEquals("true", detected.await());

        PageCallback registered = new PageCallback();
        register.getWXInstance().callModule("face", "startRegisterFace", registered);
        assertEquals("true", registered.await());
        // Registration lands in CameraCloud only after settling. The owner's map should then hold
        // the original face plus the new one, which is 2 entries.
        settle(200);
        Map<String, String> now = CameraCloud.getInstance().faces("13800000000");
        assertEquals(2, now.size());
        assertTrue(now.toString(), now.containsValue("Android人脸注册测试"));
    }

    @Test
    public void detectingTwiceAnswersOnlyTheLatestDetection() throws Exception {
        callTwiceAndCountTheAnswers("detectFace");
    }

    @Test
    public void registeringTwiceAnswersOnlyTheLatestRegistration() throws Exception {
        callTwiceAndCountTheAnswers("startRegisterFace");
    }
}
