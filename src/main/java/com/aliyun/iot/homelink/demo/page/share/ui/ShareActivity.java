/*
 * Hosts the share screen: reads the group, room and name extras from the launching intent, picks
 * house or room sharing, and wires a ShareViewPresenter to the single ShareFragment.
 */
package com.aliyun.iot.homelink.demo.page.share.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.aliyun.iot.homelink.demo.page.R;

public class ShareActivity extends AppCompatActivity {

    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_HOUSE_NAME = "houseName";
    public static final String KEY_ROOM_NAME = "roomName";

    private ShareFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);

        String groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        String roomId = getIntent().getStringExtra(KEY_ROOM_ID);
        String houseName = getIntent().getStringExtra(KEY_HOUSE_NAME);
        String roomName = getIntent().getStringExtra(KEY_ROOM_NAME);

        //分享房间信息
        String shareBizType;
        // A missing room id means the whole house is shared; with a room id, a missing room name
        // falls back to a fixed label.
        if(roomId == null){
            shareBizType = "HOUSE_SHARE";
        }else{
            shareBizType = "ROOM_SHARE";
            if(roomName == null){
                roomName = "房间内";
            }

        }

        // After recreation the fragment manager has already restored the tagged fragment, so it is
        // looked up instead of added twice; a fresh presenter is still built for it on every
        // onCreate.
        if (getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getSimpleName()) == null) {
            fragment = new ShareFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, ShareFragment.class.getSimpleName())
                    .disallowAddToBackStack()
                    .commit();
        } else {
            // 恢复时复用已存在的 fragment
            fragment = (ShareFragment) getSupportFragmentManager()
                    .findFragmentByTag(ShareFragment.class.getSimpleName());
        }

        new ShareViewPresenter(shareBizType, groupId, roomId, houseName, roomName, fragment);
    }
}
