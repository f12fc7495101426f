/*
 * Binds the house settings layout and turns user input into presenter calls. Each item click maps
 * by view id to one Presenter action, the top bar's left button maps to onNBackPress, and a swipe
 * refresh maps to loadData. The presenter in turn calls the update and hide methods to fill in
 * text or hide the owner-only controls. initView must run before bindEvent or any update call,
 * because those methods use the widgets it looks up.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.BasePresenter;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivity;
import com.aliyun.iot.homelink.demo.page.my.widget.NItemView;
import com.aliyun.iot.homelink.si.component.TopBar;

public class HouseConfigView implements HouseConfigContract.View, View.OnClickListener, TopBar.OnLeftClickListener, SwipeRefreshLayout.OnRefreshListener {

    BaseActivity baseActivity;
    HouseConfigContract.Presenter mPresenter;
    private TopBar topBar;
    SwipeRefreshLayout swipeRefreshLayout;

    private NItemView nivName;
    private NItemView nivAddress;
    private NItemView nivEquipment;
    private NItemView nivRoom;

    private TextView tvTransferHouse;
    private TextView tvTransferManager;

    /**
     * Format string loaded in initView and shared by the equipment and room counts, each filled
     * with a single int.
     */
    private String regCount;

    public HouseConfigView(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast throws ClassCastException unless the presenter passed in implements
        // HouseConfigContract.Presenter.
        mPresenter = (HouseConfigContract.Presenter) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_house_config;
    }

    @Override
    public void initView(BaseActivity activity) {
        regCount = activity.getResources().getString(R.string.reg_count);
        topBar = (TopBar) activity.findViewById(R.id.topbar);
        // The refresh layout is looked up under the id recycleview in this layout.
        swipeRefreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.recycleview);

        nivName = (NItemView) activity.findViewById(R.id.niv_name);
        nivAddress = (NItemView) activity.findViewById(R.id.niv_address);
        nivEquipment = (NItemView) activity.findViewById(R.id.niv_equipment);
        nivRoom = (NItemView) activity.findViewById(R.id.niv_room);

        tvTransferHouse = (TextView) activity.findViewById(R.id.tv_transfer_house);
        tvTransferManager = (TextView) activity.findViewById(R.id.tv_transfer_manager);

        setTitle(nivName, R.string.house_more_name);
        setTitle(nivAddress, R.string.house_more_address);
        setTitle(nivEquipment, R.string.house_more_equipment);
        setTitle(nivRoom, R.string.house_more_room);
    }

    @Override
    public void bindEvent() {
        topBar.setOnLeftClickListener(this);

        nivName.setOnClickListener(this);
        nivAddress.setOnClickListener(this);
        nivEquipment.setOnClickListener(this);
        nivRoom.setOnClickListener(this);

        tvTransferHouse.setOnClickListener(this);
        tvTransferManager.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);
    }


    @Override
    public void updateName(String name) {
        nivName.setContent(name);
    }

    @Override
    public void updateAddress(String address) {
        nivAddress.setContent(address);
    }

    @Override
    public void updateEquipmentNum(int num) {
        // The count goes through String.format with regCount, so regCount must hold a specifier
        // that accepts an int.
        nivEquipment.setContent(String.format(regCount, num));
    }

    @Override
    public void updateRoomNum(int num) {
        nivRoom.setContent(String.format(regCount, num));
    }

    @Override
    public void hideTransferView() {
        tvTransferManager.setVisibility(View.GONE);
        tvTransferHouse.setVisibility(View.GONE);
    }

    @Override
    public void hideArrows() {
        // All four items lose their arrows, including equipment and room, whose actions the
        // presenter also ignores for non-owners.
        nivName.hideArrow();
        nivAddress.hideArrow();
        nivRoom.hideArrow();
        nivEquipment.hideArrow();
    }

    @Override
    public void hideRefresh() {
        // The null check keeps this from failing if it is called before initView has set the
        // field. The isRefreshing check makes it a no-op after a load that no swipe started.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void setTitle(NItemView view, int res) {
        view.setTitle(baseActivity.getResources().getString(res));
    }


    @Override
    public void onClick(View view) {
        // Ids other than the six registered in bindEvent are ignored.
        int id = view.getId();
        if (id == R.id.niv_name) {
            mPresenter.toEditName();
        } else if (id == R.id.niv_address) {
            mPresenter.toEditAddress();
        } else if (id == R.id.niv_equipment) {
            mPresenter.toEditEquipment();
        } else if (id == R.id.niv_room) {
            mPresenter.toEditRoom();
        } else if (id == R.id.tv_transfer_house) {
            mPresenter.toTransferHouse();
        } else if (id == R.id.tv_transfer_manager) {
            mPresenter.toTransferManager();
        }

    }

    @Override
    public void onLeftClick() {
        mPresenter.onNBackPress();
    }

    @Override
    public void onRefresh() {
        // The presenter reloads the detail and calls hideRefresh once the request finishes,
        // whether it succeeds or fails.
        mPresenter.loadData();
    }
}
