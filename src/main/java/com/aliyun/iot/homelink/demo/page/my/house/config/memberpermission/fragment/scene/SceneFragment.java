/*
 * Presenter for the scene permission tab. It reads house id, member and role from its arguments,
 * requests the scenes bound to that member, and hands the parsed list to the SceneView it creates.
 * Each scene's checked flag starts equal to its accessible flag, and clicks flip only checked.
 * generateScenes can then diff the two and emit entries for changed scenes alone. Network
 * callbacks are posted to mHandler before touching the view, and setView must run before loadData
 * because loadData uses mView.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.memberpermission.fragment.scene;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragment;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentView;
import com.aliyun.iot.homelink.demo.page.my.data.HouseMemberList;
import com.aliyun.iot.homelink.demo.page.my.data.SceneOwnList;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.util.List;

public class SceneFragment extends BaseFragment implements SceneContract.Presenter {
    /**
     * Bundle keys shared by newInstance and initBundle; both sides must use the same constants.
     */
    private static final String ARG_HOUSE_ID = "param1";
    private static final String ARG_MEMBER = "param2";
    private static final String ARG_ROLE = "param3";

    private String mHouseId;
    private HouseMemberList.HouseMember mUser;
    private int mRole;

    SceneContract.View mView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param houseId house id.
     * @param member house member.
     * @param role role.
     * @return A new instance of fragment SceneFragment.
     */
    public static SceneFragment newInstance(String houseId, HouseMemberList.HouseMember member, int role) {
        SceneFragment fragment = new SceneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HOUSE_ID, houseId);
        args.putSerializable(ARG_MEMBER, member);
        args.putInt(ARG_ROLE,role);
        fragment.setArguments(args);
        return fragment;
    }

    public SceneFragment() {
        // Required empty public constructor
    }

    @Override
    public void initBundle(Bundle bundle) {
        // A null bundle leaves every field at its default.
        if (bundle!=null){
            mHouseId = bundle.getString(ARG_HOUSE_ID);
            mRole = bundle.getInt(ARG_ROLE);
            mUser = (HouseMemberList.HouseMember) bundle.getSerializable(ARG_MEMBER);
        }
    }

    @Override
    public BaseFragmentView setView(Context mCtx, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view created here is what every other method of this presenter talks to through
        // mView.
        mView = new SceneView(this,inflater,container,savedInstanceState);
        return mView;
    }

    @Override
    public void loadData() {
        mView.showRefresh();
        // The request is keyed by the house id and the identityId of the member read in
        // initBundle.
        Api.getInstance().requestHouseSceneMemberBind(mHouseId, mUser.identityId, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ExceptionToast.toastNetworkException(getContext(),e);
                        mView.hideRefresh();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                // The response is handled on the handler's thread because it updates views. The
                // failure path above takes the same hop.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideRefresh();
                        // The refresh indicator is hidden first in both branches. Only code 200 is
                        // parsed; any other code shows the response's localized message and leaves
                        // the list unchanged.
                        if (ioTResponse.getCode()==200){
                            SceneOwnList data = JSON.parseObject(ioTResponse.getData().toString(),SceneOwnList.class);
                            for (SceneOwnList.SceneOwn item:data.data){
                                // Seeding checked from accessible makes the freshly loaded list
                                // the baseline, so a save right after loading yields an empty
                                // array.
                                item.setChecked(item.isAccessible());
                            }
                            mView.refreshSceneList(data.data);
                        }else{
                            LinkToast.makeText(getContext(), ioTResponse.getLocalizedMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(int position, SceneOwnList.SceneOwn item) {
        // Only checked flips; accessible keeps the server's value, which is the baseline
        // generateScenes compares against.
        item.setChecked(!item.isChecked());
        mView.updateItem(position);
    }

    /**
     * 生成保存请求的数据
     */
    public JSONArray generateScenes() {
        // Example: scene A accessible and unchecked gives {sceneId:A, operation:0}, and scene B
        // not accessible but checked gives operation 1. Scenes whose two flags match are left out,
        // and a null or empty list gives an empty array.
        List<SceneOwnList.SceneOwn> list = mView.getDatas();
        JSONArray array = new JSONArray();
        if (list==null || list.size() == 0) {
            return new JSONArray(0);
        }

        for (int i=0;i<list.size();i++){
            SceneOwnList.SceneOwn data = list.get(i);

            if (data.isChecked() && !data.isAccessible()){//本次应选中,之前是未选中的
                array.add(generateDeviceRequestItem(data.getSceneId(),1));
            }else if (!data.isChecked() && data.isAccessible()){//本次未选中，之前是选中的
                array.add(generateDeviceRequestItem(data.getSceneId(),0));
            }
        }
        return array;
    }

    /**
     * Builds one payload entry pairing the scene id with the operation value chosen by
     * generateScenes.
     */
    private JSONObject generateDeviceRequestItem(String id,int operation){
        JSONObject object = new JSONObject();
        object.put("sceneId",id);
        object.put("operation",operation);
        return object;
    }

}
