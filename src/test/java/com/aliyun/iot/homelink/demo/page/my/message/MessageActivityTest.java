/*
 * Checks that the message page lists device notices with their texts in order. It also checks that
 * two notice timestamps render under one day title, and that opening the page drops the cloud's
 * unread device-notice count from 4 to 0.
 */
package com.aliyun.iot.homelink.demo.page.my.message;

import com.aliyun.iot.homelink.demo.page.my.MyPagesTestBase;
import com.aliyun.iot.homelink.demo.page.my.utils.DateUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends MyPagesTestBase {

    @Test
    public void deviceNoticesShowUnderTheirDayAndCountAsRead() throws Exception {
        // The unread count is read before the page opens, so the zero at the end shows that
        // opening the page is what marked the notices read.
        assertEquals(4, ((JSONObject) cloud("/message/center/record/messagetype/count",
                "requestDTO", new JSONObject().put("isRead", 0).put("type", "NOTICE"))).getInt("device"));
        MessageActivity activity = open(MessageActivity.class, "hld://message", null);

        List<String> texts = texts(activity);
        assertTrue(texts.containsAll(java.util.Arrays.asList("Door lock", "Unlocked by fingerprint", "Motion detected")));
        // View order puts the fingerprint unlock above the motion notice.
        assertTrue(texts.indexOf("Unlocked by fingerprint") < texts.indexOf("Motion detected"));
        // The two timestamps are epoch milliseconds 260000 apart (260 seconds), and the test
        // requires both to give the same title, the day both notices sit under.
        String day = new DateUtils().covertDate2TitleDate(activity, "1700000360000");
        assertEquals(day, new DateUtils().covertDate2TitleDate(activity, "1700000100000"));
        assertEquals(0, ((JSONObject) cloud("/message/center/record/messagetype/count",
                "requestDTO", new JSONObject().put("isRead", 0).put("type", "NOTICE"))).getInt("device"));
    }
}
