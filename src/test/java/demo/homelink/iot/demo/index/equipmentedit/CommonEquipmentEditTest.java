/*
 * Drives the common-device edit screen under Robolectric. The first test saves a house, then
 * checks which devices start in the common list and which in the list of the house's other
 * devices. It moves one device across by clicking its row button, saves through the view tagged
 * "right", and reads the JSON result intent before looking for the device's name on a fresh index.
 * The second test removes the saved house and checks that the loading dialog is not left showing
 * and that a refresh ends. After each step, idle() drains the main looper so work posted by a
 * click or load has run before the next assertion.
 */
package demo.homelink.iot.demo.index.equipmentedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvolix.intelligent.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;
import demo.homelink.iot.demo.index.entitys.HouseBean;
import demo.homelink.iot.demo.index.main.IndexActivity;
import standin.iotcloud.IoTCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonEquipmentEditTest {

    @Test
    public void deviceMadeCommonAndSavedShowsOnTheIndex() {
        IoTCloud.reset();
        HouseBean house = new HouseBean();
        house.setHouseId("house-1");
        house.setHouseName("My home");
        house.setRole(1);
        // This is the same checked-house slot the second test clears to reach its no-house path.
        HouseBean.saveCheckHouseBean(RuntimeEnvironment.getApplication(), house);
        Activity edit = open(CommonEquipmentEditAct.class);
        RecyclerView common = edit.findViewById(R.id.page_index_common_equipment_edit_rev);
        RecyclerView all = edit.findViewById(R.id.page_index_common_equipment_edit_all_rev);
        // Order is asserted as well as content, so the common list must hold exactly these three
        // iotIds in this sequence.
        assertEquals(Arrays.asList("sw3-01", "ac-01", "lock-01"), ids(common));
        // the house's other devices: every device but the common ones, matched by iotId
        assertEquals(14, ids(all).size());
        assertFalse(ids(all).contains("ac-01"));

        // The data index is used directly as a layout position. If pm-01's row was not laid out,
        // findViewHolderForLayoutPosition returns null and the click throws.
        int pm = ids(all).indexOf("pm-01");
        all.findViewHolderForLayoutPosition(pm).itemView.findViewById(R.id.common_equipment_edit_operating_btn).performClick();
        idle();
        edit.getWindow().getDecorView().findViewWithTag("right").performClick();
        idle();

        // The three common devices plus the moved one give 4 entries, with pm-01 first in the
        // list.
        List<EquipmentBean> saved = JSON.parseArray(shadowOf(edit).getResultIntent().getStringExtra("LIST_QUIPMENT_KEY"), EquipmentBean.class);
        assertEquals("pm-01", saved.get(0).getIotId());
        assertEquals(4, saved.size());
        // A freshly built index must show the device's name, so the change outlives the edit
        // screen and its result intent.
        Activity index = open(IndexActivity.class);
        assertTrue(AppRunner.texts(index.getWindow().getDecorView()).contains("Living PM2.5"));
    }

    @Test
    public void withoutAHouseTheLoadingDialogAndTheRefreshEnd() throws Exception {
        HouseBean.removeCheckHouseBean(RuntimeEnvironment.getApplication());
        Activity edit = open(CommonEquipmentEditAct.class);
        // The screen must have created a loading dialog even without a house, or getLatestDialog
        // would give null here, and that dialog must already be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        SwipeRefreshLayout swipe = edit.findViewById(R.id.page_index_common_equipment_edit_swip);
        // a pull shows the spinner and calls the listener the screen set
        swipe.setRefreshing(true);
        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection is
        // the way to reach it and call onRefresh directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle();
        // With no house to load for, the refresh must still end once the looper drains.
        assertFalse(swipe.isRefreshing());
    }

    private static List<String> ids(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads ids from the adapter's data, not from bound views, so off-screen rows count too.
        // Every item must be an EquipmentBean or the cast throws.
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) out.add(((EquipmentBean) o).getIotId());
        return out;
    }

    private static Activity open(Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        idle();
        // The layout runs after the looper drains, so the lists' rows exist before a test asks for
        // their view holders.
        AppRunner.layout(activity, 6000);
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
