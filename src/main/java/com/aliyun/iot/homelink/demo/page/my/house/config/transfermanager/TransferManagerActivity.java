/*
 * Runs the screen for handing a house's manager role to another member, and acts as the presenter
 * for TransferManagerView. It reads houseId from the launch Uri and pages through the house's
 * members 20 at a time. It drops managers from each page and hands the remaining members to the
 * view. Picking a row moves the check mark in the adapter and opens a confirm dialog. Confirming
 * calls the transfer API and, on a 200 reply, returns RESULT_OK and closes the screen.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.transfermanager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.api.base.ResponseCallback;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivity;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityView;
import com.aliyun.iot.homelink.demo.page.my.data.HouseMemberList;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.util.Iterator;
import java.util.List;

public class TransferManagerActivity extends BaseActivity implements TransferManagerContract.Presenter {

    /**
     * Last page number the server reported; load-more asks for the page after it. Starts at 1 to
     * match the first request.
     */
    int mCurrentPageNo = 1;
    private String houseId;
    /**
     * Set in setView; every callback below goes through it to update the list.
     */
    TransferManagerContract.View mView;
    /**
     * Bound to the main looper so API replies can be moved onto the UI thread.
     */
    Handler mHandler;

    @Override
    public BaseActivityView setView() {
        mView = new TransferManagerView(this);
        return mView;
    }

    @Override
    public void initData(Uri uri) {
        super.initData(uri);
        // With no Uri, houseId stays null, and loadData then only stops the spinner.
        if (uri!=null){
            houseId = uri.getQueryParameter("houseId");
        }
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadData() {
        super.loadData();
        // Without a house there is nothing to request, so the pull-to-refresh spinner is stopped
        // and no call is made.
        if (TextUtils.isEmpty(houseId)){
            mView.hideRefresh();
            return;
        }

        // A refresh always restarts at page 1 and replaces the list, instead of continuing from
        // mCurrentPageNo.
        Api.getInstance().requestHouseMembers(houseId, 1, 20, new ResponseCallback<HouseMemberList>() {
            @Override
            public void onFail(Exception e) {
                mView.hideRefresh();
                ExceptionToast.toastNetworkException(TransferManagerActivity.this,e);
            }

            @Override
            public void onFailNot200(String message) {
                mView.hideRefresh();
                LinkToast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public HouseMemberList parseData(String json) {
                return JSON.parseObject(json, HouseMemberList.class);
            }

            @Override
            public void onSuccess(HouseMemberList data) {
                mView.hideRefresh();
                if (data!=null && data.data!=null){
                    List<HouseMemberList.HouseMember> members = data.data;
                    // Size is taken before managers are removed, so the end-of-list test sees the
                    // server's page size. Example: a page of 20 rows with one manager shows 19
                    // rows but keeps load-more on, since 20 is not below 20.
                    int realSize = members.size();
                    removeManager(members);
                    mView.refreshData(data.data);
                    // Resets paging to whatever page the server says it returned.
                    mCurrentPageNo = data.pageNo;
                    if (realSize<20){
                        mView.hideLoadMore();
                    }
                }
            }
        });
    }

    @Override
    public void loadMoreData() {
        // Asks for the page after the last one received. mCurrentPageNo only advances when a page
        // arrives, so after a failed call the same page number is requested again next time.
        Api.getInstance().requestHouseMembers(houseId, mCurrentPageNo+1, 20, new ResponseCallback<HouseMemberList>() {
            @Override
            public void onFail(Exception e) {
                ExceptionToast.toastNetworkException(TransferManagerActivity.this,e);
            }

            @Override
            public void onFailNot200(String message) {
                LinkToast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public HouseMemberList parseData(String json) {
                return JSON.parseObject(json, HouseMemberList.class);
            }

            @Override
            public void onSuccess(HouseMemberList data) {
                if (data!=null && data.data!=null){
                    mCurrentPageNo = data.pageNo;
                    List<HouseMemberList.HouseMember> members = data.data;
                    int realSize = members.size();
                    removeManager(members);
                    mView.loadMoreData(members);
                    if (realSize < 20){
                        mView.hideLoadMore();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, HouseMemberList.HouseMember member, int lastCheckedIndex) {
        // The adapter's index is changed before the two rows are notified, so on rebind the new
        // row reads as checked and the old one as unchecked.
        mView.getAdapter().setCheckedIndex(position);
        mView.updateItemClick(position);
        mView.updateItemUnClick(lastCheckedIndex);
        mView.showConfirmDialog(member.memberName,member.identityId);
    }

    @Override
    public void clearCheckState() {
        TransferMangerAdapter adapter = mView.getAdapter();
        // The old index must be read before it is reset to -1, or the row to redraw unchecked
        // would be lost.
        int uncheckIndex = adapter.getCheckedIndex();
        adapter.setCheckedIndex(-1);
        mView.updateItemUnClick(uncheckIndex);
    }

    @Override
    public void confirmTransfer(String identityId) {
        // identityId comes from the member chosen in the confirm dialog.
        Api.getInstance().requestTransferManager(houseId, identityId, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                ExceptionToast.toastNetworkException(activity, e);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                    final IoTResponse finalResponse = response;
                    // Toast, setResult and finish are posted to the main-looper handler so they
                    // run on the UI thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any code other than 200 shows the server's localized message and
                            // leaves the screen open, so another member can be picked.
                            if (finalResponse.getCode() != 200) {
                                LinkToast.makeText(activity, finalResponse.getLocalizedMsg(), Toast.LENGTH_LONG).show();
                                return;
                            }
                            LinkToast.makeText(activity, "转让成功！", Toast.LENGTH_LONG).show();
                            // RESULT_OK tells the launching screen the transfer succeeded before
                            // this one closes.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
            }
        });
    }

    /**
     * Removes members whose role is 1 (manager) from the given list in place. It uses the iterator
     * so removal during the loop is allowed. Role 2 and any other value are kept. Callers then
     * show this same list object, so they see the trimmed list.
     */
    private void removeManager(List<HouseMemberList.HouseMember> realData){
        Iterator<HouseMemberList.HouseMember> iterator = realData.iterator();
        while (iterator.hasNext()){
            HouseMemberList.HouseMember member = iterator.next();
            switch (member.role){
                case 1: // manager
                    iterator.remove();
                    break;
                case 2: // member
                    break;
            }
        }
    }
}
