/*
 * Declares update operations on top of IBaseConfig. One fetches update info for a list of device
 * IDs and partner IDs, and the other reports a camera's update result; each hands its typed result
 * to a CLCallback.
 */
package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.CheckDeviceUpdateResult;
import com.v2.clhttpclient.api.model.EsdUpdateResult;

import java.util.List;

public interface IUpdate extends IBaseConfig {

    public void getDevicesUpdateInfo(List<String> deviceList, List<Integer> partnerIdList, CLCallback<CheckDeviceUpdateResult> callback) ;

    public <T extends EsdUpdateResult> void updateCameraStatus(String eseeId, int result, String type, CLCallback<T> callback);

}
