package com.dalvolix.intelligent.activity.userinfo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvolix.intelligent.AppRunner;
import com.dalvolix.intelligent.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import demo.homelink.iot.demo.index.entitys.HouseBean;
import standin.iotcloud.IoTCloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "me" screen shows the account's nick as the cloud holds it, also after a rename on the profile. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    @Before
    public void freshCloudAndHouse() {
        IoTCloud.reset();
        HouseBean house = new HouseBean();
        house.setHouseId("house-1");
        HouseBean.saveCheckHouseBean(RuntimeEnvironment.getApplication(), house);
    }

    @Test
    public void renamedNickShowsOnMyInfo() throws Exception {
        Activity me = AppRunner.start(MyInfoActivity.class.getName(), "");
        assertEquals("Local user", ((TextView) me.findViewById(R.id.tv_nickname)).getText().toString());

        Activity profile = AppRunner.start(UserInfoActivity.class.getName(), "");
        profile.findViewById(R.id.rl_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_name)).setText("Grandpa");
        dialog.findViewById(R.id.bt_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Activity again = AppRunner.start(MyInfoActivity.class.getName(), "");
        assertEquals("Grandpa", ((TextView) again.findViewById(R.id.tv_nickname)).getText().toString());
    }
}
