/*
 * Exercises the camera-cloud login form through its phone and password fields. A good login starts
 * the camera list, finishes the login screen, and stores the token, phone and password under the
 * SettingUtils keys. The second test walks the local checks in the order the form applies them,
 * with one toast for each missing or malformed field. After that, a well-formed but wrong password
 * reaches the cloud, the cloud's message is shown, and the screen stays open.
 */
package com.dalvolix.intelligent.activity.carema;

import android.content.Intent;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.utils.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaremaLoginActivityTest extends CameraAccountTestBase {

    @Test
    public void logsInStoresTheTokenAndOpensTheCameraList() {
        CaremaLoginActivity login = open(CaremaLoginActivity.class, null);
        type(login, R.id.et_phone, OWNER);
        type(login, R.id.et_password, OWNER_PASSWORD);
        click(login, R.id.bt_login);

        // getNextStartedActivity takes the intent the login started, and the component name must
        // be the camera list.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CaremaListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertNotNull(SettingUtils.get(login, "carematoken"));
        assertEquals(OWNER, SettingUtils.get(login, "caremamobile"));
        assertEquals(OWNER_PASSWORD, SettingUtils.get(login, "caremapassword"));
    }

    @Test
    public void checksThePhoneAndPasswordBeforeAskingTheCloud() {
        CaremaLoginActivity login = open(CaremaLoginActivity.class, null);
        // An empty form is refused first, on the phone field.
        click(login, R.id.bt_login);
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_phone, OWNER);
        click(login, R.id.bt_login);
        assertEquals("请输入密码", toast());
        // A ten-digit phone is refused as malformed even though the password is valid.
        type(login, R.id.et_phone, "1380000000");
        type(login, R.id.et_password, OWNER_PASSWORD);
        click(login, R.id.bt_login);
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.et_phone, OWNER);
        // A short password gets its own local message, shown before any cloud call.
        type(login, R.id.et_password, "cam12");
        click(login, R.id.bt_login);
        assertEquals("请输入正确的密码", toast());
        // camera124 passes the local checks but is not the owner's password, so the toast text
        // comes from the cloud and the login screen does not finish.
        type(login, R.id.et_password, "camera124");
        click(login, R.id.bt_login);
        assertEquals("wrong account or password", toast());
        assertFalse(login.isFinishing());
    }
}
