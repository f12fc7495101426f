/*
 * Exercises the room pages end to end under Robolectric, with every test starting from the reset
 * cloud and the house saved in houseOfAManager. A flow moves from page to page by taking the
 * intent the current activity started and building the target from it (next). Where a page waits
 * for a result, the child's result code and intent are fed back to it with receiveResult. Saving
 * is a click on the view tagged "right" followed by draining the main looper. Each flow then
 * reopens IndexActivity, RoomDetailsAct or reads the result intent to see that the change took
 * effect. The helpers reach rows through BaseQuickAdapter data, adding the header count when
 * turning a data index into a layout position.
 */
package demo.homelink.iot.demo.index.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.dalvolix.intelligent.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;
import demo.homelink.iot.demo.index.entitys.HouseBean;
import demo.homelink.iot.demo.index.entitys.RoomBean;
import demo.homelink.iot.demo.index.main.IndexActivity;
import demo.homelink.iot.demo.index.room.addroom.background.AddRoomForBackgroundAct;
import demo.homelink.iot.demo.index.room.addroom.equipment.AddRoomSelectEquipmentAct;
import demo.homelink.iot.demo.index.room.addroom.name.AddRoomForNameAct;
import demo.homelink.iot.demo.index.room.listedit.RoomListEditAct;
import demo.homelink.iot.demo.index.room.roomdetails.RoomDetailsAct;
import demo.homelink.iot.demo.index.room.roomsetting.RoomSettingAct;
import standin.iotcloud.IoTCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomPagesTest {

    /**
     * Runs before every test, so each starts with the same house saved as the checked one.
     * roomSettingsWithoutAHouseRefuseTheEditsInsteadOfCrashing removes it again for its own case.
     */
    @Before
    public void houseOfAManager() {
        IoTCloud.reset();
        HouseBean house = new HouseBean();
        house.setHouseId("house-1");
        house.setHouseName("My home");
        house.setRole(1);
        HouseBean.saveCheckHouseBean(RuntimeEnvironment.getApplication(), house);
    }

    @Test
    public void roomCreatedByNameWithAPictureAndTwoDevicesShowsInItsDetails() {
        // The create flow opens the name page with ADD_ROOM_TYPE_KEY set to 1. The rename test
        // instead opens it from the intent RoomSettingAct itself started.
        Activity name = open(AddRoomForNameAct.class, new Intent().putExtra("ADD_ROOM_TYPE_KEY", 1));
        ((EditText) name.findViewById(R.id.page_index_common_add_new_room_name_input_et)).setText("Office");
        right(name);

        Activity background = next(name, AddRoomForBackgroundAct.class);
        RecyclerView pictures = background.findViewById(R.id.page_index_add_room_for_background_rev);
        // Position 1 is the second picture, and the next page must receive its resource URI,
        // ending in page_index_room_bg_2, as SELECT_URL_KEY.
        pictures.findViewHolderForLayoutPosition(1).itemView.performClick();
        right(background);

        Activity select = next(background, AddRoomSelectEquipmentAct.class);
        assertEquals("android.resource://com.dalvolix.intelligent/drawable/page_index_room_bg_2",
                select.getIntent().getStringExtra("SELECT_URL_KEY"));
        RecyclerView devices = select.findViewById(R.id.add_room_select_equipment_rev);
        tick(devices, "sw1-01");
        tick(devices, "door-01");
        right(select);
        // right() has already drained the looper once; this second drain lets work posted during
        // the first finish before the index reads the rooms.
        idle();

        Activity index = open(IndexActivity.class, new Intent());
        RecyclerView rooms = index.findViewById(R.id.page_index_room_list_rev);
        BaseQuickAdapter<RoomBean, ?> roomAdapter = RoomPagesTest.<RoomBean>adapter(rooms);
        int office = indexOf(roomAdapter.getData(), "Office");
        assertTrue(office >= 0);
        assertEquals("android.resource://com.dalvolix.intelligent/drawable/page_index_room_bg_2",
                roomAdapter.getData().get(office).getRoomPicture());
        // The room's data index is shifted by the header count, because the index list's header
        // rows take the first layout positions.
        rooms.findViewHolderForLayoutPosition(office + roomAdapter.getHeaderLayoutCount()).itemView.performClick();

        Activity details = next(index, RoomDetailsAct.class);
        List<String> texts = AppRunner.texts(details.getWindow().getDecorView());
        // The rendered texts are passed as the failure message, so a missing device name shows
        // what the page did display.
        assertTrue(texts.toString(), texts.contains("Hall light") && texts.contains("Front door"));
        // Two devices were ticked, so the count label must be the format string filled with "2".
        assertEquals(String.format(details.getString(R.string.page_index_room_details_lable_1), "2"),
                ((android.widget.TextView) details.findViewById(R.id.page_index_room_details_count_tv)).getText().toString());
    }

    @Test
    public void roomSettingsRenameChangeDevicesAndGiveTheNameBack() {
        RoomBean bedroom = new RoomBean();
        bedroom.setRoomId("room-bed");
        bedroom.setRoomName("Bedroom");
        bedroom.setDeviceCount("3");
        // The room bean travels as a Serializable extra under ROOM_BEAN_KEY, the same key the
        // settings page later returns it under.
        Activity settings = open(RoomSettingAct.class, new Intent().putExtra("ROOM_BEAN_KEY", bedroom));

        settings.findViewById(R.id.page_index_room_setting_name_chenge_btn).performClick();
        // The settings page starts the name page for a result. The test opens that same intent and
        // hands the outcome back with receiveResult, as the framework would on return.
        Intent toName = shadowOf(settings).getNextStartedActivity();
        Activity rename = open(AddRoomForNameAct.class, toName);
        ((EditText) rename.findViewById(R.id.page_index_common_add_new_room_name_input_et)).setText("Den");
        right(rename);
        idle();
        shadowOf(settings).receiveResult(toName, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());

        settings.findViewById(R.id.page_index_room_setting_equiment_btn).performClick();
        Intent toDevices = shadowOf(settings).getNextStartedActivity();
        Activity select = open(AddRoomSelectEquipmentAct.class, toDevices);
        tick((RecyclerView) select.findViewById(R.id.add_room_select_equipment_rev), "plug-01");
        right(select);
        idle();
        // RESULT_OK is checked before the result is fed back, so a failed save fails here rather
        // than later as a missing device.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(settings).receiveResult(toDevices, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        ((RoomSettingAct) settings).back();
        Intent result = shadowOf(settings).getResultIntent();
        assertEquals("Den", result.getStringExtra("newRoomName"));
        assertEquals("Den", ((RoomBean) result.getSerializableExtra("ROOM_BEAN_KEY")).getRoomName());
        // Details are opened with the original bedroom bean, so "TV outlet" must come from the
        // room's stored devices after plug-01 was ticked.
        Activity details = open(RoomDetailsAct.class, new Intent().putExtra("ROOM_ITEM_KEY", bedroom));
        assertTrue(AppRunner.texts(details.getWindow().getDecorView()).contains("TV outlet"));
    }

    @Test
    public void deletedRoomLeavesTheIndex() {
        RoomBean hall = new RoomBean();
        hall.setRoomId("room-hall");
        hall.setRoomName("Hall");
        Activity settings = open(RoomSettingAct.class, new Intent().putExtra("ROOM_BEAN_KEY", hall));

        settings.findViewById(R.id.page_index_room_setting_del_tv).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("ROOM_DEL_KEY", false));
        Activity index = open(IndexActivity.class, new Intent());
        // indexOf returns -1 when no room is named Hall, so the deleted room must be gone from a
        // freshly built index.
        assertEquals(-1, indexOf(RoomPagesTest.<RoomBean>adapter((RecyclerView) index.findViewById(R.id.page_index_room_list_rev)).getData(), "Hall"));
    }

    @Test
    public void roomSettingsWithoutAHouseRefuseTheEditsInsteadOfCrashing() {
        HouseBean.removeCheckHouseBean(RuntimeEnvironment.getApplication());
        RoomBean hall = new RoomBean();
        hall.setRoomId("room-hall");
        hall.setRoomName("Hall");
        Activity settings = open(RoomSettingAct.class, new Intent().putExtra("ROOM_BEAN_KEY", hall));
        settings.findViewById(R.id.page_index_room_setting_name_chenge_btn).performClick();
        settings.findViewById(R.id.page_index_room_setting_equiment_btn).performClick();
        // Both edit buttons were clicked, yet neither started an activity. Without a house the
        // page refuses and shows the no-authority toast instead.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(settings.getString(R.string.page_index_room_setting_no_edit_authority), ShadowToast.getTextOfLatestToast());

        // without a room either, delete stays enabled, and confirming it tells that no room is given
        Activity bare = open(RoomSettingAct.class, new Intent());
        bare.findViewById(R.id.page_index_room_setting_del_tv).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(bare.getString(R.string.page_index_room_setting_no_room_message), ShadowToast.getTextOfLatestToast());
        // After the no-room message the page stays open instead of finishing.
        assertFalse(bare.isFinishing());
    }

    @Test
    public void roomsMovedAndSavedKeepTheirNewOrderOnTheIndex() {
        Activity index = open(IndexActivity.class, new Intent());
        List<RoomBean> rooms = new ArrayList<>(RoomPagesTest.<RoomBean>adapter((RecyclerView) index.findViewById(R.id.page_index_room_list_rev)).getData());
        // This is the starting order as the index shows it; the drag below changes it.
        assertEquals(Arrays.asList("Living room", "Bedroom", "Hall", "Study"), names(rooms));

        // The edit page takes the rooms as JSON under ROOM_LIST_KEY and answers under the same
        // key.
        Activity edit = open(RoomListEditAct.class, new Intent().putExtra("ROOM_LIST_KEY", JSON.toJSONString(rooms)));
        RecyclerView list = edit.findViewById(R.id.page_index_room_list_edit_act_rev);
        BaseItemDraggableAdapter<RoomBean, ?> drag = (BaseItemDraggableAdapter<RoomBean, ?>) list.getAdapter();
        // Hall sits at layout position 2. Calling the drag callbacks in start, move, end order
        // moves it onto position 0, so Living room, Bedroom, Hall, Study becomes Hall, Living
        // room, Bedroom, Study.
        RecyclerView.ViewHolder hall = list.findViewHolderForLayoutPosition(2);
        drag.onItemDragStart(hall);
        drag.onItemDragMoving(hall, list.findViewHolderForLayoutPosition(0));
        drag.onItemDragEnd(hall);
        right(edit);
        idle();

        List<RoomBean> back = JSON.parseArray(shadowOf(edit).getResultIntent().getStringExtra("ROOM_LIST_KEY"), RoomBean.class);
        assertEquals(Arrays.asList("Hall", "Living room", "Bedroom", "Study"), names(back));
        // A fresh index must show the same order, so the new order was stored and not only
        // returned.
        Activity again = open(IndexActivity.class, new Intent());
        assertEquals(Arrays.asList("Hall", "Living room", "Bedroom", "Study"),
                names(RoomPagesTest.<RoomBean>adapter((RecyclerView) again.findViewById(R.id.page_index_room_list_rev)).getData()));
    }

    private static <T extends Activity> Activity open(Class<T> type, Intent intent) {
        // The given intent is copied and re-targeted, so an intent taken from
        // getNextStartedActivity keeps its extras but opens the named type.
        Activity activity = Robolectric.buildActivity(type,
                new Intent(intent).setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        idle();
        AppRunner.layout(activity, 4000);
        return activity;
    }

    private static <T extends Activity> Activity next(Activity from, Class<T> type) {
        // Each call takes one intent from the page's queue of started activities, so two calls in
        // a row would see different intents.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(type, intent);
    }

    private static void right(Activity activity) {
        activity.getWindow().getDecorView().findViewWithTag("right").performClick();
        idle();
    }

    /**
     * Finds the device by iotId in the adapter's data, scrolls to it and lays the page out again
     * so its row is bound. It then clicks the row's check box, whose layout position is the data
     * index plus the header count. With no match it fails with an AssertionError naming the id.
     */
    private static void tick(RecyclerView devices, String iotId) {
        BaseQuickAdapter<EquipmentBean, ?> adapter = RoomPagesTest.<EquipmentBean>adapter(devices);
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (iotId.equals(adapter.getData().get(i).getIotId())) {
                devices.scrollToPosition(i);
                // The cast relies on the list's context being its Activity.
                AppRunner.layout((Activity) devices.getContext(), 4000);
                devices.findViewHolderForLayoutPosition(i + adapter.getHeaderLayoutCount()).itemView
                        .findViewById(R.id.add_room_select_equipment_item_check).performClick();
                return;
            }
        }
        throw new AssertionError("no device " + iotId);
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, ?> adapter(RecyclerView list) {
        // The element type is not checked here; a wrong T only fails later, where an item is used.
        return (BaseQuickAdapter<T, ?>) list.getAdapter();
    }

    private static int indexOf(List<RoomBean> rooms, String name) {
        // Returns the first room with that name, or -1 when none has it.
        return names(rooms).indexOf(name);
    }

    private static List<String> names(List<RoomBean> rooms) {
        List<String> out = new ArrayList<>();
        for (RoomBean r : rooms) out.add(r.getRoomName());
        return out;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
