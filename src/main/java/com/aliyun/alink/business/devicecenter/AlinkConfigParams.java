/*
 * Carries the device identity needed for provisioning on top of the inherited network settings,
 * and turns it into either a DeviceInfo or a string map for requests. The constructor fixes type
 * to AlibabaP2P, while ssid and pwd are left for the caller to fill.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.config.model.DCType;

public class AlinkConfigParams extends DCConfigParams {

    /**
     * 待激活配网设备的ProductKey
     */
    public String productKey = null;
    /**
     * 待激活配网设备的DeviceName
     */
    public String deviceName = null;

    /**
     * 注册设备时所用的productKey
     */
    public String regProductKey = null;

    /**
     * 注册设备时所用的 deviceName
     */
    public String regDeviceName = null;

    /**
     * 产品加密密钥
     */
    public String productEncryptKey = null;

    public AlinkConfigParams() {
        this.type = DCType.AlibabaP2P;
    }

    /**
     * 构造 DeviceInfo
     */
    public DeviceInfo toDeviceInfo() {

        // Copies the five identity fields one to one; ssid, pwd and type are not carried over.
        DeviceInfo info = new DeviceInfo();

        info.deviceName = this.deviceName;
        info.productKey = this.productKey;
        info.regProductKey = this.regProductKey;
        info.regDeviceName = this.regDeviceName;
        info.productEncryptKey = this.productEncryptKey;

        return info;
    }

    /**
     * 构造 Map
     *
     * @param includeSsid     是否含 ssid 信息
     * @param includeLinkType 是否含 linkType 信息
     */
    public ParamBuilder<String, String> buildParams(boolean includeSsid, boolean includeLinkType) {

        ParamBuilder<String, String> pb = new ParamBuilder<>(ParamBuilder.HASHMAP_TYPE);

        // productKey and deviceName are always written, even when null, whereas the reg fields are
        // added only when non-null; for example buildParams(true, false) with no reg values yields
        // just productKey, deviceName and ssid.
        pb.put("productKey", this.productKey)
                .put("deviceName", this.deviceName);

        if (includeSsid) {
            pb.put("ssid", this.ssid);
        }
        pb.putIfNotNull("regProductKey", this.regProductKey)
                .putIfNotNull("regDeviceName", this.regDeviceName);

        if (includeLinkType) {
            pb.put("linkType", this.type.getName());
        }

        return pb;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
