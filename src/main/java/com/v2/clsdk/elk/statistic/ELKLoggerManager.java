/*
 * Builds and emits statistic events. init fills a template ELKLog with user, app and device
 * details, and getEventLog hands out one pending log per event id, copied from that template.
 * onEvent stamps the network type and timing diffs, serializes the log with Gson onto ELKLogQueue,
 * then drops the pending entry. start launches the uploader and file-writer threads and asks the
 * IELKLogInfoGetter for server time to set the template's clock offset; uninit stops both threads
 * and clears the singleton. init must run before start and onEvent, because both rely on the
 * stored context.
 */
package com.v2.clsdk.elk.statistic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.elk.CLStatisticCallback;
import com.v2.clsdk.elk.Utils;
import com.v2.clsdk.elk.statistic.model.ELKDeviceInfo;
import com.v2.clsdk.elk.statistic.model.ELKLog;
import com.v2.clsdk.elk.statistic.model.ELKRequestResult;
import com.v2.clsdk.elk.statistic.model.GetLogInfoResult;

import java.util.HashMap;
import java.util.Map;

public class ELKLoggerManager {
    private static final String TAG = "ELKLoggerManager";

    private static ELKLoggerManager instance = null;

    private Context context = null;

    private IELKLogInfoGetter logInfoGetter;

    private IELKLogSender logSender;

    /**
     * Pending logs keyed by event id, at most one per id; created on first getEventLog and removed
     * after onEvent emits it. Every access is synchronized on the map itself.
     */
    private Map<Long, Object> eventLogs = new HashMap<>();

    /**
     * Template for fields shared by every event. Copies are taken when a log is created, so a
     * later change to the template, such as the offset set in start, reaches only logs created
     * afterwards.
     */
    private ELKLog baseLog;

    private ELKLoggerManager() {
        baseLog = new ELKLog();

        // Fixed ver, mid 0 and level 2 are copied into every event log.
        baseLog.setVer("1.3.11");
        baseLog.setMid(0);
        baseLog.setLevel(2);
    }

    public static ELKLoggerManager getInstance() {
        if (instance == null) {
            synchronized (ELKLoggerManager.class) {
                if (instance == null) {
                    instance = new ELKLoggerManager();
                }
            }
        }

        return instance;
    }

    public void clearEventLog(long eventId) {
        synchronized (this.eventLogs) {
            if (eventLogs.containsKey(eventId)) {
                eventLogs.remove(eventId);
            }
        }
    }

    /**
     * Repeated calls for one id return the same object until onEvent or clearEventLog removes it,
     * so callers can add timings across several steps.
     */
    public ELKLog getEventLog(long eventId) {
        synchronized (this.eventLogs) {
            ELKLog eventLog = (ELKLog) eventLogs.get(eventId);

            if (eventLog == null) {
                eventLog = this.newEventLog(eventId);
                eventLogs.put(eventId, eventLog);
            }

            return eventLog;
        }
    }

    /**
     * Maps the code from Utils.getNt to a label, e.g. 3 gives "3G"; 5, 6 and any unlisted value
     * give "UNKNOW".
     */
    public String getNetWorkType(int networkType) {
        switch (networkType) {
            case 1:
                return "Wi-Fi";
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
                return "4G";
            case 5:
            case 6:
            default:
                return "UNKNOW";
        }
    }

    public void init(Context context, String uin, String ver, String flavors, String phoneId) {
        this.context = context;
        baseLog.setUin(uin);
        baseLog.setModule(ver);
        baseLog.setFlavors(flavors);

        // Fallback kept when the package lookup throws; otherwise replaced by the installed
        // versionName.
        String version = "1.0.9";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
            CLLog.i(TAG, String.format("App version:%s, version code:%s", version, packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        baseLog.setVersion(version);

        ELKDeviceInfo deviceInfo = new ELKDeviceInfo();

        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setOS("Android");
        deviceInfo.setOSVersion(Build.VERSION.RELEASE);
        deviceInfo.setUDID(phoneId);

        baseLog.setDeviceInfo(deviceInfo);
    }

    public ELKLog newEventLog(long eventId) {
        // The copy shares the template's ELKDeviceInfo object and carries the template's current
        // time offset.
        ELKLog eventLog = baseLog.getBaseInfoCopy();

        eventLog.setEventId(eventId);

        return eventLog;
    }

    public void onEvent(ELKLog eventLog) {
        Gson gson = new Gson();

        if (eventLog == null) {
            CLLog.e(TAG, "EventLog is not initialized");
            return;
        }

        // A null context means init has not run; the event is dropped without being queued.
        if (context == null) {
            CLLog.e(TAG, "mContext is null");
            return;
        }

        // Integer.parseInt throws NumberFormatException if getNt returns a non-numeric string.
        String networkType = getNetWorkType(Integer.parseInt(Utils.getNt(this.context)));

        eventLog.setNetworkType(networkType);


        // Diffs use the ack, response and clackTime already stored; an unset stamp counts as 0.
        // Example: clackTime 1000, ack 1250, response 1600 give ackDiff 250 and responseDiff 600.
        eventLog.addAckDiff();
        eventLog.addResponseDiff();

        ELKLogQueue.getInstance().enqueueLog(gson.toJson(eventLog));

        // Removal is by id, so the next getEventLog for this id starts from a fresh template copy.
        clearEventLog(eventLog.getEventId());
    }

    public void setLogInfoGetter(IELKLogInfoGetter getter) {
        this.logInfoGetter = getter;
    }

    public void setLogSender(IELKLogSender sender) {
        this.logSender = sender;
    }

    public void start() {
        // Starting an already-started Thread throws IllegalThreadStateException, so start must not
        // run twice without uninit in between.
        ELKLogUploader.getInstance(context, logSender).start();
        ELKLooper.getInstance(context).start();

        if (logInfoGetter != null) {
            logInfoGetter.getLogInfo(new CLStatisticCallback() {

                @Override
                public void onResponse(Object result) {
                    // Unchecked cast; the getter must pass an ELKRequestResult wrapping a
                    // GetLogInfoResult.
                    ELKRequestResult<GetLogInfoResult> realRet = (ELKRequestResult<GetLogInfoResult>) result;

                    onLogInfo(realRet);
                }

                public void onLogInfo(ELKRequestResult<GetLogInfoResult> result) {
                    // Only code 0 sets the offset; a null or failed result leaves the previous
                    // value in place.
                    if (result != null && result.getCode() == 0L) {
                        // offset between server time and local time
                        long timeDiff = result.getData().getTime() - System.currentTimeMillis();

                        // Example: server time 5000 and local time 4200 give 800, which the
                        // add*Time methods add to the local clock on later copies.
                        baseLog.setTimeDifference(timeDiff);

                        return;
                    }
                }
            });
        } else {
            CLLog.e(TAG, "IELKLogInfoGetter is null");
        }
    }

    public void uninit() {
        // Each stopLoop sets that thread's stop flag and clears its singleton, so a later start
        // builds new thread objects.
        ELKLogUploader.getInstance(context, logSender).stopLoop();
        ELKLooper.getInstance(context).stopLoop();
        instance = null;
    }
}
