package com.dalvolix.intelligent.local;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.local.model.Device;
import com.github.lzyzsd.circleprogress.DonutProgress;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The voice tab against the gateway stand-in: panels and voiceprints, enrolment, smart-config. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTabTest extends VoiceTestBase {

    /** Finds and connects the gateway by itself, then shows the seeded panels and voiceprints. */
    static VoiceTabHost openTab() throws Exception {
        // the last test's discovery holds the reply port for its 6 s of probes
        waitFor(() -> portIsFree(standin.gateway.LanGateway.REPLY_PORT));
        VoiceTabHost host = setup(VoiceTabHost.class, null);
        ViewPager pager = host.findViewById(R.id.view_pager);
        GridView grid = host.findViewById(R.id.lv_pickup_voicelist);
        waitFor(() -> pager.getAdapter().getCount() == 3 && grid.getAdapter().getCount() == 2
                && "设备在线".contentEquals(((TextView) host.tab.getChildFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.tv_pickup_isonline)).getText()));
        return host;
    }

    static String voiceprintName(GridView grid, int i) throws Exception {
        Device d = (Device) grid.getAdapter().getItem(i);
        return new JSONObject(d.getUnits().get(0).getValues().toString()).optString("dsp");
    }

    @Test
    public void showsThePanelsAndTheVoiceprintsOfThePanelShown() throws Exception {
        VoiceTabHost host = openTab();
        GridView grid = host.findViewById(R.id.lv_pickup_voicelist);
        assertEquals("爸爸", voiceprintName(grid, 0));
        assertEquals("妈妈", voiceprintName(grid, 1));
        // the second panel has a name of its own and is offline: a page of its own, then its voiceprint
        ((ViewPager) host.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("小明", voiceprintName(grid, 0));
    }

    @Test
    public void aVoiceprintRowBoundAgainShowsItsOwnName() throws Exception {
        VoiceTabHost host = openTab();
        GridView grid = host.findViewById(R.id.lv_pickup_voicelist);
        // the grid shows both rows; the second is bound once more, as a later layout does
        TextView name = grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_common_voice_name);
        assertEquals("妈妈", name.getText().toString());
    }

    @Test
    public void thePanelPagesComeBackWhenTheScreenIsRecreated() throws Exception {
        openTab();
        VoiceTabHost again = (VoiceTabHost) opened.get(opened.size() - 1).recreate().get();
        idle();
        // the first panel's page, restored with the tab that held it, shows that panel again
        android.support.v4.app.Fragment restored = again.getSupportFragmentManager().getFragments().get(0);
        TextView name = restored.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.pickup_name);
        assertEquals("你的小良", name.getText().toString());
    }

    @Test
    public void enrolsANewVoiceprintOnThePanel() throws Exception {
        VoiceTabHost host = openTab();
        host.findViewById(R.id.add_user_voice).performClick();
        ((EditText) dialogView(R.id.ed_voice_edit)).setText("奶奶");
        dialogView(R.id.bt_sure_add).performClick();
        GridView grid = host.findViewById(R.id.lv_pickup_voicelist);
        waitFor(() -> "采集成功".contentEquals(((TextView) dialogView(R.id.tv_title)).getText()));
        waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals("奶奶", voiceprintName(grid, 2));
        assertEquals("奶奶", onGateway("0601124b0018e2a50003").getString("dsp"));
    }

    /** The cloud's names of the house's gateway devices, then its scenes as rules, sent to the gateway. */
    @Test
    public void syncsTheCloudNamesAndScenesToTheGateway() throws Exception {
        VoiceTabHost host = openTab();
        ShadowToast.reset();
        host.findViewById(R.id.sync_devname).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_sure).performClick();
        waitFor(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Hall light", onGateway("0101124b0018e2a00001").getString("dn"));
        assertEquals("Living curtain", onGateway("0101124b0018e2a00006").getString("dn"));

        ShadowToast.reset();
        host.findViewById(R.id.sync_scene).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_sure).performClick();
        waitFor(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject back = null;
        for (int i = 0; i < gateway.rules().length(); i++) {
            if ("Back home".equals(gateway.rules().getJSONObject(i).optString("name"))) back = gateway.rules().getJSONObject(i);
        }
        assertEquals(2, gateway.rules().length());
        // "Back home" turns on two gangs of the living-room switch (the AC is no gateway device)
        assertEquals("0101124b0018e2a00003", back.getJSONArray("act").getJSONObject(0).getString("id"));
        assertEquals(2, back.getJSONArray("act").getJSONObject(1).getInt("ep"));
    }

    @Test
    public void putsAPanelOnWiFi() throws Exception {
        VoiceTabHost host = openTab();
        ViewPager pager = host.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        idle();
        host.tab.getChildFragmentManager().getFragments().get(2).getView().findViewById(R.id.cv_getnet_view).performClick();
        ((EditText) dialogView(R.id.ed_voice_edit)).setText("DalvolixHome");
        ((EditText) dialogView(R.id.ed_voice_password)).setText("home2026");
        dialogView(R.id.bt_sure_add).performClick();
        assertEquals("请按下语音面板的配网按钮", ((TextView) dialogView(R.id.tv_describe)).getText().toString());
        dialogView(R.id.bt_sure_next_addnet).performClick();
        DonutProgress progress = (DonutProgress) dialogView(R.id.donut_progress);
        waitFor(() -> "配网成功".equals(progress.getText()));
        assertEquals(100, progress.getProgress());
        Thread.sleep(1500);
        idle();
        // sending and listening stopped on the answer: nothing overwrites the success
        assertEquals("配网成功", progress.getText());
        assertTrue(progress.isShown() || progress.getVisibility() == android.view.View.VISIBLE);
    }
}
