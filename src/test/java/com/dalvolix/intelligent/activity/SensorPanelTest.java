/*
 * Opens sensor panels on devices read from IoTCloud and checks the values each one shows on
 * opening. It then uses report() to push new properties to the cloud and checks that the shown
 * text follows them.
 */
package com.dalvolix.intelligent.activity;

import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.sensor.MagneticActivity;
import com.dalvolix.intelligent.activity.sensor.PmSensorActivity;
import com.dalvolix.intelligent.activity.sensor.SensorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SensorPanelTest extends PanelTestBase {

    @Test
    public void pm25SensorShowsItsReadingAndFollowsPushes() throws Exception {
        PmSensorActivity panel = open(PmSensorActivity.class, device("pm-01")).get();
        TextView value = panel.findViewById(R.id.tv_temp_value);
        TextView grade = panel.findViewById(R.id.tv_current_humidity);
        // pm-01 opens with a reading of 82, shown above its grade.
        assertEquals("82", value.getText().toString());
        assertEquals("空气质量  良", grade.getText().toString());

        // One push changes two properties, and both the PM2.5 and the PM10 fields update.
        report("pm-01", "{\"PM25\":160,\"PM10\":210}");
        assertEquals("160", value.getText().toString());
        assertEquals("空气质量  中度污染", grade.getText().toString());
        assertEquals("210", ((TextView) panel.findViewById(R.id.tv_pm10)).getText().toString());
    }

    @Test
    public void pm25GradesChangeAfter50100150200And300() throws Exception {
        PmSensorActivity panel = open(PmSensorActivity.class, device("pm-01")).get();
        TextView grade = panel.findViewById(R.id.tv_current_humidity);
        // Readings sit on either side of each bound: 100 keeps the grade of 51 while 101 moves up,
        // so each bound belongs to the lower grade.
        int[] readings = {50, 51, 100, 101, 150, 151, 200, 201, 300, 301};
        String[] grades = {"优", "良", "良", "轻度污染", "轻度污染", "中度污染", "中度污染", "重度污染", "重度污染", "严重污染"};
        for (int i = 0; i < readings.length; i++) {
            report("pm-01", "{\"PM25\":" + readings[i] + "}");
            // The reading is the failure message, naming the value whose grade was wrong.
            assertEquals("PM2.5 " + readings[i], "空气质量  " + grades[i], grade.getText().toString());
        }
    }

    @Test
    public void doorContactShowsPushedStatesTheLastPropertyWinning() throws Exception {
        MagneticActivity panel = open(MagneticActivity.class, device("door-01")).get();
        TextView alarm = panel.findViewById(R.id.tv_magnetic_alarm_type);
        assertEquals("正常", alarm.getText().toString());

        report("door-01", "{\"ContactState\":1}");
        assertEquals("门已打开", alarm.getText().toString());
        // ContactState 0 on its own would show the closed state. With AbnormalState 5 in the same
        // push, the shown text is the AbnormalState one, decided by the property listed last.
        report("door-01", "{\"ContactState\":0,\"AbnormalState\":5}");
        assertEquals("防拆异常并打开", alarm.getText().toString());
    }

    @Test
    public void motionSensorLabelsAVeryStrongSignalAsHigh() throws Exception {
        // Reported before the panel opens, so -25 is the value it reads on creation.
        report("motion-01", "{\"RSSI\":-25}");
        SensorActivity panel = open(SensorActivity.class, device("motion-01")).get();
        // The label is str_lqi filled in with str_high, and the raw value appears with a dBm
        // suffix.
        assertEquals(String.format(panel.getString(R.string.str_lqi), panel.getString(R.string.str_high)),
                ((TextView) panel.findViewById(R.id.tv_lqi_value)).getText().toString());
        assertEquals("-25dBm", ((TextView) panel.findViewById(R.id.tv_lqi)).getText().toString());
    }
}
