package com.dalvolix.intelligent.activity;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.control.AirConditioningActivity;
import com.dalvolix.intelligent.activity.control.HeatingActivity;
import com.dalvolix.intelligent.activity.control.WindControlActivity;
import com.dalvolix.intelligent.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClimatePanelTest extends PanelTestBase {

    @Test
    public void airConditionerSwitchesToHeatingThroughTheModeDialog() throws Exception {
        AirConditioningActivity panel = open(AirConditioningActivity.class, device("ac-01")).get();
        TextView target = panel.findViewById(R.id.tv_heating_targe);
        assertEquals("制冷至24℃", target.getText().toString());

        panel.findViewById(R.id.ll_modle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Heating is picked in the dialog and tv_wind is clicked after it; the checks after idle
        // expect WorkMode 2 in the cloud.
        dialog.findViewById(R.id.rl_heat).performClick();
        dialog.findViewById(R.id.tv_wind).performClick();
        idle();

        assertEquals(2, cloud("ac-01", "WorkMode"));
        assertEquals("制热至24℃", target.getText().toString());
    }

    @Test
    public void floorHeatingOffShowsItsOpenControlWhichTurnsItOn() throws Exception {
        HeatingActivity panel = open(HeatingActivity.class, device("heat-01")).get();
        ViewGroup open = panel.findViewById(R.id.rl_power_off);
        // While the device is off, the power-off row with its open label is shown and the detail
        // area is hidden.
        assertTrue(open.isShown());
        assertFalse(panel.findViewById(R.id.ll_detail).isShown());
        assertEquals("打开", ((TextView) open.getChildAt(0)).getText().toString());

        open.performClick();
        idle();

        assertEquals(1, cloud("heat-01", "PowerSwitch"));
        ViewGroup close = panel.findViewById(R.id.rl_power);
        assertTrue(close.isShown());
        assertEquals("关闭", ((TextView) close.getChildAt(0)).getText().toString());
    }

    @Test
    public void freshAirPanelShowsThePushedPm25OfItsRoomSensor() throws Exception {
        DeviceBean.DataBean freshAir = device("air-01");
        // As the room page opens it: the room id travels in roomInfo's houseId.
        freshAir.getRoomInfo().setHouseId(freshAir.getRoomInfo().getSpaceId());
        WindControlActivity panel = open(WindControlActivity.class, freshAir).get();
        TextView pm25 = panel.findViewById(R.id.tv_pm_wind);
        assertEquals("82", pm25.getText().toString());

        // The new PM2.5 value comes from the room's sensor pm-01, not from the fresh-air device,
        // and is checked without idling first.
        report("pm-01", "{\"PM25\":135}");
        assertEquals("135", pm25.getText().toString());
    }
}
