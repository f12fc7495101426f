/*
 * Owns the room-list widgets: a top bar and a RefreshRecycleViewLayout backed by RoomListAdapter.
 * initView builds the list with an empty-state hint and starts the refresh spinner. bindEvent then
 * wires pull-to-refresh, item long-press and the top bar's left button, and each is forwarded to
 * the presenter. The presenter answers through hideRefresh, refreshRooms, removeRoom and the
 * dialog and toast methods, and reads getRoomCount to decide the screen's result.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.roomlist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.BasePresenter;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivity;
import com.aliyun.iot.homelink.demo.page.my.base.rvadapter.BaseRvAdapter;
import com.aliyun.iot.homelink.demo.page.my.data.HouseRoomList;
import com.aliyun.iot.homelink.demo.page.my.decoration.SceneDivider;
import com.aliyun.iot.homelink.si.component.TopBar;
import com.aliyun.iot.link.ui.component.LinkAlertDialog;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;

import java.util.List;

public class RoomListView implements RoomListContract.View, BaseRvAdapter.OnItemLongClickListener, SwipeRefreshLayout.OnRefreshListener, TopBar.OnLeftClickListener {

    /**
     * Activity passed to initView; used as the context for dialogs, toasts and string lookups.
     */
    BaseActivity baseActivity;
    RoomListContract.Presenter mPresenter;
    RefreshRecycleViewLayout recycleViewLayout;
    private RoomListAdapter mAdapter;
    TopBar topBar;

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast requires the presenter to be a RoomListContract.Presenter, which
        // RoomListActivity implements.
        mPresenter = (RoomListContract.Presenter) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_roomlist;
    }

    @Override
    public void initView(BaseActivity activity) {
        baseActivity = activity;
        topBar = activity.findViewById(R.id.topbar);
        recycleViewLayout = activity.findViewById(R.id.recycleview);
        recycleViewLayout.setLayoutManager(new LinearLayoutManager(activity));
        recycleViewLayout.addItemDecoration(new SceneDivider(activity.getResources().getDrawable(R.drawable.divider_left24)));
        // The empty view is set from empty_view first, so its text view can be found right after
        // and given the no-room hint.
        recycleViewLayout.setEmptyView(R.layout.empty_view);
        TextView textView = recycleViewLayout.findViewById(R.id.empty_view_text);
        textView.setText(R.string.hint_no_room);
        mAdapter = new RoomListAdapter(activity);
        recycleViewLayout.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        recycleViewLayout.fullLoad();
        recycleViewLayout.updateEmptyView(false);
        // The spinner stays until the presenter's load finishes and calls hideRefresh.
        recycleViewLayout.setRefreshing(true);
    }

    @Override
    public void bindEvent() {
        mAdapter.setOnItemLongClickListener(this);
        recycleViewLayout.setOnRefreshListener(this);
        topBar.setOnLeftClickListener(this);
    }

    @Override
    public void hideRefresh() {
        recycleViewLayout.setRefreshing(false);
    }

    @Override
    public void refreshRooms(List<HouseRoomList.HouseRoom> rooms) {
        // Replaces all rows with the given list, which is null after a network failure.
        mAdapter.resetItem(rooms);
        recycleViewLayout.fullLoad();
    }

    @Override
    public void removeRoom(final int position) {
        // setHasFixedSize(true) tells the RecyclerView that adapter changes do not alter its own
        // size. The row removal is posted to the layout, so it runs later instead of inside the
        // current callback.
        recycleViewLayout.getTargetView().setHasFixedSize(true);
        recycleViewLayout.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.removeItem(position);
            }
        });
    }

    @Override
    public void showDeleteDialog(HouseRoomList.HouseRoom houseRoom, final int position) {
        if (houseRoom != null){
            // roomId and position are captured now, so the positive button deletes the room that
            // was long-pressed.
            final String roomId = houseRoom.getRoomId();
            new LinkAlertDialog.Builder(baseActivity)
                    .setTitle(baseActivity.getString(R.string.confirm_delete))
                    .setMessage(houseRoom.getRoomName())
                    .setNegativeButton(baseActivity.getString(R.string.cancel), new LinkAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(LinkAlertDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(baseActivity.getString(R.string.delete), new LinkAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(LinkAlertDialog dialog) {
                            dialog.dismiss();
                            // The row itself is only removed after the server accepts the delete
                            // in the presenter.
                            mPresenter.deleteRoom(roomId, position);
                        }
                    }).create().show();
        }

    }

    @Override
    public int getRoomCount() {
        // Returns 0 before initView has created the adapter.
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    @Override
    public void showToastHasDevice() {
        LinkToast.makeText(baseActivity, baseActivity.getString(R.string.hint_not_delete_room_has_device), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLongClick(int position, long id) {
        // Looks up the room at that adapter position; the presenter chooses between the delete
        // dialog and the has-devices toast.
        HouseRoomList.HouseRoom houseRoom = mAdapter.getItem(position);
        mPresenter.onLongClick(houseRoom, position);
    }

    @Override
    public void onRefresh() {
        // Reloads the whole list through the presenter, which calls hideRefresh on every response
        // path and when the house id is empty.
        mPresenter.loadData();
    }

    @Override
    public void onLeftClick() {
        // The back arrow goes through the presenter, so the result intent is set just as it is for
        // the system back key.
        mPresenter.onNBackPress();
    }
}
