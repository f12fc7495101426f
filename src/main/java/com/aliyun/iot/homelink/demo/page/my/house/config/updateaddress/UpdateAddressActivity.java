/*
 * Presenter activity for changing a house's region and detail address. It takes the house id and
 * current address from the start bundle and shows them through UpdateAddressView, which calls back
 * into it on taps. The detail line is edited on another routed page whose result comes back
 * through onActivityResult. The region list is loaded lazily: a pool thread reads the local cache,
 * and on a miss OkHttp fetches a JSON list that is parsed and cached. A chosen region is sent to
 * the server, and every background result is posted to mHandler before views are touched. Any
 * accepted change sets isUpdated, so Back returns the edited address with RESULT_OK.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.updateaddress;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivity;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityView;
import com.aliyun.iot.homelink.demo.page.my.constant.MineConstant;
import com.aliyun.iot.homelink.demo.page.my.data.Area;
import com.aliyun.iot.homelink.demo.page.my.data.HouseInfo;
import com.aliyun.iot.homelink.demo.page.my.utils.CacheManager;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 修改地址
 */

public class UpdateAddressActivity extends BaseActivity implements UpdateAddressContract.Presenter {
    /**
     * Cache key shared by the background read in initAreaDatas and the save in requestAreData.
     */
    public static final String KEY_AREA = "area";
    UpdateAddressContract.View mView;
    private String houseId;
    HouseInfo.AddressBean addressBean;
    /**
     * Set after a detail result or a server-accepted region change; onBackPressed uses it to
     * decide whether to hand addressBean back.
     */
    private boolean isUpdated;
    /**
     * Region tree of provinces holding cities holding districts; null or empty means not loaded
     * yet, which sends the next area tap through the cache and network path.
     */
    private ArrayList<Area> areaDatas;

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);

        if (bundle != null) {
            houseId = bundle.getString("houseId");
            addressBean = (HouseInfo.AddressBean) bundle.getSerializable("address");
        }
    }

    @Override
    public void toEditDetail() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", 2);
        bundle.putString("houseId", houseId);
        bundle.putString("val", addressBean.getDetail());
        // REQUEST_CODE_UPDATE_ADDRESS_DETAIL must match the check in onActivityResult, otherwise the edited detail is
        // ignored.
        Router.getInstance().toUrlForResult(this, "hld://updatesimplehouse", MineConstant.REQUEST_CODE_UPDATE_ADDRESS_DETAIL, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addressBean and mView are only assigned in initData and setView, so this block relies on
        // super.onCreate having called both.
        if (addressBean != null) {
            mView.showNewDetail(addressBean.getDetail());
            mView.showNewArea(addressBean.getProvince() + addressBean.getCity() + addressBean.getDistrict());
        } else {
            // A house without an address yet starts from an empty one.
            addressBean = new HouseInfo.AddressBean();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CODE_UPDATE_ADDRESS_DETAIL counts; the detailAddress extra replaces the detail both
        // in the bean and on screen.
        if (requestCode == MineConstant.REQUEST_CODE_UPDATE_ADDRESS_DETAIL && resultCode == RESULT_OK) {
            String val = data.getStringExtra("detailAddress");
            addressBean.setDetail(val);
            mView.showNewDetail(val);
            isUpdated = true;
        }
    }

    /**
     * 获取缓存的地区数据
     */
    @Override
    public void toEditAreaView() {
        // The first tap loads the data; later taps reuse the in-memory list without touching disk
        // or network.
        if (areaDatas == null || areaDatas.size() == 0) {
            initAreaDatas();
        } else {
            showAreaView();
        }
    }

    /**
     * 地址数据
     */
    @Override
    public void initAreaDatas() {
        showWaitDialog();
        ThreadPool.DefaultThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Disk read runs off the main thread; the cast expects the ArrayList that
                // requestAreData saved under the same key.
                areaDatas = (ArrayList<Area>) CacheManager.readObject(activity, KEY_AREA);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitDialog();
                        judgeCacheArea();
                    }
                });
            }
        });
    }

    /**
     * 判断本地缓存是否有省市区数据 没有则请求网络
     */
    private void judgeCacheArea() {
        // An empty cached list is treated like a miss, so the network is tried.
        if (areaDatas == null || areaDatas.size() == 0) {
            requestAreData();
        } else {
            showAreaView();
        }
    }

    /**
     * 获取到新地址
     */
    @Override
    public void newAreaReceived(String province, String city, String distinct) {
        // AreaDialog only calls back when the pick differs from the current address, so unchanged
        // picks send no request.
        submitAddress(province, city, distinct);
    }

    @Override
    public BaseActivityView setView() {
        mView = new UpdateAddressView();
        return mView;
    }

    @Override
    public void onBackPressed() {
        // Without changes no result is set and the default Back behaviour runs.
        if (isUpdated) {
            Intent intent = new Intent();
            intent.putExtra("address", addressBean);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 提交新地址到服务器
     */
    private void submitAddress(final String province, final String city, final String distinct) {
        JSONObject address = new JSONObject();
        address.put("province", province);
        address.put("city", city);
        address.put("district", distinct);
        showWaitDialog();
        // Only province, city and district go in this request; the detail line is not sent here.
        Api.getInstance().requestUpdateHouseAddress(houseId, address, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                ExceptionToast.toastNetworkException(activity, e);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitDialog();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitDialog();
                        // Only code 200 counts as success; the district is appended only when
                        // non-empty, e.g. a city with no districts arrives with "" and the screen
                        // shows province plus city.
                        if (ioTResponse.getCode() == 200) {
                            LinkToast.makeText(activity, "更新成功！", Toast.LENGTH_LONG).show();
                            if (TextUtils.isEmpty(distinct)) {
                                mView.showNewArea(province + city);
                            } else {
                                mView.showNewArea(province + city + distinct);
                            }
                            // The bean is changed only after the server accepts, so a failed
                            // request leaves it matching the last saved address.
                            addressBean.setProvince(province);
                            addressBean.setCity(city);
                            addressBean.setDistrict(distinct);
                            isUpdated = true;
                        } else {
                            LinkToast.makeText(activity, ioTResponse.getLocalizedMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 请求地区数据
     */
    private void requestAreData() {
        // A new client fetches the JSON list each time this is reached, which is only after
        // the cache came back empty. Its address is a setting (system property
        // homelink.regionUrl), by default the file host the code names.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(System.getProperty("homelink.regionUrl", "https://os.alipayobjects.com/rmsportal/ODDwqcDFTLAguOvWEolX.json"))
                .build();
        showWaitDialog();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Failure just hides the wait dialog; areaDatas stays empty, so the next area tap
                // retries.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String res = response.body().string();
                    // The parsed list is cached so later visits skip the network; any exception
                    // from reading, parsing or saving is only logged and the picker is not shown.
                    areaDatas = (ArrayList<Area>) JSON.parseArray(res, Area.class);
                    CacheManager.saveObject(activity, areaDatas, KEY_AREA);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitDialog();
                            showAreaView();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitDialog();
                        }
                    });
                }
            }

        });

    }

    /**
     * Passing the current address lets the dialog preselect the saved province, city and district.
     */
    private void showAreaView() {
        mView.showAreaView(areaDatas, addressBean);
    }
}
