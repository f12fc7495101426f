package com.aliyun.iot.homelink.demo.page.my;

import android.content.Intent;
import android.net.Uri;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.homelink.demo.page.my.account.AccountActivity;
import com.aliyun.iot.homelink.demo.page.my.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends MyPagesTestBase {

    @Test
    public void settingOpensAccountWhichLogsOutAndReturnsToInit() {
        SettingActivity setting = open(SettingActivity.class, "hld://setting", null);
        setting.findViewById(R.id.niv_account).performClick();
        Intent account = next(setting);
        assertEquals(Uri.parse("hld://account"), account.getData());

        // Seeds a saved house first, so the emptiness check later shows that logout cleared stored
        // data rather than that nothing was ever stored.
        RuntimeEnvironment.getApplication().getSharedPreferences("INDEX_SHARED_KEY", 0).edit()
                .putString("HOUSE_CHECK_BEAN_SAVE_KEY", "{\"houseId\":\"house-1\"}").commit();
        AccountActivity activity = follow(AccountActivity.class, account);
        activity.findViewById(R.id.tv_logout).performClick();
        idle();
        // Index 1 of array_logout is the sheet row that goes on with the logout opened by the
        // tv_logout tap.
        tapSheet(activity, activity.getResources().getStringArray(R.array.array_logout)[1]);

        assertFalse(LoginBusiness.isLogin());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("INDEX_SHARED_KEY", 0).getAll().isEmpty());
        Intent init = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("hld://init"), init.getData());
        // A bit test, so the flag must be set whatever other flags come with it.
        assertTrue((init.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
