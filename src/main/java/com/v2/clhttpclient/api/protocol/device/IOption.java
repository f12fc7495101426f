package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.AddOrUpdateResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.GetGroupListResult;
import com.v2.clhttpclient.api.model.GetPrivateShareListResult;
import com.v2.clhttpclient.api.model.ShareDeviceByBatchResult;
import com.v2.clhttpclient.api.model.ShareDeviceResult;
import com.v2.clhttpclient.api.model.ShareIdToTokenResult;

import java.util.List;

/**
 * 设备管理相关
 */
public interface IOption extends IBaseConfig {


    /**
     * 获取设备分享列表
     *
     * @param deviceId     设备序列号
     * @param callBack     回调
     * @param <T>          返回结果对象实例
     */
    <T extends GetPrivateShareListResult> void getPrivateShareList(String deviceId, CLCallback<T> callBack);

    /**
     * 获取设备列表
     *
     * @param callBack 回调
     * @param <T>      返回结果对象实例
     */
    <T extends GetDeviceListResult> void getDeviceList(CLCallback<T> callBack);

    /**
     * 获取设备列表
     *
     * @param callBack 回调
     * @param <T>      返回结果对象实例
     */
    <T extends GetDeviceListResult> void getDeviceList(List<String> iotids,List<String> groupids,CLCallback<T> callBack);

    /**
     * 获取设备分组列表
     *
     * @param callBack 回调
     * @param <T>      返回结果对象实例
     */
    <T extends GetGroupListResult> void getGroupList(CLCallback<T> callBack);

    /**
     * 分享设备
     *
     * @param deviceId    设备序列号
     * @param account     分享用户账号
     * @param nickName    好友备注
     * @param callback    回调
     * @param <T>
     */
    <T extends ShareDeviceResult> void shareDevice(String deviceId,
                                                   String account,
                                                   String nickName,
                                                   CLCallback<T> callback);

    /**
     * 获取设备分享 token
     *
     * @param deviceId     设备序列号
     * @param callBack     回调
     * @param <T>          返回结果对象实例
     */
    <T extends ShareIdToTokenResult> void getSharedCameraToken(String deviceId, CLCallback<T> callBack);

    /**
     * 批量分享
     *
     * @param deviceId    设备序列号
     * @param shareContact 分享的联系人数据
     * @param callBack     回调
     * @param <T>         返回分享结果
     */
    <T extends ShareDeviceByBatchResult> void shareDeviceByBatch(String deviceId,
                                                                 String shareContact, String action,
                                                                 CLCallback<T> callBack);


    /**
     * 解除注册用户和设备的关系
     *
     * @param clientId 用户id
     * @param deviceId              设备序列号
     * @param userType       用户类型
     * @param unregisterType 注销类型
     * @param callback       回调事件
     * @param <T>
     */
    <T extends EsdRequestResult> void unregisterDevice(String clientId, String deviceId, String description,
                                                       int userType, int unregisterType,
                                                       CLCallback<T> callback);
    /**
     * 取消设备分享
     *
     * @param clientId 当前登录的用户id
     * @param deviceTokenId   分享token id
     * @param type   分享方式
     * @param callback        回调事件
     * @param <T>
     */
    <T extends EsdRequestResult> void cancelDeviceShare(String clientId, String deviceTokenId
            , int type,CLCallback<T> callback);



    /**
     * 更新设备组(名称或描述)
     *
     * @param groupId    设备组ID
     * @param name       设备组名称
     * @param description 设备组描述
     * @param callback   回调事件
     * @param <T>
     */
    <T extends AddOrUpdateResult> void updateGroup(String groupId, String name, String description, CLCallback<T> callback);

    /**
     * 删除设备组
     *
     * @param groupId  设备组ID
     * @param callback 回调事件
     * @param <T>
     */
    <T extends EsdRequestResult> void deleteGroup(String groupId, CLCallback<T> callback);




}
