/*
 * Binds one device to the account through the business layer and reports the outcome to the view.
 * The constructor registers the presenter with the view. bindDevice shows a loading indicator and
 * passes the device to DeviceBindBusiness. The asynchronous listener then reports either success
 * or failure to the view. A room id set beforehand is carried along, because setRoomId writes it
 * onto the same Device object that bindDevice sends.
 */
package com.aliyun.iot.ilop.page.deviceadd.bind;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.aliyun.iot.ilop.component.deviceadd.DeviceBindBusiness;
import com.aliyun.iot.ilop.component.deviceadd.listener.OnBindDeviceCompletedListener;
import com.aliyun.iot.ilop.component.deviceadd.module.Device;
import com.aliyun.iot.ilop.page.deviceadd.Utils;

import java.io.IOException;

public class DeviceBindPresenter implements DeviceBindContract.Presenter{
    private final DeviceBindBusiness business;
    private final Device device;
    private DeviceBindContract.View deviceBindView;

    /**
     * The presenter attaches itself to the view here, so the view can only call back into it after
     * construction has finished.
     */
    DeviceBindPresenter(@NonNull DeviceBindBusiness business,@NonNull Device device,@NonNull DeviceBindContract.View deviceBindView){
        this.device = device;
        Utils.checkNotNull(device);
        this.business = business;
        this.deviceBindView = deviceBindView;
        deviceBindView.setPresenter(this);
    }

    @Override
    public Device device() {
        return device;
    }

    /**
     * This must be called before bindDevice to take effect, since it changes the shared Device
     * instance that bindDevice passes to the business layer.
     */
    public void setRoomId(String roomId){
        Utils.checkNotNull(roomId);
        device.roomId = roomId;
    }

    @Override
    public void start() {

    }

    @Override
    public void bindDevice() {
        deviceBindView.showLoading();
        // Results come back asynchronously through this listener. On success the view receives the
        // device's product key together with the iotId returned by the bind.
        business.bindDevice(device, new OnBindDeviceCompletedListener() {
            @Override
            public void onSuccess(String iotId) {
                deviceBindView.bindSucceed(device.pk,iotId);
            }

            @Override
            public void onFailed(Exception e) {
                deviceBindView.hideLoading();
                deviceBindView.bindFailed(e);
            }

            @Override
            public void onFailed(int code, String message, String detailMessage) {
                deviceBindView.hideLoading();
                if (!TextUtils.isEmpty(detailMessage)) {
                    deviceBindView.bindFailed(new IOException(detailMessage));
                } else {
                    deviceBindView.bindFailed(new IOException(message));
                }
            }
        });
    }
}
