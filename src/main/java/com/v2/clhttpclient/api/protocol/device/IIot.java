package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.AddIotDoorLockResult;
import com.v2.clhttpclient.api.model.BellWakeUpResult;
import com.v2.clhttpclient.api.model.GetDoorLockDetailResult;
import com.v2.clhttpclient.api.model.GetDoorLockPwdListResult;
import com.v2.clhttpclient.api.model.GetFirmWareDetailResult;
import com.v2.clhttpclient.api.model.GetGatewayServerInfo;
import com.v2.clhttpclient.api.model.IotCommonResult;

/**
 * IOT
 */
public interface IIot extends IBaseConfig {

    /**
     * 绑定有线网关
     *
     * @param deviceId         设备id
     * @param gid               网关序列号
     * @param callBack
     * @param <T>               返回结果实例
     */
    <T extends IotCommonResult> void bindWiredGateway(String deviceId, String gid, CLCallback<T> callBack);

    /**
     * 更新网关设备
     *
     * @param iotId            设备id
     * @param paramList        参数列表
     * @param callBack 回调事件
     * @param <T>
     */
    <T extends IotCommonResult> void updateGatewayDevice(String iotId, int func, String paramList, String identifier, CLCallback<T> callBack);

    /**
     * 增加门锁临时密码
     *
     * @param clientId           用户id
     * @param iotId              设备ID
     * @param passwd             密码字符串
     * @param passwdName         密码名称
     * @param passwdValidStart   密码有效起始时间
     * @param passwdValidEnd     密码有效结束时间
     * @param callBack 回调事件
     * @param <T>
     */
    <T extends IotCommonResult> void addDoorLockTempPwd(String clientId, String iotId, String passwd, String passwdName, String passwdValidStart, String passwdValidEnd, CLCallback<T> callBack);

    /**
     * 增加门锁密码
     *
     * @param clientId            用户id
     * @param iotId               设备ID
     * @param passwd              密码字符串
     * @param passwdName          密码名称
     * @param passwdScopeVal      密码周期
     * @param passwdScopeSchedule 时间段
     * @param type                密码类型
     * @param callBack            回调事件
     * @param <T>
     */
    <T extends IotCommonResult> void addDoorLockPwd(String clientId, String iotId, String passwd, String passwdName, String passwdScopeVal, String passwdScopeSchedule, String type, CLCallback<T> callBack);

    /**
     * 删除门锁密码
     *
     * @param pwdId   passwordID
     * @param callBack  回调事件
     * @param <T>
     */
    <T extends IotCommonResult> void deleteDoorLockPwd(String pwdId, CLCallback<T> callBack);

    /**
     * 修改门锁密码名称
     *
     * @param pwdId  密码ID
     * @param newName   新密码名称
     * @param callBack  回调事件
     * @param <T>
     */
    <T extends IotCommonResult> void renameDoorLockPwd(String pwdId, String newName, CLCallback<T> callBack);

    /**
     * 获取门锁详情
     *
     * @param deviceId  设备序列号
     * @param callBack  回调事件
     * @param <T>
     */
    <T extends GetDoorLockDetailResult> void getDoorLockDetail(String deviceId, CLCallback<T> callBack);

    /**
     * 获取门锁密码列表
     *
     * @param deviceId  设备序列号
     * @param type      密码类型
     * @param callBack  回调事件
     * @param <T>
     */
    <T extends GetDoorLockPwdListResult> void getDoorLockPwdList(String deviceId, String type, CLCallback<T> callBack);

    /**
     * 添加iot门锁
     *
     * @param clientId    用户id
     * @param productKey  产品key
     * @param deviceSerial 序列号
     * @param deviceName   设备名称
     * @param provinceName 省名称
     * @param cityName    市名称
     * @param latitude    纬度
     * @param longitude   经度
     * @param deviceModel 设备模型
     * @param deviceMac   Mac地址
     * @param homeName    房间名称
     * @param iotId       添加设备的iotId
     * @param callBack    回调事件
     * @param <T>
     */
    <T extends AddIotDoorLockResult> void addIOTDoorLock(String clientId, String productKey, String deviceSerial, String deviceName, String provinceName, String cityName, String latitude, String longitude, String deviceModel, String deviceMac, String homeName, String iotId, CLCallback<T> callBack);

    /**
     * 唤醒门铃设备
     *
     * @param deviceId            设备序列号
     * @param callBack            回调事件
     * @param <T>
     */
    <T extends BellWakeUpResult> void bellWakeUp(String deviceId, CLCallback<T> callBack);

    /**
     * 删除iot门锁
     *
     * @param deviceId  设备序列号
     * @param callBack  回调事件
     * @param <T>
     */
    <T extends IotCommonResult> void deleteIOTDoorLock(String deviceId, CLCallback<T> callBack);

    /**
     * 获取网关服务器信息
     *
     * @param deviceId             设备序列号
     * @param callBack             回调事件
     * @param <T>
     */
    <T extends GetGatewayServerInfo> void getGatewayServerInfo(String deviceId, CLCallback<T> callBack);

    /**
     * iot固件详情
     *
     * @param deviceId
     * @param callBack
     * @param <T>
     */
    <T extends GetFirmWareDetailResult> void getFirmwareDetail(String deviceId, CLCallback<T> callBack);
}
