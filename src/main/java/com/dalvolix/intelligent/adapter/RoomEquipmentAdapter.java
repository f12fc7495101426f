/*
 * Pager with one UsuallyDeviceFragment per room, all created in the constructor and titled by room
 * name. getIds merges the checked ids of every fragment in page order.
 */
package com.dalvolix.intelligent.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalvolix.intelligent.bean.RoomsBean;
import com.dalvolix.intelligent.fragment.UsuallyDeviceFragment;

import java.util.ArrayList;
import java.util.List;

public class RoomEquipmentAdapter extends FragmentStatePagerAdapter {

    private List<RoomsBean.DataBean> dataBeans;
    private List<UsuallyDeviceFragment> list;
    /**
     * dataBeans must be non-null; pages are built once, so later changes to the list add or remove
     * no pages.
     */
    public RoomEquipmentAdapter(FragmentManager fm, List<RoomsBean.DataBean> dataBeans) {
        super(fm);
        this.dataBeans = dataBeans;
        list = new ArrayList<>();
        UsuallyDeviceFragment usuallyDeviceFragment;
        for (RoomsBean.DataBean roomsBean: dataBeans){
            usuallyDeviceFragment = UsuallyDeviceFragment.newInstance(roomsBean);
            list.add(usuallyDeviceFragment);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged
        // and request each one again.
        return POSITION_NONE;
    }

    @Override
    public UsuallyDeviceFragment getItem(int position) {

        return list.get(position);
    }

    @Override
    public int getCount() {
        return list!=null?list.size():0;
    }
    @Override
    public CharSequence getPageTitle(int position) {
       return dataBeans.get(position).getRoomName();
    }

    public List<String> getIds(){
        List<String> ids = new ArrayList<>();
        // Duplicates are kept when the same id is checked in more than one room.
        for (UsuallyDeviceFragment u : list){
            ids.addAll(u.getCheckList());
        }
        return ids;
    }

}
