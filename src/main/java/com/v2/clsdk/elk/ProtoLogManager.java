/*
 * Builds protobuf device logs and hands them to ProtoLogQueue for sending. init records the
 * context and device number, derives the request-id prefix, builds a DeviceInfo from the app
 * version and OS details, and starts the queue with the sender. Both onEvent overloads do nothing
 * until init has run. Each event is wrapped in a DeviceLog that carries a request id, network
 * type, device info and time, and then in a LOGCMD RelayMessage. Request ids come from a counter
 * shared by all callers.
 */
package com.v2.clsdk.elk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;

import java.util.List;

public class ProtoLogManager {

    private static final String logTag = "ProtoLog";

    /**
     * These static fields are shared by all callers and are written by init through the instance.
     */
    private static RelayServerMessage.DeviceInfo deviceInfo;
    private static String requestIdPrefix;
    private static String deviceNo;

    private static int maxRequestCounter = 0xFFFF;
    private static int requestCounter = 0;

    //上下文context
    private Context context;

    //是否已初始化
    private boolean initialized;

    public static void enableLog(boolean enable) {
    }

    /**
     * Builds the id as prefix, then current millis, then the counter in uppercase hex. The counter
     * is bumped before use and reset to zero once it reaches 0xFFFF, so it runs 1 to 0xFFFE and
     * then 0. For example, prefix "ABC", time 1234 and counter 10 give "ABC1234000A". The method
     * is synchronized, so two callers never get the same counter step.
     */
    public synchronized static String generateRequestId() {
        requestCounter++;
        if (requestCounter >= maxRequestCounter) {
            requestCounter = 0;
        }

        String strTime = String.valueOf(System.currentTimeMillis());
        //NOTE：%04X的格式表示对数字进行16进制的转换
        String requestId = String.format("%s%s%04X", requestIdPrefix, strTime, requestCounter);
        return requestId;
    }

    /**
     * The holder class is loaded on the first getInstance call, and the JVM runs its static
     * initializer once, so exactly one manager is created lazily.
     */
    static class InstanceHolder {
        static private ProtoLogManager instance = new ProtoLogManager();
    }

    static public ProtoLogManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Matches the string from DeviceInfoUtils without regard to case; any other value, such as
     * "5G", maps to OTHER.
     */
    static public RelayServerMessage.DeviceLog.NETTYPE getNetworkType(Context context) {
        RelayServerMessage.DeviceLog.NETTYPE outerNetType;
        String netType = DeviceInfoUtils.getNetworkType(context);
        if (netType.equalsIgnoreCase("WIFI")) {
            outerNetType = RelayServerMessage.DeviceLog.NETTYPE.WIFI;
        } else if (netType.equalsIgnoreCase("2G")) {
            outerNetType = RelayServerMessage.DeviceLog.NETTYPE.G2;
        } else if (netType.equalsIgnoreCase("3G")) {
            outerNetType = RelayServerMessage.DeviceLog.NETTYPE.G3;
        } else if (netType.equalsIgnoreCase("4G")) {
            outerNetType = RelayServerMessage.DeviceLog.NETTYPE.G4;
        } else {
            outerNetType = RelayServerMessage.DeviceLog.NETTYPE.OTHER;
        }

        return outerNetType;
    }

    /**
     * Builds an action holding only its type, with no properties.
     */
    static public RelayServerMessage.DeviceAction getProtobufLog(RelayServerMessage.DeviceAction.ACTIONTYPE eventId) {
        RelayServerMessage.DeviceAction eventLog = RelayServerMessage.DeviceAction.newBuilder().setActiontype(eventId).build();
        return eventLog;
    }

    public void init(Context context, String deviceNo, String Imei, String deviceType, int channel, ILogSender sender) {
        this.context = context;
        this.deviceNo = deviceNo;
        // The prefix is the device number from index 6 onward, so "ABCDEF123" gives "123"; a null
        // or empty number falls back to the fixed prefix.
        this.requestIdPrefix = !TextUtils.isEmpty(deviceNo) ? deviceNo.substring(6) : "FFFFFFFFFFFF";

        // Used as the version when the package lookup fails; NameNotFoundException is only
        // printed.
        String appVersionName = "1.0.9";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
            CLLog.i(logTag, String.format("App version:%s, version code:%s", appVersionName, packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        deviceInfo = RelayServerMessage.DeviceInfo.newBuilder()
                .setDevicetype(deviceType)
                .setVersion(appVersionName)
                .setImei(Imei)
                .setOstype(RelayServerMessage.DeviceInfo.OSTYPE.ANDROID_OS)
                .setOsversion(Build.VERSION.RELEASE)
                .setChannel(channel)
                .build();
        // Starting the queue here replaces its list and its sender thread, so calling init again
        // discards any logs still queued.
        ProtoLogQueue.getInstance().init(sender);
        // The flag is set last, so onEvent proceeds only after deviceInfo and the queue exist.
        initialized = true;
    }

    /**
     * Uses the caller's request id when one is given and generates one otherwise; the network type
     * is always read from the current connection.
     */
    public void onEvent(RelayServerMessage.DeviceAction eventAction, String requestId) {
        if(!initialized) {
            CLLog.e(logTag, "ProtoLogManager is not init");
            return;
        }
        if (TextUtils.isEmpty(requestId)) {
            requestId = ProtoLogManager.generateRequestId();
        }

        RelayServerMessage.DeviceLog.NETTYPE outerNetType = getNetworkType(context);
        CLLog.i(logTag, String.format("id=[%s]:inner=[%s]", requestId, outerNetType));
        RelayServerMessage.DeviceLog deviceLog = RelayServerMessage.DeviceLog.newBuilder()
                .setRequestid(requestId).setDeviceno(deviceNo).addAppactions(eventAction)
                .setNetwork(outerNetType).setDeviceinfo(deviceInfo).setTime(System.currentTimeMillis())
                .build();

        RelayServerMessage.RelayMessage relayMessage = RelayServerMessage.RelayMessage.newBuilder()
                .setMessageType(RelayServerMessage.RelayMessage.MessageType.LOGCMD)
                .setDeviceLog(deviceLog).build();
        // This only enqueues; the looper thread sends the message later.
        ProtoLogQueue.getInstance().enqueueLog(relayMessage);
    }

    /**
     * Always generates a fresh request id and wraps all given actions in one DeviceLog.
     */
    public void onEvent(RelayServerMessage.DeviceLog.NETTYPE netType, List<RelayServerMessage.DeviceAction> appActions) {
        if(!initialized) {
            CLLog.e(logTag, "ProtoLogManager is not init");
            return;
        }
        String requestId = generateRequestId();

        RelayServerMessage.DeviceLog.NETTYPE innerNetType = getNetworkType(context);
        CLLog.i(logTag, String.format("id=[%s]:inner=[%s],outer=[%s]", requestId, innerNetType, netType));
        // A non-null caller-supplied network type overrides the detected one; the log line above
        // records both.
        RelayServerMessage.DeviceLog.NETTYPE outerNetType = (netType == null) ? innerNetType : netType;
        RelayServerMessage.DeviceLog deviceLog = RelayServerMessage.DeviceLog.newBuilder()
                .setRequestid(requestId).setDeviceno(deviceNo).addAllAppactions(appActions)
                .setNetwork(outerNetType).setDeviceinfo(deviceInfo).setTime(System.currentTimeMillis())
                .build();

        RelayServerMessage.RelayMessage relayMessage = RelayServerMessage.RelayMessage.newBuilder()
                .setMessageType(RelayServerMessage.RelayMessage.MessageType.LOGCMD)
                .setDeviceLog(deviceLog).build();
        ProtoLogQueue.getInstance().enqueueLog(relayMessage);
    }

}
