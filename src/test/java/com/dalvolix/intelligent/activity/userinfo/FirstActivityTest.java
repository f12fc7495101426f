package com.dalvolix.intelligent.activity.userinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.aliyun.iot.homelink.demo.IoTApplication;
import com.dalvolix.intelligent.AppRunner;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.dalvolix.intelligent.utils.SettingUtils;
import com.dalvolix.intelligent.view.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void applicationStartsTheCameraSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof IoTApplication);
        // Initialisation is expected from application start alone, since no test code calls it.
        assertTrue(SDKInstance.isInited());
        assertNotNull(SDKInstance.getInstance());
    }

    @Test
    public void continueLogsInAndAsksForTheIndex() throws Exception {
        Activity activity = AppRunner.start("", "");
        assertTrue(activity instanceof FirstActivity);
        // The continue label is compared with the string resource, so the check does not depend on
        // its wording.
        assertTrue(AppRunner.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.first_continue)));

        activity.findViewById(R.id.bt_continue).performClick();
        // Idling runs the work posted by the click before the next intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("hld://index"), next.getData());
        // The stored userId must equal OpenAccountSession.LOCAL_USER_ID.
        assertEquals(OpenAccountSession.LOCAL_USER_ID, SettingUtils.get(activity, "userId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void licenceLinkShowsTheLicencePage() throws Exception {
        Activity activity = AppRunner.start("hld://init", "");
        activity.findViewById(R.id.tv_soft).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
        WebView page = dialog.findViewById(R.id.wv_message);
        assertEquals("file:///android_asset/软件许可协议.html", shadowOf(page).getLastLoadedUrl());
    }
}
