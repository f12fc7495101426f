/*
 * Pairs the QR screen's view and presenter interfaces. The view lists what the presenter can show
 * or toggle. The presenter lists the top-bar actions, the save action and the initial setup the
 * view calls back into. QrCodeActivity implements the presenter and QrCodeView the view.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.qrcode;

import android.support.v4.app.FragmentManager;

import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityPresenter;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityView;
import com.aliyun.iot.homelink.demo.page.my.data.QrcodeBean;

import java.util.List;

public class QrCodeContract {

    interface View extends BaseActivityView {
        void showDevices(List<QrcodeBean.ContentBean.RoomInfoBean> datas);
        void showQrCode(String qrcode);
        void showSaveDialog(FragmentManager fragmentManager);
        void showTypeAddMember();
        void showTypeXferHouse();
        void showTopBarRightEnable();
        void showTopBarRightDisable();
    }

    interface Presenter extends BaseActivityPresenter {
        void onRightPress();
        void onBackPress();
        void saveQrCode(android.view.View view);
        void judgeInitView();
    }

}
