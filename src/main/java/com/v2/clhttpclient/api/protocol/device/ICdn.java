package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.CheckNewAlbumResult;
import com.v2.clhttpclient.api.model.ClipStorageResult;
import com.v2.clhttpclient.api.model.ClipStorageUsedTime;
import com.v2.clhttpclient.api.model.CloudFileInfo;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.CollectAlbumResult;
import com.v2.clhttpclient.api.model.GetAlbumListResult;
import com.v2.clhttpclient.api.model.GetAlbumPicListResult;
import com.v2.clhttpclient.api.model.GetClipFileListResult;
import com.v2.clhttpclient.api.model.GetEventSummaryResult;
import com.v2.clhttpclient.api.model.GetFileListParam;
import com.v2.clhttpclient.api.model.GetImageListResult;
import com.v2.clhttpclient.api.model.GetRecentEventListResult;
import com.v2.clhttpclient.api.model.GetSectionSummaryResult;
import com.v2.clhttpclient.api.model.GetTimelineDataListResult;
import com.v2.clhttpclient.api.model.GetTimelineEventListV5Result;
import com.v2.clhttpclient.api.model.GetTimelineSectionListV3Result;
import com.v2.clhttpclient.api.model.ShareIdToTokenResult;
import com.v2.clhttpclient.api.model.TimelineClipResult;
import com.v2.clhttpclient.api.model.TimelineRegionResult;

import java.util.List;

/**
 * 设备访问Cloud相关
 */
public interface ICdn extends IBaseConfig {
    /**
     * 删除相册图片
     *
     * @param clientId
     * @param token
     * @param fileId   图片ID
     * @param albumId  相册ID
     * @param albumType 相册类型
     * @param callBack
     * @param <T>
     */
    <T extends CloudRequestResult> void deleteAlbumPicList(String clientId, String token
            , List<String> fileId, String albumId, String albumType, CLCallback<T> callBack);

    /**
     * 删除文件
     *
     * @param clientId
     * @param fileid   删除的fileid
     * @param token
     * @param <T>
     */
    <T extends CloudRequestResult> void deleteFile(String clientId, long fileid,
                                                String token, CLCallback<T> callBack);

    /**
     * 删除文件（新接口）
     *
     * @param clientId
     * @param fileid   删除的fileid
     * @param token
     * @param <T>
     */
    <T extends CloudRequestResult> void deleteFileNew(String clientId, long fileid,
                                                String token, CLCallback<T> callBack);

    /**
     * 文件重命名
     *
     * @param clientId
     * @param fileId
     * @param name
     * @param <T>
     */
    <T extends CloudRequestResult> void renameFile(String clientId,
                                                String fileId, String name, CLCallback<T> callBack);

    /**
     * 文件重命名（新接口）
     *
     * @param clientId
     * @param fileId
     * @param name
     * @param <T>
     */
    <T extends CloudRequestResult> void renameFileNew(String clientId,
                                                String fileId, String name, CLCallback<T> callBack);

    /**
     * 收藏云相册
     *
     * @param clientId     当前登录用户的id
     * @param token
     * @param fileId 相册资源ID
     * @param status       收藏状态
     * @param callBack   回调接口
     */
    <T extends CollectAlbumResult> void collectAlbum(String clientId, String token,
                                                  long fileId, long status, CLCallback<T> callBack);

    /**
     * 删除相册
     *
     * @param clientId     当前登录用户的id
     * @param token
     * @param time
     * @param status
     * @param callBack   回调接口
     */
    <T extends CloudRequestResult> void deleteAlbum(String clientId, String token, long time,
                                                 long status, CLCallback<T> callBack);

    /**
     * 检查是否有新相册
     *
     * @param callBack 回调
     * @param <T>
     */
    <T extends CheckNewAlbumResult> void checkNewAlbum(CLCallback<T> callBack);

    /**
     * 获取相册列表
     *
     * @param clientId
     * @param token
     * @param callBack 回调
     * @return
     */
    GetAlbumListResult getAlbumList(String clientId, String token, CLCallback<GetAlbumListResult> callBack);

    /**
     * 相册的图片列表
     *
     * @param clientId            当前登录用户的id
     * @param token
     * @param fileId  相册资源ID
     * @param underlyingGroupId
     * @param callBack          回调接口
     */
    <T extends GetAlbumPicListResult> void getAlbumPicList(String clientId, String token,
                                                        long fileId, long underlyingGroupId, CLCallback<T> callBack);


    /**
     * get file list
     *
     * @param clientId
     * @param token
     * @param type    文件类型
     * @param keyword 用户模糊查询的关键字
     * @param sortBy  排序字段
     * @param pageNum 页码
     * @param status
     * @param <T>
     */
    <T extends GetFileListParam.OutParam> void getFileList(String clientId, String token,int type, final String keyword
            , final int subType, final String sortBy, final int pageNum, final int status, final int pageSize, final String tag, final boolean isGetTag, final String sortTagBy, final CLCallback<T> callback);

    /**
     * 获取云文件信息
     *
     * @param clientId
     * @param token
     * @param fileId
     * @param <T>
     */
    <T extends CloudFileInfo> void getFileInfo(String clientId, String token, long fileId, boolean useHttps,
                                               String deviceId, CLCallback<T> callBack);

    /**
     * 获取云文件信息（新接口）
     *
     * @param clientId
     * @param token
     * @param fileId
     * @param <T>
     */
    <T extends CloudFileInfo> void getFileInfoNew(String clientId, String token, long fileId, boolean useHttps,
                                                  String deviceId, CLCallback<T> callBack);

    /**
     * get file list
     * @param clientId
     * @param endTime 单位毫秒
     * @return
     */
    GetClipFileListResult getFileListNew(String clientId, long endTime, int count, CLCallback<GetClipFileListResult> callBack);

    /**
     * get image list
     *
     * @param clientId
     * @param token
     * @param endTime 单位毫秒
     * @return
     */
    GetImageListResult getImageList(String clientId, long endTime, long lastTime, long pageSize,  String token, final CLCallback<GetImageListResult> callBack);


    /**
     * 相册图片重命名
     *
     * @param clientId            当前登录用户的id
     * @param fileId      资源id
     * @param name                名称
     * @param callBack          回调接口
     */
    <T extends CloudRequestResult> void renameAlbumPic(String clientId, String token,
                                                    String fileId, String name, CLCallback<T> callBack);

    /**
     * get clip storage
     *
     * @param deviceId
     * @param <T>
     */
    <T extends ClipStorageResult> void getClipStorage(String deviceId, CLCallback<T> callBack);

    /**
     * get clip storage
     *
     * @param deviceId
     * @param <T>
     */
    <T extends ClipStorageUsedTime> void getClipStorageNew(String deviceId, CLCallback<T> callBack);

    /**
     * 设置设备数据参数
     *
     * @param token
     * @return
     */
    boolean setDeviceDataParams(String token, String mp4port);

    /**
     * 获取最近的事件列表
     *
     * @return
     */
    GetRecentEventListResult getRecentEventList(String deviceId, String eventType, int channelId,
                                                     String userTimeZone, CLCallback<GetRecentEventListResult> callBack);

    /**
     * 获取分享摄像头的token
     *
     * @return
     */
    ShareIdToTokenResult getSharedCameraToken(String devid,CLCallback<ShareIdToTokenResult> callback);

    /**
     * 生成视频片段
     *
     * @param deviceId
     * @param startTime
     * @param endTime
     * @param useHttp
     * @return
     */
    TimelineClipResult makeClip(int channelId,  String deviceId, long startTime, long endTime, boolean useHttp, String token, boolean vr, String resolution, CLCallback<TimelineClipResult> callBack);
    /**
     * 生成视频片段（新接口）
     * @param deviceId
     * @param startTime
     * @param endTime
     * @param useHttp
     * @return
     */
    TimelineClipResult makeClipNew(int channelId,  String deviceId, long startTime, long endTime, boolean useHttp, String token, boolean vr, String resolution, CLCallback<TimelineClipResult> callBack);

    /**
     * 删除时间轴单个事件
     *
     * @param deviceId
     * @param eventId  事件id
     * @return
     */
    CloudRequestResult deleteTimelineEvent(String deviceId, String token, String eventId, String cKey, long endTime,
                                                      String resolution, CLCallback<CloudRequestResult> callBack);

    /**
     * 删除时间轴events
     *
     * @param deviceId
     * @param singleEvents 事件id
     * @return
     */
    CloudRequestResult deleteTimelineEvents(String deviceId, String token, List<String> singleEvents,  CLCallback<CloudRequestResult> callBack);

    /**
     * 删除时间轴section
     *
     * @param deviceId
     * @return
     */
    CloudRequestResult deleteTimelineSection(String deviceId, String token, boolean pushAll, long endTime,
                                                        long startTime, String resolution, CLCallback<CloudRequestResult> callBack);

    /**
     * 获取回放地址
     *
     * @return
     */
    String getPlayUrlV2(String video_url, String p, String token, String jwt);

    /**
     * 获取播放地址
     *
     * @return
     */
    String getPlayUrlV6(String video_url, String p, String token, String deviceID);

    /**
     * Shares its signature with V2 and differs only in the protocol version it calls. Both times
     * are passed as given, with no check that startTime precedes endTime.
     */
    GetTimelineDataListResult getTimelineSectionListV1(String deviceId,
                                                       int ct, String cameraId, long startTime, long endTime, long get_recorded_region,
                                                       int get_event_status, String event_type, CLCallback<GetTimelineDataListResult> callBack);

    /**
     * V2 of the section list. Its parameters match V1 exactly, so a caller moves between the two
     * by changing only the method name.
     */
    GetTimelineDataListResult getTimelineSectionListV2(String deviceId,
                                                       int ct, String cameraId, long startTime, long endTime, long get_recorded_region,
                                                       int get_event_status, String event_type, CLCallback<GetTimelineDataListResult> callBack);

    /**
     * Unlike the section list, the event list takes cameraId before ct and adds multiCh, v, mp and
     * t.
     */
    GetTimelineDataListResult getTimelineEventListV1(String deviceId, String cameraId, int ct, boolean multiCh,
                                                     String v, long startTime, long endTime, int mp, long t, CLCallback<GetTimelineDataListResult> callBack);

    /**
     * V4 keeps the V1 parameter order, so the two can be swapped without reordering arguments.
     */
    GetTimelineDataListResult getTimelineEventListV4(String deviceId, String cameraId, int ct, boolean multiCh,
                                                     String v, long startTime, long endTime, int mp, long t, CLCallback<GetTimelineDataListResult> callBack);

    /**
     * 获取时间段总览
     *
     * @param deviceId
     * @return
     */
    GetSectionSummaryResult getSectionSummary(String deviceId, String multiCh, String v, CLCallback<GetSectionSummaryResult> callBack);

    /**
     * 获取事件总览
     *
     * @param deviceId
     * @return
     */
    GetEventSummaryResult getEventSummary(String deviceId, String tts, int channelId, CLCallback<GetEventSummaryResult> callBack);

    /**
     * 分段录像
     *
     * @param deviceId
     * @param v
     * @param cameraId
     * @param ct
     * @param sort
     * @param startTime  单位毫秒
     * @param endTime    单位毫秒
     * @return
     */
    GetTimelineSectionListV3Result getTimelineSectionListV3(String deviceId, String v, String cameraId,
                                                            int ct, String sort, long startTime, long endTime, CLCallback<GetTimelineSectionListV3Result> callBack);

    /**
     * 获取云相册缩略图地址
     *
     * @param token
     * @param deviceId
     * @param fileId
     * @return
     */
    String getThumbnailUrl(String token, String deviceId, String fileId);

    /**
     * 获取云相册图片地址
     *
     * @param token
     * @param deviceId
     * @param fileId
     * @return
     */
    String getPhotoUrl(String token, String deviceId, String fileId);

    /**
     * 获取区域信息
     *
     * @param deviceId
     * @param token
     * @param callBack
     * @return
     */
    TimelineRegionResult getRegionList(String deviceId, String token, CLCallback<TimelineRegionResult> callBack);

    /**
     * 获取events
     *
     * @param deviceId
     * @param startTime
     * @param endTime
     * @param callBack
     * @return
     */
    GetTimelineEventListV5Result getTimelineEventListV5(String deviceId, int ct, boolean multiCh,
                                                        String v, String cameraId, long startTime, long endTime, int mp, CLCallback<GetTimelineEventListV5Result> callBack);

    /**
     * 获取当前事件的缩略图
     *
     * @param eventId
     * @param deviceId
     * @return
     */
    String getEventThumbnailUrl(String deviceId, String eventId);


}
