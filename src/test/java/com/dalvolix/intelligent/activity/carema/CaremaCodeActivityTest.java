/*
 * Tests the SMS code screen, used both for registering and for resetting a password and chosen by
 * the userState extra. codeThenPassword enters a phone, requests a code, types the code
 * CameraCloud last issued for that phone and continues to the new-password screen. There it
 * submits the password twice and returns the intent the password screen started as it finished.
 * Two tests check where that intent leads and what it stores. The other two check the get-code
 * button with a malformed number, and that an earlier countdown does not end a later one.
 */
package com.dalvolix.intelligent.activity.carema;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.utils.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.cameracloud.CameraCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaremaCodeActivityTest extends CameraAccountTestBase {

    /** Phone and the code the cloud issued, then the new password twice: the screen it leads to. */
    private static Intent codeThenPassword(int userState, String phone, String password) {
        // The tests below pass 1 for registering a new account and 2 for resetting the owner's
        // password.
        CaremaCodeActivity codeScreen = open(CaremaCodeActivity.class, new Intent().putExtra("userState", userState));
        type(codeScreen, R.id.et_phone, phone);
        click(codeScreen, R.id.tv_getcode);
        // The code typed is the one the cloud recorded for this phone.
        type(codeScreen, R.id.cv_code, CameraCloud.getInstance().lastCheckCode(phone));
        click(codeScreen, R.id.bt_next);
        Intent next = shadowOf(codeScreen).getNextStartedActivity();
        assertEquals(CameraNewPasswordActivity.class.getName(), next.getComponent().getClassName());

        // The password screen is built from the started intent, so it receives the extras the code
        // screen passed.
        CameraNewPasswordActivity passwordScreen = Robolectric.buildActivity(CameraNewPasswordActivity.class, next).setup().get();
        type(passwordScreen, R.id.et_password, password);
        type(passwordScreen, R.id.et_password_second, password);
        click(passwordScreen, R.id.bt_next);
        // The password screen must finish. If it does not, the latest toast in the message shows
        // why.
        assertTrue("still open: " + toast(), passwordScreen.isFinishing());
        return shadowOf(passwordScreen).getNextStartedActivity();
    }

    @Test
    public void registersANewAccountWithTheSmsCodeAndSignsIn() {
        Intent list = codeThenPassword(1, "13700000000", "newpass1");
        assertEquals(CaremaListActivity.class.getName(), list.getComponent().getClassName());
        // Registering stores a token and the phone under the prefs keys the camera screens use.
        assertNotNull(SettingUtils.get(RuntimeEnvironment.getApplication(), "carematoken"));
        assertEquals("13700000000", SettingUtils.get(RuntimeEnvironment.getApplication(), "caremamobile"));
    }

    @Test
    public void resetsThePasswordWithTheSmsCode() {
        Intent login = codeThenPassword(2, OWNER, "camera456");
        assertEquals(CaremaLoginActivity.class.getName(), login.getComponent().getClassName());
        // The new password must work on the login screen, which finishes after a successful login.
        CaremaLoginActivity loginScreen = Robolectric.buildActivity(CaremaLoginActivity.class, login).setup().get();
        type(loginScreen, R.id.et_phone, OWNER);
        type(loginScreen, R.id.et_password, "camera456");
        click(loginScreen, R.id.bt_login);
        assertTrue(loginScreen.isFinishing());
    }

    @Test
    public void sendsNoCodeAndStartsNoCountdownForAWrongPhone() {
        // A null intent means no userState extra is given.
        CaremaCodeActivity codeScreen = open(CaremaCodeActivity.class, null);
        type(codeScreen, R.id.et_phone, "1370000000");
        click(codeScreen, R.id.tv_getcode);
        assertEquals("手机号格式有误", toast());
        // The button still shows its get-code text, so no countdown started.
        assertEquals(codeScreen.getString(R.string.carema_get_code),
                ((TextView) codeScreen.findViewById(R.id.tv_getcode)).getText().toString());
    }

    @Test
    public void anEarlierCountdownDoesNotCutTheNewOneShort() {
        CaremaCodeActivity codeScreen = open(CaremaCodeActivity.class, null);
        // The first number is malformed. 30 s later a valid number starts the countdown. 35 s
        // after that, 65 s after the first click, the button must still be counting down and not
        // be clickable.
        type(codeScreen, R.id.et_phone, "1370000000");
        click(codeScreen, R.id.tv_getcode);
        // idleFor advances the looper clock, so scheduled countdown ticks run without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        type(codeScreen, R.id.et_phone, "13700000000");
        click(codeScreen, R.id.tv_getcode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        TextView getCode = codeScreen.findViewById(R.id.tv_getcode);
        assertTrue(getCode.getText().toString(), getCode.getText().toString().endsWith("秒后可重新发送"));
        assertFalse(getCode.isClickable());
    }
}
