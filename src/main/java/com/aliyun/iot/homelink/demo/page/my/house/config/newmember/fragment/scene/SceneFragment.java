/*
 * Loads a house's scenes and lets the user pick some of them, acting as presenter for a SceneView
 * that it creates in setView. loadData fetches scenes for the house id from the arguments, clears
 * every scene's enable flag and hands the list to the view. Each tap flips one scene's flag and
 * refreshes its row, and getSelectedIds collects the ids of flagged scenes, so the enable flag
 * serves as the selection mark. loadData, onItemClick and getSelectedIds all dereference mView, so
 * setView must run before any of them.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.newmember.fragment.scene;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragment;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentView;
import com.aliyun.iot.homelink.demo.page.my.data.SceneList;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景
 */
public class SceneFragment extends BaseFragment implements SceneContract.Presenter {
    /**
     * Only ARG_HOUSE_ID is written and read.
     */
    private static final String ARG_HOUSE_ID = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private String mHouseId;

    SceneContract.View mView;


    /**
     * The house id travels in the arguments bundle, so it is restored with the fragment and read
     * back in initBundle.
     */
    public static SceneFragment newInstance(String houseId) {
        SceneFragment fragment = new SceneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HOUSE_ID, houseId);
        fragment.setArguments(args);
        return fragment;
    }

    public SceneFragment() {
        // Required empty public constructor
    }

    @Override
    public void initBundle(@Nullable Bundle bundle) {
        // With no bundle, mHouseId stays null and is still passed to the request.
        if (bundle != null) {
            mHouseId = bundle.getString(ARG_HOUSE_ID);
        }
    }

    @Override
    public BaseFragmentView setView(Context context, LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = new SceneView(this, inflater, container, savedInstanceState);
        return mView;
    }

    @Override
    public void loadData() {
        mView.showRefresh();
        Api.getInstance().requestHouseScene(mHouseId, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                // Like onResponse, posts to mHandler before touching the view.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideRefresh();
                        ExceptionToast.toastNetworkException(getContext(), e);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideRefresh();
                        // Any code other than 200 shows the server's localized message and leaves
                        // the current list as it was.
                        if (ioTResponse.getCode() != 200) {
                            LinkToast.makeText(getContext(), ioTResponse.getLocalizedMsg(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        SceneList sl = JSON.parseObject(ioTResponse.getData().toString(), SceneList.class);
                        if (sl.scenes != null) {
                            // Clearing enable makes every scene start unselected, whatever the
                            // server sent.
                            for (int i = 0, len = sl.scenes.size(); i < len; i++) {
                                sl.scenes.get(i).setEnable(false);
                            }

                        }
                        // A response without scenes passes null to the view.
                        mView.refreshSceneList(sl.scenes);
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(int position, SceneList.Scene scene) {
        // Flips the flag on the object passed in, then asks the view to rebind the row at
        // position.
        scene.setEnable(!scene.isEnable());

        mView.updateItem(position);
    }

    public ArrayList<String> getSelectedIds() {
        // Returns an empty list, never null, when the view has no data or nothing is selected. For
        // example, scenes A (selected), B and C (selected) give [A's id, C's id].
        List<SceneList.Scene> scenes = mView.getDatas();
        ArrayList<String> ids = new ArrayList<String>();
        if (scenes != null) {
            int len = scenes.size();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    SceneList.Scene s = scenes.get(i);
                    if (s.isEnable()) {
                        ids.add(s.getId());
                    }
                }
            }
        }
        return ids;
    }
}
