/*
 * Starts the app info screen through AppRunner and checks that the version text appears in its
 * views. Tapping the personal row must open a showing MessageDialog whose WebView loads the
 * privacy policy page from the app assets.
 */
package com.dalvolix.intelligent.activity.userinfo;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.dalvolix.intelligent.AppRunner;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.view.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppInfoActivityTest {

    @Test
    public void showsTheVersionAndOpensThePrivacyPolicy() throws Exception {
        Activity activity = AppRunner.start(AppInfoActivity.class.getName(), "");
        assertTrue(AppRunner.texts(activity.getWindow().getDecorView()).contains("版本号：V1.0"));

        activity.findViewById(R.id.rl_personal).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
        WebView page = dialog.findViewById(R.id.wv_message);
        // The WebView shadow records the last loaded URL, so the asset path is compared as a
        // string.
        assertEquals("file:///android_asset/隐私政策.html", shadowOf(page).getLastLoadedUrl());
    }
}
