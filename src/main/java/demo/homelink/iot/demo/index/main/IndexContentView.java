/*
 * Drives the home screen's view side: it shows the selected house's rooms in a list whose header
 * holds a horizontal strip of common equipment, plus a house-switch popup and a "more" actions
 * popup. Taps, pull-to-refresh and load-more requests are forwarded to the presenter, and the
 * presenter pushes results back through the IndexContract.View callbacks implemented below. The
 * isFrest flag ignores pull-to-refresh until initData has run. The room adapter carries one header
 * view, so data index i sits at adapter row i + 1.
 */
package demo.homelink.iot.demo.index.main;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.adapters.IndexCommonEquipmentAdapter;
import demo.homelink.iot.demo.index.adapters.IndexHomeListAdpter;
import demo.homelink.iot.demo.index.adapters.IndexPageRoomAdapter;
import demo.homelink.iot.demo.index.base.BaseIndexContentView;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;
import demo.homelink.iot.demo.index.entitys.HouseBean;
import demo.homelink.iot.demo.index.entitys.RoomBean;
import demo.homelink.iot.demo.index.utlis.IndexPopWindowUtlis;

import java.util.ArrayList;
import java.util.List;

//首页fragment
public class IndexContentView extends BaseIndexContentView<IndexContract.Presenter> implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IndexContract.View {
    private RecyclerView page_index_home_list_rev;
    private RecyclerView page_index_room_list_rev;
    private RecyclerView page_index_common_equipment_rev;
    private View page_index_titlebtn;
    private View page_index_no_data_more_btn;
    private ImageView page_index_open_more_btn;
    private TextView page_index_titlename_tv;
    private SwipeRefreshLayout page_index_swip;
    private SimpleDraweeView page_index_bgsv;
    private ImageView page_index_titleimg_img;

    private PopupWindow home_list_pop;//房屋列表
    private IndexHomeListAdpter indexHomeListAdpter;
    private boolean isFrest = true;
    private boolean isHomeListPopShow = false;

    /**
     * more popWindow
     */
    private PopupWindow more_pop;
    private View more_pop_scan_btn;
    private View more_pop_add_equipment_btn;
    private View more_pop_add_room_btn;
    private View more_pop_share_btn;
    private Animation moreOpenAni;
    private Animation moreCloseAni;

    /**
     * room list froment
     */
    private IndexPageRoomAdapter indexPageRoomAdapter;//房间列表
    private View room_list_header_view;
    private IndexCommonEquipmentAdapter commonEquipmentAdapter;//设备列表


    private View no_data_view;
    private View data_root_view;

    public IndexContentView(IndexContract.Presenter indexContractPreseter, Context mContext, int mContentViewId) {
        super(indexContractPreseter, mContext, mContentViewId);
    }

    /**
     * Builds a fresh house-list popup on every tap, sized to the full screen width and one third
     * of its height (a 1920 px tall screen gives 640 px). The adapter is seeded from the
     * presenter's house list and current selection.
     */
    private void titleBtn(View anchor) {
        home_list_pop = IndexPopWindowUtlis.getMacthAsDropDownPopWindow(mContext, R.layout.page_index_home_list_pop, true);
        View contentView = home_list_pop.getContentView();
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int height = mContext.getResources().getDisplayMetrics().heightPixels;
        height = height * 1 / 3;//popWindow 高度暂定为 屏幕高的1/3;
        page_index_home_list_rev = (RecyclerView) contentView.findViewById(R.id.page_index_home_list_rev);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);//更新popup宽度
        page_index_home_list_rev.setLayoutParams(layoutParams);
        page_index_home_list_rev.setLayoutManager(new LinearLayoutManager(mContext));
        //初始化适配器
        indexHomeListAdpter = new IndexHomeListAdpter(R.layout.page_index_home_list_pop_item, presenter.getHomeList());
        indexHomeListAdpter.setCheckHouseBean(presenter.getCheckHouse());
        //设置item点击事件
        indexHomeListAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the already selected house does nothing; any other house becomes the
                // selection, the presenter is told, and a full refresh runs with the loading
                // indicator shown before the popup closes.
                if (!indexHomeListAdpter.isCheck(indexHomeListAdpter.getItem(position))) {
                    indexHomeListAdpter.setCheckHouseBean(indexHomeListAdpter.getItem(position));
                    presenter.upCheckHouse(indexHomeListAdpter.getItem(position));
                    showLoading();
                    presenter.indexOnRefesh();
                    home_list_pop.dismiss();
                }
            }
        });
        page_index_home_list_rev.setAdapter(indexHomeListAdpter);
        //设置pop点击事件
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHomeListPopShow) {
                    isHomeListPopShow = false;
                    home_list_pop.dismiss();
                }
            }
        });
        // The title arrow is marked selected while the popup is open and reset here on any
        // dismissal.
        home_list_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                page_index_titleimg_img.setSelected(false);
            }
        });
        isHomeListPopShow = true;
        home_list_pop.showAsDropDown(anchor);
        page_index_titleimg_img.setSelected(true);
    }

    /**
     * The popup is built and wired only on the first call and reused afterwards, so its listeners
     * are attached once.
     */
    private void moreBtn(View anchor) {
        if (more_pop == null) {
            more_pop = IndexPopWindowUtlis.getAsDropDownPopWindow(mContext, R.layout.page_index_more_pop_layout, true);
            View contentView = more_pop.getContentView();
            more_pop_scan_btn = contentView.findViewById(R.id.more_pop_scan_btn);
            more_pop_add_equipment_btn = contentView.findViewById(R.id.more_pop_add_equipment_btn);
            more_pop_add_room_btn = contentView.findViewById(R.id.more_pop_add_room_btn);
            more_pop_share_btn = contentView.findViewById(R.id.more_pop_share_btn);
            more_pop_scan_btn.setOnClickListener(this);
            more_pop_add_equipment_btn.setOnClickListener(this);
            more_pop_add_room_btn.setOnClickListener(this);
            more_pop_share_btn.setOnClickListener(this);
            // Undoes what each opening does: restores full background alpha and plays the close
            // animation on both "more" buttons.
            more_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    IndexPopWindowUtlis.setBackgroundAlpha(1, mContext);
                    page_index_open_more_btn.startAnimation(moreCloseAni);
                    page_index_no_data_more_btn.startAnimation(moreCloseAni);
                }
            });
        }
        // Role 2 sees only scan, role 1 sees all four actions, and any other role or no selected
        // house also sees only scan. The visibility is rechecked on every opening because the
        // selected house can change between openings.
        if (presenter.getCheckHouse() != null && presenter.getCheckHouse().getRole() == 2) {//普通成员
            more_pop_add_equipment_btn.setVisibility(View.GONE);
            more_pop_add_room_btn.setVisibility(View.GONE);
            more_pop_share_btn.setVisibility(View.GONE);
        } else if (presenter.getCheckHouse() != null && presenter.getCheckHouse().getRole() == 1) {
            more_pop_add_equipment_btn.setVisibility(View.VISIBLE);
            more_pop_add_room_btn.setVisibility(View.VISIBLE);
            more_pop_share_btn.setVisibility(View.VISIBLE);
        } else {
            more_pop_add_equipment_btn.setVisibility(View.GONE);
            more_pop_add_room_btn.setVisibility(View.GONE);
            more_pop_share_btn.setVisibility(View.GONE);
        }
        // The offsets are given in dp and converted to pixels; at a density of 3 the popup sits 30
        // px from the right and 240 px from the top.
        more_pop.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, mContext.getResources().getDisplayMetrics())
        );
        // Dims the screen behind the popup and animates both "more" buttons, whichever of them was
        // tapped.
        IndexPopWindowUtlis.setBackgroundAlpha(0.5f, mContext);
        page_index_open_more_btn.startAnimation(moreOpenAni);
        page_index_no_data_more_btn.startAnimation(moreOpenAni);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the title, both "more" buttons and the four popup items. Each popup
        // item closes the popup before handing off to the presenter.
        int id = v.getId();
        if (id == R.id.page_index_titlebtn) {//切换房屋
            titleBtn(v);
        } else if (id == R.id.page_index_open_more_btn) {//更多
            moreBtn(v);
        } else if (id == R.id.more_pop_scan_btn) {//扫描
            more_pop.dismiss();
            presenter.goSacn();
        } else if (id == R.id.more_pop_add_equipment_btn) {//加设备
            more_pop.dismiss();
            presenter.goAddEquipment();
        } else if (id == R.id.more_pop_add_room_btn) {//加房间
            more_pop.dismiss();
            presenter.goAddRoom();
        } else if (id == R.id.more_pop_share_btn) {//分享房屋
            more_pop.dismiss();
            presenter.doShareHouse();
        } else if (id == R.id.page_index_no_data_more_btn) {//首屏更多
            moreBtn(v);
        }
    }

    @Override
    protected void initView() {
        page_index_bgsv = (SimpleDraweeView) findView(R.id.page_index_bgsv);
        page_index_bgsv.setImageURI(Uri.parse("res:///" + R.drawable.page_index_bg));
        page_index_room_list_rev = (RecyclerView) findView(R.id.page_index_room_list_rev);
        // Starts with an empty list; rooms arrive later through upRoomList and loadMoreData.
        indexPageRoomAdapter = new IndexPageRoomAdapter(new ArrayList<RoomBean>());
        page_index_room_list_rev.setLayoutManager(new LinearLayoutManager(mContext));
        page_index_room_list_rev.setAdapter(indexPageRoomAdapter);

        // Inflated with the room list as parent but not attached; the adapter adds it as a header,
        // and the common-equipment list lives inside this header.
        room_list_header_view = LayoutInflater.from(mContext).inflate(R.layout.page_index_fragment_room_list_header_layout, page_index_room_list_rev, false);
        indexPageRoomAdapter.addHeaderView(room_list_header_view);
        page_index_common_equipment_rev = (RecyclerView) room_list_header_view.findViewById(R.id.page_index_common_equipment_rev);
        indexPageRoomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                presenter.goRoomDetails(position);
            }
        });
        /**
         * 房间列表加载更多事件处理
         */
        indexPageRoomAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMoreRoom();

            }
        }, page_index_room_list_rev);
        page_index_titlebtn = findView(R.id.page_index_titlebtn);
        page_index_titlename_tv = (TextView) findView(R.id.page_index_titlename_tv);
        page_index_titleimg_img = (ImageView) findView(R.id.page_index_titleimg_img);
        page_index_swip = (SwipeRefreshLayout) findView(R.id.page_index_swip);
        page_index_swip.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.page_index_main_color));
        page_index_no_data_more_btn = findView(R.id.page_index_no_data_more_btn);
        page_index_open_more_btn = (ImageView) findView(R.id.page_index_open_more_btn);
        no_data_view = findView(R.id.page_index_root_no_data_view);
        data_root_view = findView(R.id.page_index_root_data_view);
        page_index_titlebtn.setOnClickListener(this);
        page_index_open_more_btn.setOnClickListener(this);
        page_index_swip.setOnRefreshListener(this);
        page_index_no_data_more_btn.setOnClickListener(this);
        // Both animations are loaded once here and shared by the two "more" buttons in moreBtn.
        moreOpenAni = AnimationUtils.loadAnimation(mContext, R.anim.page_index_open);
        moreCloseAni = AnimationUtils.loadAnimation(mContext, R.anim.page_index_close);
    }

    @Override
    public void stopRefesh() {
        // Clears both indicators, whichever of them started the refresh: the swipe spinner or the
        // loading dialog shown after a house switch.
        page_index_swip.setRefreshing(false);
        dismissLoading();
    }

    @Override
    public void onRefresh() {
        // Swipe refreshes arriving before initData has cleared isFrest are ignored.
        if (!isFrest) {
            presenter.indexOnRefesh();
        }
    }

    @Override
    public void initData() {
        // Shows the spinner for the first load and opens pull-to-refresh from now on.
        page_index_swip.setRefreshing(true);
        isFrest = false;
    }

    @Override
    public void upCheckHouseName(HouseBean houseBean) {
        // With no house selected, the empty state and a placeholder title are shown instead of a
        // name.
        if (houseBean != null) {
            page_index_titlename_tv.setText(houseBean.getHouseName());
        } else {
            showNoData();
            page_index_titlename_tv.setText(R.string.page_index_main_no_house_title_st);
        }
    }

    @Override
    public void showNoData() {
        // Acts only on a real change. The swipe layout is enabled so the user can still pull to
        // reload from the empty screen.
        if (no_data_view.getVisibility() == View.GONE) {
            page_index_swip.setEnabled(true);
            data_root_view.setVisibility(View.GONE);
            no_data_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void gonNoData() {
        // Reverses showNoData, leaving the swipe layout's enabled state as it is.
        if (no_data_view.getVisibility() == View.VISIBLE) {
            data_root_view.setVisibility(View.VISIBLE);
            no_data_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void starRefesh() {
        page_index_swip.setRefreshing(true);
    }

    @Override
    public void upRoomList(List<RoomBean> list) {
        // Replaces the whole room list, as on a refresh.
        indexPageRoomAdapter.setNewData(list);

    }

    @Override
    public void upCommonEquipmentList(List<EquipmentBean> equipmentBeans) {
        // The first call sets up the horizontal list, the adapter and its click handling; later
        // calls only swap in the new data.
        if (commonEquipmentAdapter == null) {
            commonEquipmentAdapter = new IndexCommonEquipmentAdapter(equipmentBeans);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            page_index_common_equipment_rev.setLayoutManager(linearLayoutManager);
            page_index_common_equipment_rev.setAdapter(commonEquipmentAdapter);
            commonEquipmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // view type -99 marks the edit entry of the list
                    if (commonEquipmentAdapter.getItemViewType(position) == EquipmentBean.TYPE_EDIT) {
                        presenter.goEquipmentEdit();
                    } else {
                        presenter.goEquipmentDetails(position);
                    }
                }
            });
        } else {
            commonEquipmentAdapter.setNewData(equipmentBeans);
        }

    }

    @Override
    public void delRoomItem(int position) {
        // Ignores positions at or past the end of the room data.
        if (indexPageRoomAdapter != null && indexPageRoomAdapter.getData().size() > position) {
            indexPageRoomAdapter.remove(position);
        }
    }

    @Override
    public void upRoomItem(int position, RoomBean roomBean) {
        // Updates only when an equal RoomBean is already in the list. The notified row is shifted
        // by one for the header, so data index 2 refreshes adapter row 3.
        if (indexPageRoomAdapter != null &&indexPageRoomAdapter.getData().contains(roomBean) ) {
            indexPageRoomAdapter.getData().set(position, roomBean);
            indexPageRoomAdapter.notifyItemChanged(position + 1);
        }

    }

    @Override
    public void loadMoreComplete() {
        indexPageRoomAdapter.loadMoreComplete();
    }

    @Override
    public void setLoadMoerEnd() {
        // Marks the room list as having no further pages, passing true to the adapter's
        // loadMoreEnd.
        indexPageRoomAdapter.loadMoreEnd(true);
    }

    @Override
    public void loadMoreData(List<RoomBean> roomBeans) {
        // Appends a further page to the rooms already shown.
        indexPageRoomAdapter.addData(roomBeans);
    }

    @Override
    public void loadMoreFail() {
        // Puts the load-more footer into its failed state.
        indexPageRoomAdapter.loadMoreFail();
    }
}
