/*
 * Registers a new camera-cloud account from the registration form. Tapping the code button makes
 * CameraCloud issue a code for the phone, and the test reads it back and types it in with a
 * password. Registering must show no toast, and a wrong password must be refused. Logging in with
 * the registered password, even after signing in as the owner, must switch CloudManager's account
 * to the new phone.
 */
package com.dalvolix.intelligent.activity.carema;

import com.dalvolix.intelligent.R;
import com.v2.clhttpclient.CloudManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cameracloud.CameraCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CaremaRegActivityTest extends CameraAccountTestBase {

    @Test
    public void registersWithTheIssuedCodeAndLogsInOnlyWithItsPassword() {
        CaremaRegActivity form = open(CaremaRegActivity.class, null);
        type(form, R.id.et_phone, "13700000000");
        click(form, R.id.bt_yzm);
        // The issued code is taken straight from CameraCloud for this phone, so the test types the
        // exact code it was sent.
        String code = CameraCloud.getInstance().lastCheckCode("13700000000");
        assertNotNull("no code issued", code);

        type(form, R.id.et_yzm, code);
        type(form, R.id.et_password, "newpass1");
        click(form, R.id.bt_reg);
        // A zero toast count means registration succeeded, and the message carries any toast that
        // did appear so a failure explains itself.
        assertEquals("register answered with a message: " + toast(), 0, ShadowToast.shownToastCount());

        type(form, R.id.et_password, "wrongpass");
        click(form, R.id.bt_login);
        assertEquals("wrong account or password", toast());

        signIn(OWNER, OWNER_PASSWORD);
        // Clears earlier toasts so the count below reflects only this login attempt.
        ShadowToast.reset();
        type(form, R.id.et_password, "newpass1");
        click(form, R.id.bt_login);
        assertEquals("login answered with a message: " + toast(), 0, ShadowToast.shownToastCount());
        // The current account becoming the new phone shows that the login replaced the owner's
        // session.
        assertEquals("13700000000", CloudManager.getInstance().getAccountInfo().getAccount());
    }
}
