/*
 * Checks that feedback is sent as mail and that a failure is reported. Before each test a new
 * SmtpServer starts, and its port is written to the smtpPort setting; the server is stopped
 * afterwards. send types the text, taps commit and polls until the screen finishes. The tests then
 * read the received mail, or the failure toast when the server was stopped first.
 */
package com.dalvolix.intelligent.activity.userinfo;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.dalvolix.intelligent.AppRunner;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.utils.SettingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.smtp.SmtpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback goes out as mail to the SMTP server the settings name (the stand-in on a free port). */
@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {
    private SmtpServer smtp;

    @Before
    public void startMailServer() throws Exception {
        // Port 0 asks for any free port, and the bound port is read back with getPort before it is
        // stored.
        smtp = new SmtpServer(0);
        SettingUtils.set(RuntimeEnvironment.getApplication(), "smtpPort", String.valueOf(smtp.getPort()));
    }

    @After
    public void stopMailServer() throws Exception {
        smtp.stop();
    }

    @Test
    public void feedbackIsMailedToTheFeedbackAddress() throws Exception {
        // The input has outer spaces and a line starting with a dot, which the body check below
        // depends on.
        Activity activity = send("  The heater tile is slow\n.hidden dot line  ");

        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        List<SmtpServer.Mail> mails = smtp.getMails();
        assertEquals(1, mails.size());
        // The envelope recipient and the To header in the data are both checked, and the sender
        // must match the smtp_from string.
        assertEquals("[feedback@feedback.example]", mails.get(0).to.toString());
        assertEquals(activity.getString(R.string.smtp_from), mails.get(0).from);
        assertTrue(mails.get(0).data.contains("To: feedback@feedback.example\n"));
        // trimmed text, and a line that starts with a dot arrives as typed
        assertTrue(mails.get(0).data.endsWith("\n\nThe heater tile is slow\n.hidden dot line\n"));
    }

    @Test
    public void unreachableServerReportsFailure() throws Exception {
        // Stopping the server first leaves nothing listening on the port, so the send fails, yet
        // the screen still finishes.
        smtp.stop();
        Activity activity = send("anything");

        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private static Activity send(String text) throws Exception {
        Activity activity = AppRunner.start(SuggestionActivity.class.getName(), "");
        ((EditText) activity.findViewById(R.id.et_commit)).setText(text);
        activity.findViewById(R.id.bt_commit).performClick();
        // Sending completes asynchronously. The loop sleeps 10 ms and drains the main looper up to
        // 500 times, about five seconds in all, and stops once the screen finishes.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the screen has not finished by then, the test fails here rather than at the later
        // checks.
        assertTrue(activity.isFinishing());
        return activity;
    }
}
