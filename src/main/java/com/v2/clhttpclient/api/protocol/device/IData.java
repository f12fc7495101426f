package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.TimelineShareFileResult;

/**
 * 设备数据相关
 */
public interface IData extends IBaseConfig {
    /**
     * 删除cloud图片
     * @param clientId
     * @param token    用户token
     * @param fileId   文件资源id
     * @param callBack 回调
     * @param <T>      返回结果实例
     */
    <T extends CloudRequestResult> void deleteImage(String clientId, String token,
                                                    String fileId, CLCallback<T> callBack);

    /**
     * 设置设备数据参数
     * @param pdev  开发者key
     * @param token elk token
     * @return
     */
    boolean setDeviceParams(String pdev, String token);

    /**
     * 图片重命名
     * @param type     ？
     * @param clientId 用户id
     * @param fileId   用户自己的图片fileid
     * @param name     用户设置的名称
     * @param callBack 回调
     * @param <T> 返回结果实例
     */
    <T extends CloudRequestResult> void renameImage(String type, String clientId, String fileId, String name, CLCallback<T> callBack);

    /**
     * 分享单个视频文件
     * @param deviceId 设备ID
     * @param fileId 设备返回的fileId
     * @param expireTime 过期时间
     * @param callback TimelineShareFileResult 回调函数
     * @param <T> TimelineShareFileResult
     */
    <T extends TimelineShareFileResult> void shareFile(String deviceId, String fileId, String expireTime, String token, String title, CLCallback<T> callback);
}
