/*
 * Front end for two statistics channels: ELK logs and protobuf device actions. init must run
 * first; it always sets up the protobuf manager with the sender, and it starts the ELK logger only
 * when enableXLog is true. getEventLog prepares an envelope for the chosen type, and onEvent
 * dispatches by the class of the envelope's contents, not by its type field.
 */
package com.v2.clsdk.elk;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.elk.statistic.ELKLoggerManager;
import com.v2.clsdk.elk.statistic.model.ELKLog;

/**
 * 可以兼容elk和protobuf两种日志统计, protobuf日志统计需要sender功能
 */

public class CLStatistic {

    private static final String logTag = "CLStatistic";

    private static Context appContext;
    private static final String moduleName = "clsdk";
    /**
     * Starts as true but init overwrites it; when it is false, ELK events are dropped in onEvent
     * while protobuf events still go through.
     */
    private static boolean statisticEnabled = true;//是否统计elk

    /**
     * For the ELK type, eventId must be a Long because it is cast before the lookup; for PROTOBUF,
     * the caller fills in the contents afterward.
     */
    public static CLStatisticLog getEventLog(@NonNull Object eventId, @NonNull CLStatisticType type) {
        CLStatisticLog log = new CLStatisticLog();
        log.setLogType(type);
        //ELK
        if (CLStatisticType.ELK == type) {
            log.setContents(ELKLoggerManager.getInstance().getEventLog((Long)eventId));
        } else if (CLStatisticType.PROTOBUF == type) {
            //protobuf: 内容由调用方设置
        }
        return log;
    }

    public static void init(Context context, String deviceNo, String appName, String appKey, String imei, int channel, boolean enableXLog, CLStatisticSender sender) {
        appContext = context;

        // protobuf 统计初始化
        ProtoLogManager.getInstance().init(appContext, deviceNo, imei, Build.MODEL + " " + Build.VERSION.SDK_INT, channel, sender);

        // ELK 统计初始化
        statisticEnabled = enableXLog;
        if(statisticEnabled){
            ELKLoggerManager.getInstance().init(appContext, appKey, appName, moduleName, deviceNo);
            // One sender object serves both as the ELK info getter and as the log sender, which
            // the combined CLStatisticSender interface allows.
            ELKLoggerManager.getInstance().setLogInfoGetter(sender);
            ELKLoggerManager.getInstance().setLogSender(sender);
            ELKLoggerManager.getInstance().start();
        }
    }

    public static void onEvent(@NonNull CLStatisticLog cLog) {
        if (cLog == null) {
            CLLog.e(logTag, "param log is null");
            return;
        }
        Object eventLog = cLog.getContents();
        // Contents of any other class, including null, are ignored without a log line.
        if (eventLog instanceof ELKLog){
            if (statisticEnabled) {
                ELKLoggerManager.getInstance().onEvent((ELKLog)eventLog);
            }
        } else if (eventLog instanceof RelayServerMessage.DeviceAction) {
            // 日志通过protobuf进行传输
            ProtoLogManager.getInstance().onEvent((RelayServerMessage.DeviceAction)eventLog, cLog.getReqId());
        }
    }

    /**
     * Only the ELK logger is torn down here; the protobuf queue and its sender thread are not
     * touched.
     */
    public static void unit() {
        ELKLoggerManager.getInstance().uninit();
    }
}
