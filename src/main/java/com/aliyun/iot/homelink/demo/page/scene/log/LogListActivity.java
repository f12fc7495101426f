/*
 * Hosts the log list: start launches it with a groupId extra, and onCreate builds a
 * LogListFragment and a LogListPresenter, then adds the fragment to fragment_container.
 */
package com.aliyun.iot.homelink.demo.page.scene.log;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.aliyun.iot.homelink.demo.page.scene.R;
import com.aliyun.iot.homelink.demo.page.scene.Utils;
import com.aliyun.iot.homelink.demo.page.scene.data.SceneRepository;

public class LogListActivity extends AppCompatActivity {

    /**
     * @param context 上下文，用于启动 Activity
     * @param groupId 组 id
     */
    public static void start(Context context, String groupId) {
        Intent starter = new Intent(context, LogListActivity.class);
        // If an instance already exists in the task, the activities above it are cleared and that
        // instance gets the intent, so no second copy is created.
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        starter.putExtra("groupId", groupId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.log_list_activity);

        String groupId = getIntent() != null ? getIntent().getStringExtra("groupId") : null;

        LogListFragment fragment;

        // The fragment and presenter are built only on first creation; a non-null saved state
        // skips this whole block.
        if (savedInstanceState == null) {
            fragment = new LogListFragment();

            //groupId 非 null
            Utils.checkNotNull(groupId);
            // The presenter wires itself into the fragment through setPresenter, so no reference
            // is kept here. The current time becomes the log query timestamp.
            new LogListPresenter(SceneRepository.getInstance(),
                    fragment, groupId, System.currentTimeMillis());

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, LogListFragment.class.getSimpleName())
                    .disallowAddToBackStack()
                    .commit();
        }

    }

}
