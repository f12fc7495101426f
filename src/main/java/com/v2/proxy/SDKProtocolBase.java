/*
 * Declares SDK-level operations beyond the HTTP modules: device discovery and registration, camera
 * message listeners, smart link control, logout and purchase URLs. It also inherits the Account,
 * IOpenModule and SDKInfo calls. Through the proxy, each call goes to the registered object whose
 * public method has the same signature.
 */
package com.v2.proxy;

import com.v2.clsdk.multicast.DeviceDiscoverParams;
import com.v2.clsdk.multicast.DeviceDiscoverTask;
import com.v2.clsdk.multicast.DeviceRegisterParams;
import com.v2.clsdk.multicast.DeviceRegisterTask;
import com.v3.clsdk.protocol.OnCameraMessageListener;

public interface SDKProtocolBase extends Account, IOpenModule, SDKInfo {

    void deviceDiscover(DeviceDiscoverParams params, DeviceDiscoverTask.DeviceDiscoverCallback callback);
    void deviceRegister(DeviceRegisterParams params, DeviceRegisterTask.DeviceRegisterCallback registerCallback);

    void stopDeviceDiscovery();

    void registerCameraMessageListener(OnCameraMessageListener listener);
    void unRegisterCameraMessageListener(OnCameraMessageListener listener);

    void startSmartLink(String cmd, String pwd, int time);
    void setSmartLinkParam(String ssid, int passLen, int cid);
    void stopSmartLink();
    void logout();
    String getIPCPurchaseUrl(String phoneNumber);
    String getIPCInternationalPurchaseUrl(String codePhone, String dui);
}
