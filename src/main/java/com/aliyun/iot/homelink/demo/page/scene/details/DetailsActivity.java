/*
 * Shows why one scene run failed: the failed actions of the log, read from the failed-log API,
 * each with its device and the reason. LogListFragment opens it for a failed log entry.
 */
package com.aliyun.iot.homelink.demo.page.scene.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.homelink.demo.page.scene.R;
import com.aliyun.iot.homelink.demo.page.scene.Utils;
import com.aliyun.iot.homelink.demo.page.scene.api.DetailsResponse;
import com.aliyun.iot.homelink.demo.page.scene.api.ResponseCallback;
import com.aliyun.iot.homelink.demo.page.scene.data.SceneRepository;
import com.aliyun.iot.homelink.demo.page.scene.entities.Detail;
import com.aliyun.iot.link.ui.component.LinkToast;

public class DetailsActivity extends AppCompatActivity {

    /**
     * Only page 1 is asked for, so no more than 50 failed actions are ever shown.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * @param groupId 组 id
     * @param logId   失败日志 id
     * @param sceneId 场景 id
     * @param time    日志时间
     */
    public static void start(Context context, String groupId, String logId, String sceneId, long time) {
        // These keys are the ones onCreate reads back; a key renamed on only one side arrives as
        // null, or as 0 for time.
        Intent starter = new Intent(context, DetailsActivity.class);
        starter.putExtra("groupId", groupId);
        starter.putExtra("logId", logId);
        starter.putExtra("sceneId", sceneId);
        starter.putExtra("time", time);
        context.startActivity(starter);
    }

    /**
     * Rows are added to this container directly, one inflated view per failed action, with no
     * adapter.
     */
    private ViewGroup list;
    private View empty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_activity);

        list = findViewById(R.id.list);
        empty = findViewById(R.id.empty);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // Only groupId is checked. A start without it throws NullPointerException here before any
        // request is sent, while a missing logId or sceneId is passed on as null.
        String groupId = Utils.checkNotNull(intent.getStringExtra("groupId"));
        // Asks for page 1 of PAGE_SIZE entries; time falls back to 0 when the extra is missing.
        SceneRepository.getInstance().requestFailedLogs(groupId, intent.getStringExtra("logId"),
                intent.getStringExtra("sceneId"), 1, PAGE_SIZE, intent.getLongExtra("time", 0),
                new ResponseCallback<DetailsResponse>() {
                    @Override
                    public void onSuccess(DetailsResponse response) {
                        showDetails(response);
                    }

                    @Override
                    public void onFail(String error) {
                        // A failure only shows the error text, so the list and empty view stay as
                        // the layout left them.
                        LinkToast.makeText(DetailsActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showDetails(DetailsResponse response) {
        // Cleared first so that a second response replaces the rows instead of adding to them.
        list.removeAllViews();
        // A null list counts as empty, and either one shows the empty view instead of rows.
        boolean none = response.details == null || response.details.isEmpty();
        empty.setVisibility(none ? View.VISIBLE : View.GONE);
        if (none) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Detail detail : response.details) {
            // Inflated against the container but not attached, so it gets the container's layout
            // params. Its name is the nickname, or the product name when the nickname is null or
            // empty, and its reason is the server's message.
            View row = inflater.inflate(R.layout.details_list_item, list, false);
            ((TextView) row.findViewById(R.id.name)).setText(TextUtils.isEmpty(detail.nickName)
                    ? detail.productName : detail.nickName);
            ((TextView) row.findViewById(R.id.reason)).setText(detail.message);
            list.addView(row);
        }
    }
}
