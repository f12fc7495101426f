package com.dalvolix.intelligent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseFragment;
import com.dalvolix.intelligent.bean.RoomsBean;
import com.dalvolix.intelligent.utils.IotAPIClientManager;
import com.dalvolix.intelligent.utils.NaderContants;
import com.google.gson.Gson;

import demo.homelink.iot.demo.index.entitys.HouseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen's room tab: one SingleRoomFragment page a room of the current house, the rooms'
 * names as tabs. The rooms come from /homelink/room/list for the checked house (the house id that
 * the home tab published when none is stored). refreshRoomData loads them again after a house
 * switch or a room change; delRoom drops the page of a deleted room.
 */
public class RoomsFragment extends BaseFragment implements IoTCallback {
    private View view;
    private TabLayout tl_rooms;
    private ViewPager vp_rooms;
    private TextView tv_no_room;
    private RoomsPagerAdapter adapter;
    private final List<RoomsBean.DataBean> rooms = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rooms, container, false);
        initView();
        return view;
    }

    @Override
    protected void initView() {
        tl_rooms = view.findViewById(R.id.tl_rooms);
        vp_rooms = view.findViewById(R.id.vp_rooms);
        tv_no_room = view.findViewById(R.id.tv_no_room);
        tl_rooms.setTabMode(TabLayout.MODE_SCROLLABLE);
        adapter = new RoomsPagerAdapter(getChildFragmentManager());
        vp_rooms.setAdapter(adapter);
        tl_rooms.setupWithViewPager(vp_rooms);
    }

    @Override
    protected void loadData() {
        refreshRoomData();
    }

    @Override
    protected void pauseData() {
    }

    /** Loads the current house's rooms again; before the tab has its view, loadData does it. */
    public void refreshRoomData() {
        if (view == null) return;
        HouseBean house = HouseBean.getCheckHousBean(mContext);
        Map<String, Object> params = new HashMap<>();
        params.put("houseId", house != null ? house.getHouseId() : NaderContants.houseId);
        params.put("pageNo", 1);
        params.put("pageSize", 500);
        IotAPIClientManager.getRooms(params, this);
    }

    /** Drops the page of a room that was deleted. */
    public void delRoom(String roomId) {
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).getRoomId().equals(roomId)) {
                rooms.remove(i);
                break;
            }
        }
        showRooms();
    }

    @Override
    public void onFailure(IoTRequest request, Exception e) {
        LinkToast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {
        if (response.getCode() != 200 || response.getData() == null) {
            LinkToast.makeText(mContext, response.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        RoomsBean bean = new Gson().fromJson(response.getData().toString(), RoomsBean.class);
        rooms.clear();
        if (bean.getData() != null) rooms.addAll(bean.getData());
        showRooms();
    }

    private void showRooms() {
        adapter.notifyDataSetChanged();
        tv_no_room.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class RoomsPagerAdapter extends FragmentStatePagerAdapter {
        RoomsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SingleRoomFragment.newInstance(rooms.get(position));
        }

        @Override
        public int getCount() {
            return rooms.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return rooms.get(position).getRoomName();
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are made again after each load, so a switched house shows its own rooms.
            return POSITION_NONE;
        }
    }
}
