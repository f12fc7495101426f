/*
 * View half of the room page: it binds the top bar, pull-to-refresh layout, background image,
 * device-count label and a three-column device grid, and turns user actions into presenter calls.
 * The presenter (the activity) pushes data back through initTitleView, initRoomDetails and
 * initRoomEquipment, and drives the spinner through starRefesh and stopRefesh. The bottom action
 * dialog is created on first use and reports to this view, which forwards each action unchanged to
 * the presenter.
 */
package demo.homelink.iot.demo.index.room.roomdetails;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.homelink.si.component.TopBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.adapters.RoomDetailsEquipmentAdapter;
import demo.homelink.iot.demo.index.base.BaseIndexContentView;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;
import demo.homelink.iot.demo.index.entitys.HouseBean;
import demo.homelink.iot.demo.index.entitys.RoomBean;
import demo.homelink.iot.demo.index.utlis.GridSpaceUtils;
import demo.homelink.iot.demo.index.utlis.PageIndexItemDecoration;

import java.util.List;

public class RoomDetailsContentView extends BaseIndexContentView<RoomDetailsContract.Presenter> implements RoomDetailsContract.View, RoomDetailsBotDialog.RoomDetailsBotDialogOnClick, SwipeRefreshLayout.OnRefreshListener {
    private TopBar page_index_room_details_top_bar;

    private SwipeRefreshLayout page_index_room_details_sw;

    private SimpleDraweeView page_index_room_details_bgsv;
    private TextView page_index_room_details_count_tv;

    private RecyclerView page_index_room_details_rev;

    /**
     * Created on the first initRoomEquipment call; later calls reuse it with new data.
     */
    private RoomDetailsEquipmentAdapter adapter;

    /**
     * Created on the first permitted right-click and reused afterwards.
     */
    private RoomDetailsBotDialog roomDetailsBotDialog;

    public RoomDetailsContentView(RoomDetailsContract.Presenter presenter, Context context, int resID) {
        super(presenter, context, resID);
    }

    @Override
    protected void initView() {

        page_index_room_details_bgsv = findView(R.id.page_index_room_details_bgsv);
        page_index_room_details_sw = findView(R.id.page_index_room_details_sw);


        page_index_room_details_sw.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.page_index_main_color));

        page_index_room_details_top_bar = findView(R.id.page_index_room_details_top_bar);

        page_index_room_details_rev = findView(R.id.page_index_room_details_rev);
        page_index_room_details_rev.addItemDecoration(new PageIndexItemDecoration(8, 8));
        page_index_room_details_count_tv = findView(R.id.page_index_room_details_count_tv);
        // Top-bar back goes through the presenter, so the activity can set its change result
        // before it closes.
        page_index_room_details_top_bar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                presenter.back();
            }
        });
        //刷新
        page_index_room_details_sw.setOnRefreshListener(this);
        page_index_room_details_top_bar.setOnRightClickListener(new TopBar.OnRightClickListener() {
            @Override
            public void onRightClick() {

                // The action menu opens only when a house is selected and its role is 1; otherwise
                // the tap does nothing, and the isShowing check keeps repeated taps from showing
                // it twice.
                if (HouseBean.getCheckHousBean(mContext)!=null && HouseBean.getCheckHousBean(mContext).getRole() ==1) {
                    if (roomDetailsBotDialog == null) {
                        roomDetailsBotDialog = new RoomDetailsBotDialog(mContext);
                        roomDetailsBotDialog.setRoomDetailsBotDialogOnClick(RoomDetailsContentView.this);
                    }
                    if (!roomDetailsBotDialog.isShowing())
                        roomDetailsBotDialog.show();
                }
            }
        });

        // With no selected house, or with a role other than 1, the top bar switches to the
        // no-permission style.
        if (HouseBean.getCheckHousBean(mContext)==null) {
            page_index_room_details_top_bar.setStyle(R.style.TopBar_Style_No_Permission_RoomDetails);
        }else{
            if (HouseBean.getCheckHousBean(mContext).getRole() != 1) {
                page_index_room_details_top_bar.setStyle(R.style.TopBar_Style_No_Permission_RoomDetails);
            }
        }

    }

    @Override
    public void initTitleView(String titleStr) {
        page_index_room_details_top_bar.setTitle(titleStr);
    }

    @Override
    public void initRoomEquipment(List<EquipmentBean> list,String roomName) {

        // Grid setup happens only with the first list, so the layout manager, spacing decoration
        // and click listener are each added once; adding the decoration on every refresh would
        // stack the spacing.
        if (adapter == null) {
            adapter = new RoomDetailsEquipmentAdapter(list);
            adapter.setRoomName(roomName);
            page_index_room_details_rev.setLayoutManager(new GridLayoutManager(mContext, 3));
            page_index_room_details_rev.addItemDecoration(new GridSpaceUtils(mContext, 5));
            page_index_room_details_rev.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the list last given to the adapter, and the presenter
                    // resolves it against its own device list.
                    presenter.goEquipmentDetails(position);

                }
            });
        } else {
            // Later loads keep the same adapter and only swap the room name and the data.
            adapter.setRoomName(roomName);
            adapter.setNewData(list);
        }
    }

    @Override
    public void stopRefesh() {
        page_index_room_details_sw.setRefreshing(false);
    }

    @Override
    public void initRoomDetails(RoomBean roomBean) {
        // A null room leaves the screen as it was.
        if (roomBean != null) {
            String deviceNum = roomBean.getDeviceCount();

            roomBean.getOneLineDeviceCount();
            // A blank count is shown as "0".
            if (TextUtils.isEmpty(deviceNum)) {
                deviceNum = "0";
            }
            page_index_room_details_count_tv.setText(String.format(mContext.getString(R.string.page_index_room_details_lable_1), deviceNum));
            if (!TextUtils.isEmpty(roomBean.getRoomPicture())) {
                page_index_room_details_bgsv.setImageURI(Uri.parse(roomBean.getRoomPicture()));
                page_index_room_details_bgsv.setAlpha(0.2f);
            } else {
                page_index_room_details_bgsv.setImageURI(Uri.parse("res:///" + R.drawable.page_index_room_details_img_def));
                page_index_room_details_bgsv.setAlpha(1f);
            }
            page_index_room_details_top_bar.setTitle(roomBean.getRoomName());
        }
    }

    @Override
    public void starRefesh() {
        page_index_room_details_sw.setRefreshing(true);
    }

    @Override
    public void addEquipment() {
        presenter.addEquipment();
    }

    @Override
    public void shareRoom() {
        presenter.shareRoom();
    }

    @Override
    public void settingRoom() {
        presenter.settingRoom();
    }

    /**
     * Pull-to-refresh reloads the room details, which in turn reloads the device list and stops
     * the spinner when done.
     */
    @Override
    public void onRefresh() {
        presenter.initDetails();
    }
}
