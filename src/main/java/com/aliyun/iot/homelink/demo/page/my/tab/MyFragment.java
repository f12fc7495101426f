/*
 * Presenter for the personal tab. It fills in the user header and loads the house list, an
 * unread-message flag and a firmware-update flag, and it routes list-row clicks. loadData shows
 * the refresh indicator, sets isLoadingData and calls requestData, which fires three independent
 * requests. Only the house request hides the indicator and clears the flag, in each of its
 * callbacks. Becoming visible and onResume both re-run requestData while a view exists. The
 * message and firmware responses go through mHandler before touching the view.
 */
package com.aliyun.iot.homelink.demo.page.my.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.api.base.ResponseCallback;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragment;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentView;
import com.aliyun.iot.homelink.demo.page.my.constant.MineConstant;
import com.aliyun.iot.homelink.demo.page.my.data.HouseList;
import com.aliyun.iot.homelink.demo.page.my.house.HouseAct;
import com.aliyun.iot.homelink.demo.page.my.message.fragment.MessageCount;
import com.aliyun.iot.homelink.demo.page.my.utils.CacheManager;
import com.aliyun.iot.link.ui.component.LinkToast;

import org.json.JSONArray;
import org.json.JSONException;

public class MyFragment extends BaseFragment implements MyContract.Presenter {
    /**
     * Assigned in setView, so it is null until the view is built; the visibility and resume checks
     * test it for that reason.
     */
    MyContract.View mView;
    /**
     * Stored only after the request check, so setUserVisibleHint acts on its argument and onResume
     * acts on the last recorded value.
     */
    private boolean isVisibleToUser;
    /**
     * Set in loadData and cleared only by the house-list callbacks. It blocks repeat requests from
     * setUserVisibleHint, but onResume does not check it.
     */
    private boolean isLoadingData;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mView != null) {
            if (!isLoadingData) {
                requestData();
            }
        }
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面恢复时，若可见则重新获取数据
        if (isVisibleToUser && mView != null) {
            requestData();
        }
    }

    /**
     * 获取家庭列表
     */
    @Override
    public void loadHouses() {
        // Every outcome hides the refresh indicator and clears isLoadingData, so a failed call
        // does not leave the flag set.
        Api.getInstance().requestHouses(new ResponseCallback<HouseList>() {
            @Override
            public void onFail(Exception e) {
                mView.hideRefresh();
                isLoadingData = false;
            }

            @Override
            public void onFailNot200(String msg) {
                mView.hideRefresh();
                isLoadingData = false;
                // Only a non-200 reply shows its message to the user; an exception fails silently.
                LinkToast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public HouseList parseData(String data) {
                // fastjson maps the raw response string onto HouseList; its data list is what
                // reaches the view.
                return JSON.parseObject(data, HouseList.class);
            }

            @Override
            public void onSuccess(HouseList res) {
                mView.hideRefresh();
                // A null result or null data leaves the current list as it is. An empty list still
                // replaces it and hides the separator line.
                if (res != null) {
                    if (res.data != null) {
                        mView.updateHouses(res.data);
                        if (res.data.size() > 0) {
                            mView.showLine();
                        } else {
                            mView.hideLine();
                        }
                    }
                }

                isLoadingData = false;
            }
        });
    }

    /**
     * 是否有消息
     */
    @Override
    public void loadMsg() {
        // Failures are ignored, so the message red dot keeps its previous state.
        Api.getInstance().requestMessageCount(new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getCode() != 200) {
                            return;
                        }
                        MessageCount messageCount = JSON.parseObject(response.getData().toString(), MessageCount.class);
                        // The dot shows when the device and announcement counts sum above zero.
                        // For example, 0 and 2 shows it, while 0 and 0 hides it.
                        if (messageCount.getDevice() + messageCount.getAnnouncement() > 0) {
                            mView.showRedDotMsg();
                        } else {
                            mView.hideRedDotMsg();
                        }
                    }
                });
            }
        });
    }

    /**
     * 判断是否有最新的固件升级
     */
    @Override
    public void loadUpdate() {
        //获取当前选择的 houseId
        String houseId = CacheManager.loadIndexHouseId(getContext());
        // Without a stored house id, no firmware request is sent and the setting dot stays as it
        // is.
        if (TextUtils.isEmpty(houseId)) {
            return;
        }

        Api.getInstance().requestGetFirmware(houseId, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ioTResponse.getCode() != 200) {
                            return;
                        }

                        try {
                            // The response data is parsed as a JSON array. Any entry shows the
                            // setting dot, while an empty array or unparsable data hides it.
                            if (new JSONArray(ioTResponse.getData().toString()).length() > 0) {
                                mView.showRedDotSetting();
                            } else {
                                mView.hideRedDotSetting();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.hideRedDotSetting();
                        }
                    }
                });
            }
        });
    }

    /**
     * Item点击
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        // Row positions assume one leading row, then the houses, then the message and setting
        // rows. With 3 houses, 0 is ignored, 1 to 3 open a house, 4 opens messages and 5 opens
        // settings; any other position goes to toHouseDetail.
        int houseCount = ((MyContract.View) mBaseView).getHouseCount();
        //不处理第一项
        if (position == 0) {

        } else if (houseCount + 1 == position) {
            //消息列表被点击
            onClickMsg();
        } else if (houseCount + 2 == position) {
            //设置被点击
            onClickSetting();
        } else {
            //点击某一项家庭选择
            toHouseDetail(position);
        }
    }

    /**
     * 跳转到某一项家庭详情
     *
     * @param position
     */
    @Override
    public void toHouseDetail(int position) {
        // Subtracts one to skip the leading row; when getHouseItem returns null, nothing is
        // opened.
        HouseList.House item = mView.getHouseItem(position - 1);
        if (item != null) {
            Intent intent = new Intent(getContext(), HouseAct.class);
            // The house id, name and role are passed as extras under these keys.
            intent.putExtra("houseId", item.houseId);
            intent.putExtra("houseName", item.houseName);
            intent.putExtra("role", item.role);
            // REQUEST_CODE_TO_HOUSE marks results returning from the house detail screen.
            startActivityForResult(intent, MineConstant.REQUEST_CODE_TO_HOUSE);
        }
    }

    /**
     * 消息列表
     */
    @Override
    public void onClickMsg() {
        Router.getInstance().toUrl(getContext(), "hld://message");
    }

    /**
     * 设置列表
     */
    @Override
    public void onClickSetting() {
        Router.getInstance().toUrl(getContext(), "hld://setting");
    }

    @Override
    public BaseFragmentView setView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The created view is kept in mView, which the presenter methods call directly.
        mView = new MyView(this, inflater, container, savedInstanceState);
        return mView;
    }

    @Override
    public void initBundle(Bundle initBundle) {

    }

    @Override
    public void loadData() {
        // The display name falls back to the phone number when the nickname is empty.
        UserInfo userInfo = LoginBusiness.getUserInfo();
        if (userInfo != null) {
            ((MyContract.View) mBaseView).updateUser(userInfo.userAvatarUrl,
                    TextUtils.isEmpty(userInfo.userNick) ? userInfo.userPhone : userInfo.userNick);
        }
        mView.showRefresh();
        // Set before requestData so that a visibility change during loading does not start a
        // second round.
        isLoadingData = true;
        requestData();
    }

    /**
     * The three requests run independently, and their callbacks may arrive in any order.
     */
    private void requestData() {
        //获取家庭列表
        loadHouses();
        //判断是否有最新的消息
        loadMsg();
        //判断是否有最新的固件升级
        loadUpdate();
    }
}
