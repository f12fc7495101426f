/*
 * View half of the address screen: it binds the two item rows, turns their clicks into presenter
 * calls, and opens AreaDialog for region choice. The dialog reports the pick back here through
 * areaReceived, which forwards it to the presenter.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.updateaddress;

import android.view.View;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.BasePresenter;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivity;
import com.aliyun.iot.homelink.demo.page.my.data.Area;
import com.aliyun.iot.homelink.demo.page.my.data.HouseInfo;
import com.aliyun.iot.homelink.demo.page.my.house.config.updateaddress.dialog.AreaDialog;
import com.aliyun.iot.homelink.demo.page.my.widget.NItemView;

import java.util.ArrayList;

/**
 * 修改地址
 */

public class UpdateAddressView implements UpdateAddressContract.View, View.OnClickListener, AreaDialog.Callback {
    BaseActivity baseActivity;
    UpdateAddressContract.Presenter mPresenter;
    NItemView nitAddressArea; //地区
    NItemView nitAddressDetail; //详细

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast expects the presenter to implement the contract's Presenter; any other type
        // throws ClassCastException.
        mPresenter = (UpdateAddressContract.Presenter) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_address;
    }

    @Override
    public void initView(BaseActivity activity) {
        baseActivity = activity;
        nitAddressArea = activity.findViewById(R.id.niv_address_area);
        nitAddressDetail = activity.findViewById(R.id.niv_address_detail);
        nitAddressArea.setTitle(activity.getResources().getString(R.string.house_detail_area));
        nitAddressDetail.setTitle(activity.getResources().getString(R.string.house_detail_address));
    }

    @Override
    public void bindEvent() {
        nitAddressArea.setOnClickListener(this);
        nitAddressDetail.setOnClickListener(this);
    }

    @Override
    public void showAreaView(ArrayList<Area> areaDatas, HouseInfo.AddressBean addressBean) {
        // show() must come before setDatas, because the dialog builds its adapter in onCreate
        // during show; otherwise updateList finds no adapter and the list stays empty.
        AreaDialog areaDialog = new AreaDialog(baseActivity);
        areaDialog.show();
        areaDialog.setDatas(areaDatas, addressBean);
        areaDialog.setCallback(this);
    }

    @Override
    public void showNewArea(String area) {
        nitAddressArea.setContent(area);
    }

    @Override
    public void showNewDetail(String detail) {
        nitAddressDetail.setContent(detail);
    }

    @Override
    public void onClick(View v) {
        // Click dispatch goes by view id, so both rows share this one listener.
        int id = v.getId();
        if (id == R.id.niv_address_area) {
            mPresenter.toEditAreaView();
        } else if (id == R.id.niv_address_detail) {
            mPresenter.toEditDetail();
        }
    }

    @Override
    public void areaReceived(String province, String city, String district) {
        // Forwards the dialog's labels unchanged to the presenter, which submits them.
        mPresenter.newAreaReceived(province, city, district);
    }
}
