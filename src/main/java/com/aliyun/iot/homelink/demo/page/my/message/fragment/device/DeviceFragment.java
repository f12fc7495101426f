/*
 * Shows a paged list of NOTICE messages for one message type, with date headers mapped to list
 * positions. loadData fetches page 1 and replaces the list, while loadMoreData fetches page
 * mNextPageNo and appends. Both parse the response into Message and set mNextPageNo from the page
 * the server reports. They rebuild mHeaderList through heardStr before handing rows from
 * messageLists to the view, then pass the headers to its floating view. heardStr and messageLists
 * must skip the same items for header positions to match rows, and heardStr reads mNextPageNo == 2
 * as meaning the first page.
 */
package com.aliyun.iot.homelink.demo.page.my.message.fragment.device;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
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
import com.aliyun.iot.homelink.demo.page.my.message.fragment.Message;
import com.aliyun.iot.homelink.demo.page.my.message.fragment.MessageList;
import com.aliyun.iot.homelink.demo.page.my.utils.DateUtils;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceFragment extends BaseFragment implements DeviceContract.Presenter {

    private DeviceContract.View mView;

    private String msgType;

    /**
     * Maps a list position to the date title shown above that row; only the first row of each date
     * group gets an entry.
     */
    private SparseArray<String> mHeaderList;

    /**
     * Page requested by the next loadMoreData; it starts at 1 and after each response is the
     * server's page number plus one.
     */
    int mNextPageNo = 1;

    DateUtils mDateUtils = new DateUtils();

    public DeviceFragment() {
    }

    public static DeviceFragment newInstance(String type) {
        DeviceFragment fragment = new DeviceFragment();
        Bundle args = new Bundle();
        // Stored under "device", the key initBundle reads back as msgType.
        args.putString("device", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initBundle(Bundle savedInstanceState) {
        msgType = savedInstanceState.getString("device");
    }

    @Override
    public BaseFragmentView setView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new DeviceView(this, inflater, container, fragment.getImgLoader());
        return mView;
    }


    @Override
    public void loadData() {
        // Both callback paths hide the refresh indicator again, whether the request succeeds or
        // not.
        mView.showRefresh();

        Map<String, Object> map = new HashMap<>();
        map.put("messageType", msgType);
        map.put("type", "NOTICE");
        map.put("pageNo", 1);
        map.put("pageSize", 20);
        Api.getInstance().requestMessage(map, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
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

                        // A non-200 first page is dropped with no message, unlike loadMoreData,
                        // which shows the server's message.
                        if (ioTResponse.getCode() != 200) return;

                        Message list = JSON.parseObject(ioTResponse.getData().toString(), Message.class);
                        // For a reported page 1 this gives 2, which heardStr takes as a first page
                        // and so clears the old headers.
                        mNextPageNo = list.getQueryPageNo() + 1;

                        heardStr(list.getData());
                        mView.refreshDeviceList(messageLists(list.getData()));
                        mView.updateFloatingView(mHeaderList);

                        // Fewer than the page size of 20, as reported by getCount, is taken as the
                        // last page.
                        if (list.getCount() < 20) {
                            mView.hideLoadMore();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void loadMoreData() {
        // 加载更多
        Map<String, Object> map = new HashMap<>();
        map.put("messageType", msgType);
        map.put("type", "NOTICE");
        map.put("pageNo", mNextPageNo);
        map.put("pageSize", 20);
        Api.getInstance().requestMessage(map, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                ExceptionToast.toastNetworkException(getContext(), e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ioTResponse.getCode() != 200) {
                            LinkToast.makeText(getContext(), ioTResponse.getLocalizedMsg(), Toast.LENGTH_LONG).show();
                            return;
                        }

                        Message list = JSON.parseObject(ioTResponse.getData().toString(), Message.class);
                        // As in loadData, this is set before heardStr, so the header pass sees
                        // the page that follows this one.
                        mNextPageNo = list.getQueryPageNo() + 1;

                        heardStr(list.getData());
                        mView.loadMoreDeviceList(messageLists(list.getData()));
                        mView.updateFloatingView(mHeaderList);

                        if (list.getCount() < 20) {
                            mView.hideLoadMore();
                            return;
                        }
                    }
                });
            }
        });
    }

    /**
     * Fills mHeaderList for one page of items. The start index is 0 for a first page and otherwise
     * the view's data size. That size is read before loadMoreDeviceList appends these rows, so it
     * is the position of the page's first row. A header is stored wherever an item's date title
     * differs from the one before it.
     */
    private void heardStr(List<Message.DataBean> beas) {
        int index;

        // On first use the map is created; when mNextPageNo is 2 it is cleared so a reload does
        // not keep headers from the old list.
        if (mHeaderList == null) {
            mHeaderList = new SparseArray<>();
            index = 0;
        } else if (mNextPageNo != 2) {
            index = mView.getDataSize();
        } else {
            mHeaderList.clear();
            index = 0;
        }

        // A null or empty page adds no header, which on a first page leaves the cleared map empty.
        if (beas == null || beas.size() == 0) {
            return;
        }

        long timer = beas.get(0).getGmtCreate();
        String heardStr = null;
        String head = mDateUtils.covertDate2TitleDate(getContext(), "" + timer);
        if (head != null)
            heardStr = head;

        String lastHead;
        if (mNextPageNo == 2) {
            if (head != null) {
                mHeaderList.put(0, head);
            }
            lastHead = heardStr;
        } else {
            // A later page gets a header at its first row only if that date differs from the
            // view's previous item date, so a day spanning two pages shows one header.
            lastHead = mView.getPreItemDate();
            if (!TextUtils.equals(heardStr, lastHead)) {
                if (head != null) {
                    mHeaderList.put(index, head);
                }
            }
        }

        int size = beas.size();
        // The position is index + i minus the items skipped so far. Items without extData are
        // skipped here and in messageLists, so positions count only the rows actually shown.
        int skipped = beas.get(0).getExtData() == null ? 1 : 0;
        for (int i = 1; i < size; i++) {
            if (beas.get(i).getExtData() == null) {
                skipped++;
                continue;
            }
            long time = beas.get(i).getGmtCreate();
            head = mDateUtils.covertDate2TitleDate(getContext(), "" + time);

            // Example: with 40 rows already shown, item 1 lacking extData and item 2 starting a
            // new date, skipped is 1 and the header goes to 40 + 2 - 1 = 41, the row item 2
            // occupies.
            if (!head.equals(lastHead)) {
                lastHead = head;
                mHeaderList.put(index + i - skipped, head);
            }
        }
    }


    /**
     * Turns each item that has extData into a row: its body as description, a footer-format time
     * from gmtCreate, and the device's product name and icon as title and icon. Items without
     * extData are dropped, and null or empty input gives an empty list.
     */
    private List<MessageList> messageLists(List<Message.DataBean> beas) {
        List<MessageList> list = new ArrayList<>();
        if (beas != null && beas.size() > 0) {
            for (int i = 0; i < beas.size(); i++) {
                Message.DataBean.ExtDataBean bean = beas.get(i).getExtData();
                if (bean == null) {
                    continue;
                }

                Message.DataBean.ExtDataBean.DeviceBean dv = bean.getDevice();
                long timer = beas.get(i).getGmtCreate();
                String time = mDateUtils.covertDate2fotterDate("" + timer);
                String msg = beas.get(i).getBody();
                MessageList data = new MessageList();
                data.setDesc(msg);
                data.setTime(time);
                data.setTitle(dv.getProductName());
                data.setIcon(dv.getIcon());
                list.add(data);
            }
        }

        return list;
    }
}
