/*
 * Supplies players and their controller with settings, URLs and stream lifecycle calls. The
 * controller calls startStream before asking for a URL, and closeStream when it drops a player or
 * reopens a stream.
 */
package com.v2.clsdk.player;

import com.v2.clsdk.player.CLXPlayerControllerInterface.PLAYBACK_TYPE;
import com.v2.clsdk.player.CLXPlayerControllerInterface.PLAYER_TYPE;

import java.util.Map;

public interface CLXPlayerDataSource {

    /**
     * Fish-eye mode codes from 0 to 10, with FE_MODE_NONE as 0.
     */
    int FE_MODE_NONE = 0;
    int FE_MODE_HALFSPHERE = 1;
    int FE_MODE_RECTILINEAR = 2;
    int FE_MODE_4RECTILINEAR = 3;
    int FE_MODE_MULTIVIEWMAP = 4;
    int FE_MODE_BUCKET = 5;
    int FE_MODE_BOWL = 6;
    int FE_MODE_WALLTRIVIEW = 7;
    int FE_MODE_WALLTWOVIEW = 8;
    int FE_MODE_WALLROUND = 9;
    int FE_MODE_WALLROUND_180 = 10;


    // 是否开启巡航
    boolean isCruiseMode();

    // 获取设备巡航速度
    float getCruiseVelocity();

    // 获取设备音量大小
    float getVolumeVal();

    // 获取鱼眼模式
    int getFishEyeMode();

    // 是否鱼眼
    boolean isFishEye();

    // 是否启用硬件解码
    boolean isHardwareMode();

    // 是否开启星空背景
    boolean enableFishEyeBackgroundStar();

    // 是否开启云背景
    boolean enableFishEyeBackgroundCloud();

    // 数据统计
    boolean enableDataCollect();

    boolean isLimitedEvaluation();

    boolean disUseReturn();

    // 是否启用重试
    boolean enableRetry();

    // loading动画
    boolean enableLoadingAnimation();

    // 获取初始化文件路径
    String getInitFilePath();

    // 获取请求头
    Map<String, String> getHeaders();

    // 重试
    int retry();

    // 获取播放类型
    PLAYER_TYPE getPlayerType(long timestamp);

    // 获取播放日志等级
    int getPlayerLogLevel();

    // 获取下一段TimeLine信息
    long[] getNextTimeList();

    // 开始拉流
    void startStream(long startTime, String extra);

    // 关闭流
    void closeStream();

    /**
     * For live, the controller passes a null baseUrl, a startTime of 0 and a null type. For
     * playback, it passes the timeline start time and the playback type.
     */
    String getPlayUrl(String baseUrl, long startTime, PLAYBACK_TYPE type);

    String getNextPlayUrl(long startTime);

    String getReqId();

    /**
     * The controller passes the live player's current position and reports the result as the
     * current time.
     */
    long getPlayerLiveTime(long startTime);

    long muxProxyHandler();

}
