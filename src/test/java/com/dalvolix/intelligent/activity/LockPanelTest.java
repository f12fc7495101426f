package com.dalvolix.intelligent.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.lock.LockActivity;
import com.dalvolix.intelligent.activity.lock.SelectTimeActivity;
import com.dalvolix.intelligent.activity.lock.TempPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.iotcloud.IoTCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockPanelTest extends PanelTestBase {

    @Test
    public void lockShowsStateBatteryAndEventsAndFollowsItsStates() throws Exception {
        LockActivity panel = open(LockActivity.class, device("lock-01")).get();
        TextView state = panel.findViewById(R.id.tv_lock_state);
        assertEquals("正常", state.getText().toString());
        assertEquals("电量:76%", ((TextView) panel.findViewById(R.id.tv_electricity)).getText().toString());
        assertEquals(2, ((ListView) panel.findViewById(R.id.lv_message)).getAdapter().getCount());

        // Each reported LockState is checked right after its report, going through 2, 1 and back
        // to 0, so the text follows the latest state in both directions.
        report("lock-01", "{\"LockState\":2}");
        assertEquals("门没上锁", state.getText().toString());
        report("lock-01", "{\"LockState\":1}");
        assertEquals("门内反锁", state.getText().toString());
        report("lock-01", "{\"LockState\":0}");
        assertEquals("正常", state.getText().toString());
    }

    /** The temporary-password page of lock-01 with a validity of one hour picked on the time page. */
    private TempPwdActivity oneHourPasswordPage() throws Exception {
        TempPwdActivity panel = open(TempPwdActivity.class, device("lock-01")).get();
        panel.findViewById(R.id.rl_valid).performClick();
        // Tapping the validity row starts the time page for a result; its intent is taken from the
        // shadow so the time page can be built from it.
        Intent pick = shadowOf(panel).getNextStartedActivityForResult().intent;

        SelectTimeActivity select = Robolectric.buildActivity(SelectTimeActivity.class, pick).setup().get();
        select.findViewById(R.id.rb_one_hour).performClick();
        select.findViewById(R.id.tv_sure).performClick();
        ShadowActivity picked = shadowOf(select);
        // Robolectric does not pass one built activity's result to another, so the time page's
        // result code and intent are delivered to the panel by hand under the same request intent.
        shadowOf(panel).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
        return panel;
    }

    @Test
    public void temporaryPasswordGoesToTheLockAsHexWithItsValidity() throws Exception {
        TempPwdActivity panel = oneHourPasswordPage();
        panel.findViewById(R.id.tv_create_pwd).performClick();
        idle();
        StringBuilder expected = new StringBuilder("04fffe003c01");
        for (int id : new int[]{R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six}) {
            // Putting '3' before each shown digit gives that digit's ASCII code in hex, so 7
            // becomes 37, as long as each view holds one digit.
            expected.append('3').append(((TextView) panel.findViewById(id)).getText());
        }
        assertEquals(expected.toString(), cloud("lock-01", "Temporary"));
    }

    @Test
    public void aPasswordTheOfflineLockDidNotTakeCannotBeCopied() throws Exception {
        IoTCloud.getInstance().setStatus("lock-01", 0);
        TempPwdActivity panel = oneHourPasswordPage();

        panel.findViewById(R.id.tv_create_pwd).performClick();
        idle();
        // With the lock offline no password is shown, so the copy tap has nothing to copy and a
        // toast says none was created.
        assertEquals("", ((TextView) panel.findViewById(R.id.tv_one)).getText().toString());
        panel.findViewById(R.id.tv_copy_pwd).performClick();
        assertEquals("您还没有生成临时密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customValidityIsDaysAsFourHexDigitsOfMinutesUpTo15Days() {
        SelectTimeActivity select = Robolectric.buildActivity(SelectTimeActivity.class, new Intent()).setup().get();
        select.findViewById(R.id.rb_diy).performClick();
        EditText days = select.findViewById(R.id.et_name);
        // 16 days is over the 15-day limit, so confirming leaves the page open.
        days.setText("16");
        select.findViewById(R.id.tv_sure).performClick();
        assertFalse(select.isFinishing());

        days.setText("2");
        select.findViewById(R.id.tv_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Two days are 2 × 1440 = 2880 minutes, which is 0b40 as four hex digits; timeValue
        // carries the days with the day suffix.
        assertEquals("0b40", shadowOf(select).getResultIntent().getStringExtra("time"));
        assertEquals("2天", shadowOf(select).getResultIntent().getStringExtra("timeValue"));
    }
}
