/*
 * Presents one house's settings screen. It reads the house id and the caller's role from the
 * launch URI, fetches the house detail over the network, and pushes the name, address, device
 * count and room count into HouseConfigView. The view forwards taps back here, and each edit or
 * transfer action opens a routed page for a result. onActivityResult then patches both the view
 * and the cached houseInfo rather than reloading. Role 1 unlocks every action; any other role
 * hides the arrows and transfer buttons and turns each action into a no-op.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivity;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityView;
import com.aliyun.iot.homelink.demo.page.my.constant.MineConstant;
import com.aliyun.iot.homelink.demo.page.my.data.HouseInfo;
import com.aliyun.iot.homelink.demo.page.my.house.config.qrcode.QrCodeActivity;
import com.aliyun.iot.homelink.demo.page.my.utils.BroadCastUtils;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.net.HttpURLConnection;

public class HouseConfigActivity extends BaseActivity implements HouseConfigContract.Presenter {

    HouseConfigContract.View mView;
    /**
     * Role 1 is the only value that enables editing; it stays 0 when no URI was given and becomes
     * 2 when the role parameter is missing or not a number.
     */
    private int role;
    private String houseId;
    /**
     * Set once a rename result arrives, so onBackPressed knows to hand the new name back to the
     * caller.
     */
    private boolean nameRefreshed;//名称已经刷新了
    /**
     * Last parsed house detail, null until the first successful load; the name, address and
     * transfer-house actions do nothing while it is null.
     */
    private HouseInfo houseInfo;

    @Override
    public void initData(Uri uri) {
        super.initData(uri);
        if (uri != null) {
            houseId = uri.getQueryParameter("houseId");
            // Integer.parseInt throws NumberFormatException for a null parameter too, so an absent
            // role and a malformed role both fall back to 2.
            try {
                role = Integer.parseInt(uri.getQueryParameter("role"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                role = 2;
            }
        }
    }

    @Override
    public BaseActivityView setView() {
        mView = new HouseConfigView(this);
        return mView;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked after super.onCreate; a role that was never set is still 0, which also hides the
        // owner-only controls.
        if (1 != role) {
            mView.hideArrows();
            mView.hideTransferView();
        }

        // Either branch of the loadData callback dismisses this dialog.
        showWaitDialog();
    }

    @Override
    public void loadData() {
        super.loadData();
        // The callback methods change no views directly; every UI change is posted through
        // mHandler. A swipe refresh in the view calls this method again, which is why both
        // branches also stop the refresh spinner.
        Api.getInstance().requestHouseDetail(houseId, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                ExceptionToast.toastNetworkException(activity, e);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitDialog();
                        mView.hideRefresh();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitDialog();
                        mView.hideRefresh();
                        // A non-200 code shows the server message and keeps whatever values are
                        // already on screen.
                        if (ioTResponse.getCode() != HttpURLConnection.HTTP_OK) {
                            LinkToast.makeText(activity, ioTResponse.getLocalizedMsg(), Toast.LENGTH_LONG).show();
                            return;
                        }

                        // An empty payload ends silently and leaves houseInfo unchanged.
                        if (ioTResponse.getData() == null) {
                            return;
                        }

                        // houseInfo is replaced here, so a parse that yields null clears the cache
                        // and disables the actions that need it.
                        houseInfo = JSON.parseObject(ioTResponse.getData().toString(), HouseInfo.class);
                        if (houseInfo != null) {
                            //名称
                            mView.updateName(houseInfo.getHouseName());
                            //地址
                            mView.updateAddress(generateAddress(houseInfo.getAddress()));
                            //设备数量
                            mView.updateEquipmentNum(houseInfo.getDeviceCount());
                            //房间数量
                            mView.updateRoomNum(houseInfo.getRoomCount());

                        }

                    }
                });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; each case matches the request code passed to
        // the router by the method that opened that page.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // From toEditName: the new name updates the view and the cache, sets nameRefreshed
                // and broadcasts so the main page can refresh.
                case MineConstant.REQUEST_CODE_UPDATE_NAME:
                    if (data != null && data.hasExtra("name")) {
                        String name = data.getStringExtra("name");
                        mView.updateName(name);
                        if (houseInfo != null) {
                            houseInfo.setHouseName(name);
                        }
                        nameRefreshed = true;
                        BroadCastUtils.lbmUpdateMain(activity);
                    }
                    break;
                // From toEditAddress: the returned AddressBean is formatted the same way as a
                // loaded address and replaces the cached one.
                case MineConstant.REQUEST_CODE_UPDATE_ADDRESS:
                    if (data != null && data.hasExtra("address")) {
                        HouseInfo.AddressBean addressBean = (HouseInfo.AddressBean) data.getSerializableExtra("address");
                        String address = generateAddress(addressBean);
                        mView.updateAddress(address);
                        if (houseInfo != null) {
                            houseInfo.setAddress(addressBean);
                        }
                    }
                    break;
                // From toTransferHouse: this screen closes and passes REPONSE_CODE_FINISH_HOUSE_VIEW on to
                // its caller.
                case MineConstant.REQUEST_CODE_TRANSFER_HOUSE:
                    setResult(MineConstant.REPONSE_CODE_FINISH_HOUSE_VIEW);
                    finish();
                    break;
                // From toTransferManager: same as the transfer-house case, but it also broadcasts a main-page
                // update.
                case MineConstant.REQUEST_CODE_TRANSFER_MANAGER:
                    setResult(MineConstant.REPONSE_CODE_FINISH_HOUSE_VIEW);
                    BroadCastUtils.lbmUpdateMain(activity);
                    finish();
                    break;
                // From toEditRoom: a missing count extra reads as 0, and nothing is updated while
                // houseInfo has not loaded.
                case MineConstant.REQUEST_CODE_TO_ROOM_LIST:
                    if (data != null && houseInfo != null) {
                        int num = data.getIntExtra("count", 0);
                        mView.updateRoomNum(num);
                        houseInfo.setRoomCount(num);
                        BroadCastUtils.lbmUpdateMain(activity);
                    }
                    break;
                default:
                    break;
            }
        }


    }

    @Override
    public void toEditName() {
        if (houseInfo == null) {
            return;
        }
        // Non-owners can tap the item but nothing happens, which matches the arrows hidden in
        // onCreate.
        if (role != 1) {
            return;
        }
        //跳
        Bundle bundle = new Bundle();
        // The current name is passed as val so the edit page can prefill it; REQUEST_CODE_UPDATE_NAME routes
        // the answer to its case.
        bundle.putInt("pageType", 1);
        bundle.putString("houseId", houseId);
        bundle.putString("val", houseInfo.getHouseName());
        Router.getInstance().toUrlForResult(this, "hld://updatesimplehouse", MineConstant.REQUEST_CODE_UPDATE_NAME, bundle);
    }

    @Override
    public void toEditAddress() {
        if (houseInfo == null) {
            return;
        }
        if (role != 1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", 1);
        bundle.putString("houseId", houseId);
        bundle.putSerializable("address", houseInfo.getAddress());
        // REQUEST_CODE_UPDATE_ADDRESS routes the edited address back to its case.
        Router.getInstance().toUrlForResult(this, "hld://updateaddress", MineConstant.REQUEST_CODE_UPDATE_ADDRESS, bundle);
    }

    @Override
    public void toEditEquipment() {
        if (role != 1) {
            return;
        }
        Router.getInstance().toUrl(this, "hld://devices?houseId=" + houseId);
    }

    @Override
    public void toEditRoom() {
        // REQUEST_CODE_TO_ROOM_LIST brings the new room count back to its case.
        if (role != 1) {
            return;
        }
        //跳转到房间管理
        Router.getInstance().toUrlForResult(this, "hld://rooms?houseId=" + houseId, MineConstant.REQUEST_CODE_TO_ROOM_LIST);
    }

    @Override
    public void toTransferHouse() {
        if (houseInfo == null) {
            return;
        }
        if (role != 1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", QrCodeActivity.PAGETYPE_XFER_HOUSE);
        bundle.putString("houseId", houseId);
        bundle.putString("houseName", houseInfo.getHouseName());
        //转移家庭
        Router.getInstance().toUrlForResult(this, "hld://myqrcode", MineConstant.REQUEST_CODE_TRANSFER_HOUSE, bundle);
    }

    @Override
    public void toTransferManager() {
        // REQUEST_CODE_TRANSFER_MANAGER returns to its case.
        if (role != 1) {
            return;
        }
        // 转移管理员权限
        Router.getInstance().toUrlForResult(this, "hld://xfemanager?houseId=" + houseId, MineConstant.REQUEST_CODE_TRANSFER_MANAGER);
    }

    @Override
    public void onNBackPress() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Without a rename, or if houseInfo is null, no result is set here.
        if (nameRefreshed) {
            //返回上一页， 刷新名称
            if (houseInfo != null) {
                Intent intent = new Intent();
                intent.putExtra("newHouseName", houseInfo.getHouseName());
                setResult(RESULT_OK, intent);
            }
        }
        super.onBackPressed();
    }

    /**
     * Joins province, city, district and detail with no separator, so "P", "C", "D" and "X 5" give
     * "PCDX 5"; a null bean yields null, which goes straight to the view.
     */
    private String generateAddress(HouseInfo.AddressBean bean) {
        if (bean == null) {
            return null;
        }
        return bean.getProvince() + bean.getCity() + bean.getDistrict() + bean.getDetail();
    }
}
