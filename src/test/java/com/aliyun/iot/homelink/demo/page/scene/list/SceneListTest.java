/*
 * Drives the scene list page against a cloud reset before each test. It covers firing a scene and
 * reading its run log, saving a dragged order, adding and renaming through the editor, computing
 * order changes, the rules that block a fire, and falling back to the saved house when no group id
 * is passed. Most UI tests build the page through open(), which saves a current house and keeps
 * the controller in a static field so edit() can pause and resume the list. The main looper is
 * idled after each action so posted work lands before asserting.
 */
package com.aliyun.iot.homelink.demo.page.scene.list;

import android.app.Activity;
import com.dalvolix.intelligent.AppRunner;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aliyun.iot.homelink.demo.page.scene.R;
import com.aliyun.iot.homelink.demo.page.scene.entities.Order;
import com.aliyun.iot.homelink.demo.page.scene.entities.Scene;
import com.aliyun.iot.homelink.demo.page.scene.log.LogListActivity;
import com.dalvolix.intelligent.activity.scene.SceneListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import demo.homelink.iot.demo.index.entitys.HouseBean;
import standin.iotcloud.IoTCloud;
import standin.plugin.SceneActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneListTest {
    /**
     * Controller of the list most recently built by open(); edit() pauses and resumes that list
     * through it, so edit() must follow open() in the same test.
     */
    private static ActivityController<SceneListActivity> controller;

    @Before
    public void freshCloud() {
        // Clears scenes, device properties and logs changed by one test so they cannot leak into
        // the next.
        IoTCloud.reset();
    }

    @Test
    public void firedSceneRunsOnItsDevicesAndShowsInItsLogs() throws Exception {
        Activity activity = open("house-1", 1);
        SceneAdapter adapter = adapter(activity);
        // Names come from adapter data in the order the cloud listed them.
        assertEquals(Arrays.asList("Back home", "Leave home"), names(adapter));

        circle(activity, 0).performClick();
        // idleFor advances the looper clock by one second, so callbacks the fire posted with a
        // delay also run, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The fired scene's action shows as PowerSwitch_2 reading 1 on sw3-01.
        assertEquals(1, IoTCloud.getInstance().property("sw3-01", "PowerSwitch_2"));
        activity.findViewById(R.id.log).performClick();
        Intent logs = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogListActivity.class.getName(), logs.getComponent().getClassName());
        // Robolectric does not launch a started activity by itself, so the log page is built from
        // the captured intent.
        Activity logList = Robolectric.buildActivity(LogListActivity.class, logs).setup().get();
        idle();
        List<String> texts = com.dalvolix.intelligent.AppRunner.texts(logList.getWindow().getDecorView());
        // Scene name and result are read as the first and second texts after the log heading, so
        // this depends on the log page's view order.
        assertEquals("Back home", texts.get(texts.indexOf("执行日志") + 1));
        assertEquals(logList.getString(R.string.log_result_succeed), texts.get(texts.indexOf("执行日志") + 2));
    }

    @Test
    public void draggedOrderSavedIsTheOrderTheCloudListsNext() throws Exception {
        Activity activity = open("house-1", 1);
        SceneAdapter adapter = adapter(activity);
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // Layout positions are shifted by the header count, so these are the first two scene rows,
        // not the header.
        RecyclerView.ViewHolder first = list.findViewHolderForLayoutPosition(adapter.getHeaderLayoutCount());
        RecyclerView.ViewHolder second = list.findViewHolderForLayoutPosition(adapter.getHeaderLayoutCount() + 1);

        // Calls the adapter's drag callbacks in the order a real drag fires them (start, move onto
        // the second row, end), which swaps the two scenes and brings up the order bar.
        adapter.onItemDragStart(first);
        adapter.onItemDragMoving(first, second);
        adapter.onItemDragEnd(first);
        assertTrue(activity.findViewById(R.id.orderBar).isShown());
        // Save sends the new order; once idled, the title bar showing again means the page has
        // left order mode.
        activity.findViewById(R.id.save).performClick();
        idle();

        assertTrue(activity.findViewById(R.id.titleBar).isShown());
        // Refreshing reloads from the cloud, so the swapped names prove the order was stored there
        // and not only in the adapter.
        fragment(activity).refresh();
        idle();
        assertEquals(Arrays.asList("Leave home", "Back home"), names(adapter));
    }

    @Test
    public void theSceneEditorAddsASceneOrRenamesATappedOneAndTheListShowsItOnReturn() throws Exception {
        Activity activity = open("house-1", 1);
        // The add button starts the editor; edit() follows that start, saves the name and resumes
        // the list.
        activity.findViewById(R.id.add).performClick();
        edit(activity, "Movie night");
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // Tapping the first scene row opens the editor for that scene, which is then renamed.
        list.findViewHolderForLayoutPosition(adapter(activity).getHeaderLayoutCount()).itemView.performClick();
        edit(activity, "Home again");
        // The rename keeps its first place and the added scene comes last.
        assertEquals(Arrays.asList("Home again", "Leave home", "Movie night"), names(adapter(activity)));
    }

    @Test
    public void orderListNamesEachMovedSceneWithItsOldAndNewPlace() {
        Scene a = scene("a"), b = scene("b"), c = scene("c"), d = scene("d");
        // Old order a,b,c,d against new order c,a,b,d gives a 0→1, b 1→2 and c 2→0. d stays at 3
        // and gets no entry, so there are three entries, listed in old order.
        List<Order> orders = new SceneListFragment().getOrderList(Arrays.asList(a, b, c, d), Arrays.asList(c, a, b, d));

        assertEquals(3, orders.size());
        assertOrder(orders.get(0), "a", 0, 1);
        assertOrder(orders.get(1), "b", 1, 2);
        assertOrder(orders.get(2), "c", 2, 0);
    }

    @Test
    public void onlyAnEnabledSceneThatIsOnFiresAndOneAtATime() throws Exception {
        Activity activity = open("house-1", 1);
        SceneAdapter adapter = adapter(activity);
        // The scene is disabled in adapter data only, so just the click handler's check is
        // exercised.
        adapter.getData().get(1).enable = false;

        circle(activity, 1).performClick();
        idle();
        assertEquals(activity.getString(R.string.hint_scene_disable), ShadowToast.getTextOfLatestToast());
        adapter.getData().get(1).enable = true;
        // Enabled again but with status OFF, the click must give the offline hint; plug-01's
        // PowerSwitch is then expected to read 1.
        adapter.getData().get(1).status = SceneItemViewHolder.OFF;
        circle(activity, 1).performClick();
        idle();
        assertEquals(activity.getString(R.string.hint_scene_offline), ShadowToast.getTextOfLatestToast());
        assertEquals(1, IoTCloud.getInstance().property("plug-01", "PowerSwitch"));

        // Two clicks with no idle between them: the first fire is still pending, so the second
        // must get the already-firing hint.
        circle(activity, 0).performClick();
        circle(activity, 0).performClick();
        assertEquals(activity.getString(R.string.hint_scene_being_firing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAGroupTheFirstHouseAndItsRoleAreShown() throws Exception {
        // No group id extra is passed here, so the page has to take the house from the saved
        // current house; with role 1 the add button and one header are expected.
        HouseBean house = new HouseBean();
        house.setHouseId("house-1");
        house.setRole(1);
        HouseBean.saveCheckHouseBean(RuntimeEnvironment.getApplication(), house);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneListActivity.class);
        Activity activity = Robolectric.buildActivity(SceneListActivity.class, intent).setup().get();
        idle();
        AppRunner.layout(activity, 1920);

        assertEquals(Arrays.asList("Back home", "Leave home"), names(adapter(activity)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add).getVisibility());
        assertEquals(1, adapter(activity).getHeaderLayoutCount());
    }

    /**
     * Only the id is set, which is all the order assertions compare.
     */
    private static Scene scene(String id) {
        Scene s = new Scene();
        s.id = id;
        return s;
    }

    private static void assertOrder(Order order, String sceneId, int from, int to) {
        assertEquals(sceneId, order.sceneId);
        assertEquals(from, order.fromOrder);
        assertEquals(to, order.toOrder);
    }

    /**
     * The role given here is stored on the saved house. setup() brings the page to resumed, idle()
     * lets the first load finish, and the forced layout makes rows exist for the view-holder
     * lookups.
     */
    private static Activity open(String groupId, int role) throws Exception {
        HouseBean house = new HouseBean();
        house.setHouseId(groupId);
        house.setHouseName("My home");
        house.setRole(role);
        HouseBean.saveCheckHouseBean(RuntimeEnvironment.getApplication(), house);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneListActivity.class)
                .putExtra(SceneListActivity.KEY_GROUP_ID, groupId);
        controller = Robolectric.buildActivity(SceneListActivity.class, intent).setup();
        Activity activity = controller.get();
        idle();
        AppRunner.layout(activity, 1920);
        return activity;
    }

    /** In the scene editor the list started: types a name, saves, and returns to the list. */
    private static void edit(Activity activity, String name) {
        // getNextStartedActivity removes the intent from the queue, so each edit() consumes
        // exactly one start made by the list.
        Intent started = shadowOf(activity).getNextStartedActivity();
        SceneActivity editor = AppRunner.follow(started, SceneActivity.class);
        idle();
        editor.name.setText(name);
        editor.save.performClick();
        idle();
        assertTrue(editor.isFinishing());
        // Pause then resume replays the return from the editor, so the list's resume path runs and
        // its reload is idled before the next assertion.
        controller.pause().resume();
        idle();
    }

    static void idle() {
        // Runs the tasks already due on the main looper without moving its clock; delayed tasks
        // need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SceneListFragment fragment(Activity activity) {
        // The fragment's container id comes from the activity's own resources, not the scene
        // module's R.
        return (SceneListFragment) ((SceneListActivity) activity).getSupportFragmentManager()
                .findFragmentById(com.dalvolix.intelligent.R.id.fl_scene);
    }

    private static SceneAdapter adapter(Activity activity) {
        return (SceneAdapter) ((RecyclerView) activity.findViewById(R.id.recycleView)).getAdapter();
    }

    private static View circle(Activity activity, int index) {
        SceneAdapter adapter = adapter(activity);
        // Adds the header count so that index 0 means the first scene, then takes the circle view
        // from that laid-out row.
        return adapter.getViewByPosition((RecyclerView) activity.findViewById(R.id.recycleView),
                index + adapter.getHeaderLayoutCount(), R.id.circleView);
    }

    private static List<String> names(SceneAdapter adapter) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's backing list, so edits to its data show here even before rows are
        // rebound.
        for (Scene s : adapter.getData()) out.add(s.name);
        return out;
    }
}
