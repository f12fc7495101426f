package com.dalvolix.intelligent.local;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.dalvolix.intelligent.local.fragment.PickupFragment;

/**
 * Test host of the voice tab while the main screen (which holds it as a pager page) is not in:
 * it shows PickupFragment and selects it as the main screen's pager does (setUserVisibleHint), which
 * starts the gateway search. The runner starts it with -Dstart=com.dalvolix.intelligent.local.VoiceTabHost.
 */
public class VoiceTabHost extends FragmentActivity {
    public PickupFragment tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VoiceTestBase.lanUp(getApplication());
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.custom);
        setContentView(content);
        tab = PickupFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(android.R.id.custom, tab).commitNow();
        tab.setUserVisibleHint(true);
    }
}
