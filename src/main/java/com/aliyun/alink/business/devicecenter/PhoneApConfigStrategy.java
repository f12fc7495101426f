/*
 * Provisions a device through a hotspot on the phone, using one shared instance. setupWifiAp turns
 * the hotspot on, startDiscovery finds devices over CoAP, and switchAp sends a chosen device the
 * target network's name and password. recoverWifiConnect and startConfig then bring the phone back
 * to WiFi and wait for the device. Asynchronous results arrive as message codes on a main-looper
 * MessageHandler, which calls the listeners and sends traces. State sits in package-visible fields
 * that the receivers and tasks read and write: setupWifiAp records ssid and configBssid, switchAp
 * replaces ssid with the target, and ConnectivityReceiver matches against it.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.hotspot.HotspotHelper;
import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.api.hotspot.WiFiModel;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.channel.coap.request.CoapRequestPayload;
import com.aliyun.alink.business.devicecenter.config.ProvisionState;
import com.aliyun.alink.business.devicecenter.config.model.DCType;
import com.aliyun.alink.business.devicecenter.utils.WifiManagerUtil;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPResHandler;
import com.aliyun.alink.linksdk.tools.ALog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 手机AP配网
 */
public class PhoneApConfigStrategy implements ConfigStrategy
{
    /**
     * Created lazily by setupWifiAp, recoverWifiConnect or reconnectSpecificWifi from the context
     * each is given; package-visible so ApStateReceiver can read the hotspot state through it.
     */
    WifiManagerUtil wifiManagerUtil;
    private Context context;
    /**
     * A receiver field stays non-null until the matching unregister method succeeds, and a
     * non-null field is what blocks a second registration.
     */
    private BroadcastReceiver apStateReceiver;
    private BroadcastReceiver connectivityReceiver;

    private PhoneApConfigStrategy()
    {
    }

    /**
     * InstanceHolder's static field is initialized when the holder class is first used, giving one
     * lazily created instance without explicit locking.
     */
    public static PhoneApConfigStrategy getInstance()
    {
        return InstanceHolder.instance;
    }

    private boolean enabled = false;

    /**
     * Outcomes are reported through the handler: each failing exit posts MSG_SETUP_FAIL with a
     * reason string, and the handler turns WiFi off before calling the listener.
     */
    public void setupWifiAp(Context context, HotspotHelper.ISetupWifiAPListener listener)
    {
        ALog.d(TAG, "setupWifiAP() call");

        this.context = context;
        this.setupListener = listener;
        if (wifiManagerUtil == null)
        {
            wifiManagerUtil = new WifiManagerUtil(context);
        }
        // WiFi is switched on before any check; a hotspot that is already running goes straight to
        // the enable message without recording ssid or configBssid.
        wifiManagerUtil.enableWifi();
        TraceHelper.putBaseTraceData("linkType", DCType.AlibabaPhoneAp.getName());
        TraceHelper.sendTrace("ALP_phoneApEnableAPStart", null);

        if (wifiManagerUtil.isWifiApEnabled())
        {
            handler.postMessage(MSG_SETUP_ENABLE, null);
            return;
        }

        // note:这里ap创建失败,需要使用wifi连接才行
        if (!NetworkTypeUtils.isWifi(TaskDispatcher.getInstance().getContext()))
        {
            ALog.e(TAG, "setupWifiAP(), Wifi not enabled.");
            if (handler != null)
            {
                handler.postMessage(MSG_SETUP_FAIL, "WifiNotEnabled");
            }
            return;
        }

        // The current network and its BSSID are captured here, before the hotspot takes over;
        // switchAp later uses configBssid to choose whether to fetch the device's wifi list first.
        ssid = WifiSsidUtil.getCurrentSsid(context);
        configBssid = RouterChecker.getInstance().getCurrentBssid();
        ALog.d(TAG, "configWifiBssid=" + configBssid);

        // 7.0以上无法打开系统的热点设置。
        if (Build.VERSION.SDK_INT > 24)
        {
            // On API levels above 24, setup always fails with SetupAPNotSupport after ssid and
            // configBssid are saved, and the log asks the user to create the hotspot.
            ALog.d(TAG, "setupWifiAP fail, request user to create hotspot. api=" + Build.VERSION.SDK_INT);
            if (handler != null)
            {
                handler.postMessage(MSG_SETUP_FAIL, "SetupAPNotSupport");
            }
            return;
        }

        // The state receiver is registered before the enable request, so the resulting state
        // broadcast reaches it.
        registerApStateReceiver();
        WifiConfiguration wcfg = wifiManagerUtil.createWifiApConfig("aha", "12345678",
            WifiManagerUtil.WIFICIPHER_WPA, true);
        // A true return posts nothing here; the enable or fail message comes from ApStateReceiver
        // when the state broadcast arrives.
        boolean apEnabled = wifiManagerUtil.setWifiApEnabled(wcfg, true);
        if (!apEnabled)
        {
            ALog.d(TAG, "setupWifiAP failed.");

            if (handler != null)
            {
                handler.postMessage(MSG_SETUP_FAIL, "setupWifiApFailed");
                return;
            }
            else
            {
                if (null != setupListener)
                {
                    setupListener.onFail();
                }
            }
        }
        // Cleared after the request so that ApStateReceiver posts the enable message for this
        // setup.
        apEnabledNotified = false;
    }

    public boolean isWifiApEnabled()
    {
        if (wifiManagerUtil == null)
            { return false; }
        return wifiManagerUtil.isWifiApEnabled();
    }

    /**
     * Returns early, after dropping the state receiver, when no hotspot is running. Otherwise it
     * turns WiFi on, closes and resets the hotspot, turns WiFi off, and then asks to connect to
     * the saved ssid.
     */
    public void recoverWifiConnect(Context context)
    {
        ALog.d(TAG, "recoverWiFiConnect() call");
        if (wifiManagerUtil == null)
        {
            wifiManagerUtil = new WifiManagerUtil(context);
        }
        unregisterApStateReceiver();

        if (!isWifiApEnabled())
        {
            ALog.d(TAG, "recoverWiFiConnect ap not enabled, return.");
            return;
        }
        TraceHelper.sendTrace("ALP_phoneApRecoverWifiStart", null);

        enableWifi();

        //关闭热点
        wifiManagerUtil.closeWifiAp();
        wifiManagerUtil.resetWifiAp();

        disableWifi();
        // ssid is whichever of setupWifiAp or a later switchAp stored it last.
        reconnectSpecificWifi(ssid);
    }

    private void registerApStateReceiver()
    {
        if (apStateReceiver == null)
        {
            apStateReceiver = new ApStateReceiver(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
            context.registerReceiver(apStateReceiver, filter);

        }
    }

    /**
     * Set true by startConfig and false by stopConfig, and cleared by ConnectivityReceiver after a
     * match or one reconnect, so each provisioning run makes at most one retry.
     */
    boolean reconnectTry = false;

    private void registerConnectivityReceiver(final DCConfigParams provisionParams, final ProvisionCallback provisionCallback)
    {
        if (connectivityReceiver == null)
        {
            // The receiver keeps the params and callback of the first registration; a call made
            // while one is already registered keeps the old ones.
            connectivityReceiver = new ConnectivityReceiver(this, provisionParams, provisionCallback);

            IntentFilter filter = new IntentFilter();
            // This is the value of ConnectivityManager.CONNECTIVITY_ACTION, which
            // ConnectivityReceiver checks for.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(connectivityReceiver, filter);

        }
    }

    /**
     * If unregistering throws, the exception is only logged and the field stays set, because the
     * assignment comes after the call.
     */
    private void unregisterApStateReceiver()
    {
        try
        {
            if (apStateReceiver != null && context != null)
            {
                context.unregisterReceiver(apStateReceiver);
                apStateReceiver = null;
            }
        }
        catch (Exception e1)
        {
            ALog.w(TAG, "unregisterAPBroadcast exception=" + e1);
        }
    }

    /**
     * Exceptions from the helper are printed and swallowed, so cleanup paths can call this without
     * handling them.
     */
    private void disableWifi()
    {
        try
        {

            if (wifiManagerUtil != null)
            {
                wifiManagerUtil.disableWifi();
            }
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    private void enableWifi()
    {
        try
        {
            if (wifiManagerUtil != null)
            {
                wifiManagerUtil.enableWifi();
            }
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * Does not connect when ssid is null or when WifiSsidUtil reports the phone is already on it;
     * any exception from the helper is printed and dropped.
     */
    void reconnectSpecificWifi(String ssid)
    {
        if (ssid == null)
        {
            ALog.d(TAG, "reconnectSpecificWifi ssid=null.");
            return;
        }

        try
        {
            if (wifiManagerUtil == null)
            {
                wifiManagerUtil = new WifiManagerUtil(context);
            }
            String currentSsid = WifiSsidUtil.getCurrentSsid(context);
            if (ssid.equals(currentSsid))
            {
                ALog.d(TAG, "reconnectSpecificWifi currentSsid=" + ssid);
                return;
            }
            wifiManagerUtil.connectWifi(ssid);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    private void unregisterConnectivityReceiver()
    {
        try
        {
            if (connectivityReceiver != null && context != null)
            {
                context.unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            }
        }
        catch (Exception e1)
        {
            ALog.w(TAG, "unregisterConnectiveBroadcast exception=" + e1);
        }
    }

    private HotspotHelper.ISetupWifiAPListener setupListener;
    private HotspotHelper.IPAPDiscoveryListener discoveryListener;
    /**
     * Each listener is replaced by the next call of its public method; the handler nulls the
     * switch listener after one success or failure, so it is called at most once.
     */
    private SwitchApListener switchApListener;

    /**
     * Starts discovery from scratch. stopDiscovery first clears any earlier run, including the
     * state receiver. Then a fresh device list, a CoAP resource for device info notifications and
     * a new notify handler are set up before PhoneApDeviceInfoTask is submitted.
     */
    public void startDiscovery(HotspotHelper.IPAPDiscoveryListener listener)
    {
        stopDiscovery();
        if (devices == null)
        {
            // A synchronized list, so each addition and the copy in getDeviceList takes the list's
            // lock.
            devices = Collections.synchronizedList(new ArrayList<LocalDevice>());
        }
        devices.clear();
        CoapManager.getInstance().addResource("awssDeviceInfo", "/sys/awss/device/info/notify");
        discovering = true;
        deviceFound = false;
        this.discoveryListener = listener;
        if (discoveryHandler != null)
        {
            CoapManager.getInstance().removeResHandler(discoveryHandler);
            discoveryHandler = null;
        }
        discoveryHandler = new PhoneApAhaNotifyHandler(listener);
        CoapManager.getInstance().addResHandler(discoveryHandler);
        startDiscoveryTask(listener);
    }

    /**
     * Returns a snapshot copy, or null rather than an empty list when discovery is not running or
     * nothing has been found.
     */
    public ArrayList<LocalDevice> getDeviceList()
    {
        if (devices != null && devices.size() != 0)
        {
            ArrayList<LocalDevice> list = new ArrayList<>();
            list.addAll(devices);
            return list;
        }
        return null;
    }

    /**
     * The task and device list are torn down only while discovering; the notify handler, the
     * pending discovery request and the state receiver are released on every call, and a stop
     * trace is always sent.
     */
    public void stopDiscovery()
    {
        ALog.d(TAG, "stopDiscovery call.");
        if (discovering)
        {
            discoveryTask.cancel(true);
            discoveryTask = null;
            discovering = false;
            if (devices != null)
            {
                devices.clear();
            }
            // With devices null, addDevice returns false without storing anything until
            // startDiscovery creates a new list.
            devices = null;
        }
        if (discoveryHandler != null)
        {
            CoapManager.getInstance().removeResHandler(discoveryHandler);
            discoveryHandler = null;
        }
        deviceFound = false;
        cancelRequest(discoveryRequest, discoveryMessageId);
        unregisterApStateReceiver();
        TraceHelper.sendTrace("ALP_phoneApDiscoveryStop", null);
    }

    private void startDiscoveryTask(HotspotHelper.IPAPDiscoveryListener listener)
    {
        discoveryTask = TaskScheduler.submit(new PhoneApDeviceInfoTask(this));
    }

    /**
     * Returns true if the device is already known, otherwise records it and returns false.
     */
    public boolean addDevice(LocalDevice device)
    {
        // With no list, because discovery is stopped, the device is neither stored nor reported as
        // known.
        if (devices == null)
        {
            return false;
        }
        // contains uses LocalDevice equality; a duplicate returns true and is not added again.
        if (devices.contains(device))
        {
            return true;
        }
        // The found trace goes out only for the first new device of a run; startDiscovery and
        // stopDiscovery reset deviceFound.
        if (!deviceFound)
        {
            deviceFound = true;
            TraceHelper.sendTrace("ALP_phoneApDevFoundSucc", null);
        }
        devices.add(device);
        return false;
    }

    /**
     * Builds a MSG_SWITCHAPFail carrying a timeout error and drops any earlier pending one. With a
     * usable device the message is sent 60 seconds later as a timeout; otherwise the same message
     * is sent at once with a params error.
     */
    public void switchAp(LocalDevice device, String ssid, String password, String cipherType, SwitchApListener listener)
    {
        this.switchApListener = listener;
        setProvisionState(ProvisionState.PREPARING);
        Message msg = Message.obtain();
        msg.what = MSG_SWITCHAPFail;
        msg.obj = DCErrorCode.PROVISION_TIMEOUT().setMsg("switchApTimeout");
        handler.removeMessages(MSG_SWITCHAPFail);
        if (device != null && !TextUtils.isEmpty(device.ip))
        {
            TraceHelper.putBaseTraceData("productKey", device.productKey);
            TraceHelper.putBaseTraceData("deviceName", device.deviceName);
            TraceHelper.putBaseTraceData("alpSdkVer", "1.0.3");
            // A missing SIM is only traced as an add-device error; the switch still goes ahead.
            if (!NetworkTypeUtils.hasSim(TaskDispatcher.getInstance().getContext()))
            {
                ALog.e(TAG, "switchAP(), mobile has no SIM card.");
                DCErrorCode errorCode = DCErrorCode.NETWORK_ERROR().setSubcode(60103).setMsg("MobileNotEnabled");
                TraceHelper.sendTrace("ALP_addDeviceError",
                    new ParamBuilder().put("code", String.valueOf(errorCode.code)).put("subCode",
                        String.valueOf(errorCode.subcode)).put("msg", errorCode.msg).build());
            }
            // Reset here; switchSsid sets it true once the switch actually begins.
            switchApStarted = false;
            handler.sendMessageDelayed(msg, 60000L);
            // ssid now becomes the target network, which recoverWifiConnect and
            // ConnectivityReceiver later use.
            this.ssid = ssid;
            // Cleared so that a match left from an earlier device cannot change the name sent by
            // sendSwitchApRequest.
            matchedWifi = null;
            wifiListUri = device.ip + ":5683/sys/" + device.productKey + "/" + device.deviceName +
                "/awss/event/wifilist/get";
            // With a recorded BSSID, the device's wifi list is fetched first: WifiListRetryTask
            // runs at once and then every 6 seconds, sharing one retry counter. Without a BSSID
            // the switch is sent straight away.
            if (!TextUtils.isEmpty(configBssid))
            {
                ALog.d(TAG, "start get wifi list task.");
                TraceHelper.sendTrace("ALP_phoneApGetWifiListStart",
                    new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("host", device.ip).put("ssid", ssid).put("bssid", configBssid).build());
                ALog.d(TAG, "getWiFiList coapUri=" + wifiListUri);
                AtomicInteger retryCount = new AtomicInteger(0);
                wifiListTask = TaskScheduler.schedulePeriodic(
                    new WifiListRetryTask(this, retryCount, device, ssid, password, cipherType, listener), 0L, 6L,
                    TimeUnit.SECONDS);
            }
            else
            {
                ALog.d(TAG, "start switch ap.");
                TraceHelper.sendTrace("ALP_phoneApGetWifiListStart",
                    new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("host", device.ip).put("code", "-1").put("ssid", ssid).put("bssid",
                        configBssid).build());
                switchSsid(device, ssid, password, cipherType, listener);
            }
            return;
        }
        msg.obj = DCErrorCode.PARAMS_ERROR().setMsg("deviceInfoInvalid");
        handler.sendMessage(msg);
    }

    /**
     * Needs wifiListUri from switchAp. Cancels any earlier wifi list request, sends
     * awss.event.wifilist.get with empty params, and keeps the returned message id so it can be
     * cancelled later.
     */
    void getWifiList(HotspotHelper.IGetWiFiListListener listener)
    {
        cancelRequest(wifiListRequest, wifiListMessageId);
        CoapRequestPayload payload = new CoapRequestPayload().new Builder().setVersion("1.0")
            .setParams(new HashMap()).setMethod("awss.event.wifilist.get").build();
        wifiListMessageId = CoapManager.getInstance().sendRequest(payload.toString(), wifiListUri,
            new WifiListResponseHandler(this, listener));
        ALog.d(TAG, "getWifiList wifiListCoapMessageId=" + wifiListMessageId);
    }

    /**
     * Cancels the outstanding request and stops the periodic retry task that switchAp scheduled.
     */
    public void stopGetWifiList()
    {
        cancelRequest(wifiListRequest, wifiListMessageId);
        stopFuture(wifiListTask);
    }

    /**
     * Stops wifi list polling before switching, marks the switch started and the state PREPARED,
     * then submits CipherFetchTask with the password, cipher type, device and listener.
     */
    final void switchSsid(LocalDevice device, String ssid, String password, String cipherType,
        SwitchApListener listener)
    {
        ALog.d(TAG, "switchSSID\uff0cssid = " + ssid + ", encrypted =" + cipherType);
        ALog.d(TAG, "unSubcribe wifiList.");
        stopGetWifiList();
        switchApStarted = true;
        setProvisionState(ProvisionState.PREPARED);
        TaskScheduler.submit(new CipherFetchTask(this, cipherType, password, device, ssid, listener));
    }

    /**
     * The network name comes from matchedWifi: its xssid if it has one, else its ssid, else the
     * ssid argument. For example, a match with an xssid sends only xssid, and no match sends the
     * argument. State moves to STARTED before sending, so a later failure message is traced as a
     * provision failure.
     */
    final void sendSwitchApRequest(LocalDevice device, String ssid, String password, String plainPassword,
        String cipherType, SwitchApListener listener)
    {
        // without a password, fall back to the plain one
        if (TextUtils.isEmpty(password) && !TextUtils.isEmpty(plainPassword))
        {
            cipherType = "0";
            password = plainPassword;
        }
        boolean useXssid = false;
        String targetSsid;
        if (matchedWifi != null && !TextUtils.isEmpty(matchedWifi.xssid))
        {
            useXssid = true;
            targetSsid = null;
        }
        else if (matchedWifi != null && !TextUtils.isEmpty(matchedWifi.ssid))
        {
            targetSsid = matchedWifi.ssid;
        }
        else
        {
            targetSsid = ssid;
        }
        // putIfNotNull leaves out a null value, so at most one of ssid and xssid goes into the
        // params.
        Map params = new ParamBuilder<>(ParamBuilder.HASHMAP_TYPE).putIfNotNull("ssid", useXssid ? null : targetSsid)
            .putIfNotNull("xssid", useXssid ? matchedWifi.xssid : null).put("passwd", password)
            .put("cipherType", cipherType).build();
        CoapRequestPayload payload = new CoapRequestPayload().new Builder().setVersion("1.0")
            .setMethod("awss.device.switchap").setParams(params).build();
        // The switch request is a GET carrying the payload, sent to the device's switchap path on
        // port 5683.
        AlcsCoAPRequest request = AlcsCoAPRequest.newGet();
        request.setPayload(payload.toString());
        String coapUri = device.ip + ":5683/sys/" + device.productKey + "/" + device.deviceName +
            "/awss/device/switchap";
        request.setURI(coapUri);
        ALog.d(TAG, "coapUri=" + coapUri);
        setProvisionState(ProvisionState.STARTED);
        TraceHelper.sendTrace("ALP_provisionStart", new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("ssid", ssid).build());
        TraceHelper.sendTrace("ALP_phoneApSwitchApStart",
            new ParamBuilder(ParamBuilder.HASHMAP_TYPE).putIfNotNull("ssid", useXssid ? null : targetSsid)
                .putIfNotNull("xssid", useXssid ? matchedWifi.xssid : null)
                .put("rssi", matchedWifi == null ? null : String.valueOf(matchedWifi.rssi))
                .put("auth", matchedWifi != null ? String.valueOf(matchedWifi.auth) : null).build());
        CoapManager.getInstance().sendCoapRequest(request, new SendPwdResponseHandler(this));
    }

    /**
     * Cancels with interruption; a null future is ignored and any exception from cancel is
     * discarded.
     */
    private void stopFuture(Future future)
    {
        ALog.d(TAG, "stop future task. task=" + future);
        if (future != null)
        {
            try
            {
                future.cancel(true);
            }
            catch (Exception e)
            {

            }
        }
    }

    public interface SwitchApListener
    {
        /**
         * The handler passes the codeName of the DCErrorCode carried by the failure message.
         */
        void onFail(String errorCode);

        void onSucc();
    }

    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread
     * posted the message.
     */
    class MessageHandler extends Handler
    {
        public MessageHandler()
        {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (msg == null)
            {
                return;
            }
            switch (msg.what)
            {
                // Both setup outcomes turn WiFi off before notifying, and the result trace is sent
                // only when a setup listener is set.
                case MSG_SETUP_ENABLE:
                    ALog.d(TAG, "handleMessage(),MSG_SETUP_ENABLE callback");
                    disableWifi();

                    if (setupListener != null)
                    {
                        setupListener.onEnable();
                        TraceHelper.sendTrace("ALP_phoneApEnableAPResult",
                            new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("code", "0").put("msg", "success").build());
                    }
                    break;
                case MSG_SETUP_FAIL:
                    ALog.d(TAG, "handleMessage(),MSG_SETUP_FAIL callback");
                    disableWifi();
                    if (setupListener != null)
                    {
                        setupListener.onFail();
                        String error = "fail";
                        // Fail messages carry a String reason such as WifiNotEnabled; any other
                        // payload is traced as fail.
                        if (msg.obj instanceof String)
                        {
                            error = (String)msg.obj;
                        }
                        TraceHelper.sendTrace("ALP_phoneApEnableAPResult",
                            new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("code", "-1").put("msg", error).build());
                    }
                    break;
                case MSG_DISCOVERY:
                    ALog.d(TAG, "handleMessage(),MSG_DISCOVERY callback");
                    if (discoveryListener != null)
                    {
                        if (msg.obj instanceof LocalDevice)
                        {
                            discoveryListener.onFound((LocalDevice)msg.obj);
                        }
                    }
                    break;
                // The listener is nulled after one callback, so the 60-second timeout message that
                // switchAp armed later finds no listener and does nothing.
                case MSG_SWITCHAPSucc:
                    ALog.d(TAG, "handleMessage(),MSG_SWITCHAPSucc callback");
                    if (switchApListener != null)
                    {
                        switchApListener.onSucc();
                        switchApListener = null;
                    }
                    TraceHelper.sendTrace("ALP_phoneApSwitchApResult",
                        new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("code", "0").put("msg", "success").build());
                    break;
                case MSG_SWITCHAPFail:
                    ALog.d(TAG, "handleMessage(),MSG_SWITCHAPFail callback");
                    if (switchApListener != null)
                    {
                        // A payload that is not a DCErrorCode keeps the listener and leaves the
                        // state unchanged. The trace depends on how far the switch got: STARTED
                        // counts as a provision failure, PREPARING or PREPARED as an add-device
                        // error. Either way the state ends FINISHED, which makes
                        // startListenConfigSuccess return early.
                        if (msg.obj instanceof DCErrorCode)
                        {
                            DCErrorCode dcErrorCode = (DCErrorCode)msg.obj;
                            switchApListener.onFail(dcErrorCode.codeName);
                            switchApListener = null;

                            if (getProvisionState() == ProvisionState.STARTED)
                            {
                                TraceHelper.sendTrace("ALP_phoneApSwitchApResult",
                                    new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("code", "-1").put("msg", dcErrorCode.msg).
                                        build());
                                TraceHelper.sendTrace("ALP_provisionFailed",
                                    new ParamBuilder().put("code", String.valueOf(dcErrorCode.code)).
                                        put("subCode", String.valueOf(dcErrorCode.subcode)).
                                            put("msg", dcErrorCode.msg).build());
                            }
                            else if (getProvisionState() == ProvisionState.PREPARING ||
                                getProvisionState() == ProvisionState.PREPARED)
                            {
                                TraceHelper.sendTrace("ALP_addDeviceError",
                                    new ParamBuilder().put("code", String.valueOf(dcErrorCode.code)).put(
                                        "subCode", String.valueOf(dcErrorCode.subcode)).put(
                                            "msg", dcErrorCode.msg).build());
                            }

                            setProvisionState(ProvisionState.FINISHED);
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * Sends with a 10 ms delay, so a call made on the main thread returns before the listener
         * runs.
         */
        public void postMessage(int what, Object obj)
        {
            Message msg = obtainMessage();
            msg.what = what;
            msg.obj = obj;
            sendMessageDelayed(msg, 10);
        }
    }

    /**
     * Set by startProvisionOverListener; removed from CoapManager before it is replaced, and by
     * stopConfig.
     */
    private ProvisionOverListener provisionOverListener = null;

    /**
     * Created with the singleton and bound to the main looper, so the thread that first calls
     * getInstance needs no looper.
     */
    MessageHandler handler = new MessageHandler();

    /**
     * Package-visible message codes, so ApStateReceiver can post setup results to this handler.
     */
    static final int MSG_SETUP_ENABLE = 1;
    static final int MSG_SETUP_FAIL = 2;
    static final int MSG_DISCOVERY = 3;
    static final int MSG_SWITCHAPSucc = 5;
    static final int MSG_SWITCHAPFail = 6;
    private static final String TAG = "AlinkDC_AlinkPhoneApConfigStrat";

    private static class InstanceHolder
    {
        private static final PhoneApConfigStrategy instance = new PhoneApConfigStrategy();
    }

    /**
     * Discovery chain started once the phone is back on ssid; stopped and replaced by
     * startListenConfigSuccess, and stopped by stopConfig.
     */
    private DiscoverChain configTask = null;
    private IAlcsCoAPResHandler discoveryHandler = null;
    private List<LocalDevice> devices = null;

    AlcsCoAPRequest discoveryRequest = null;
    private AlcsCoAPRequest wifiListRequest = null;
    boolean apEnabledNotified = false;
    /**
     * Set by startListenConfigSuccess so repeated connectivity broadcasts start listening only
     * once; reset by startConfig and stopConfig.
     */
    boolean provisionOverStarted = false;
    String configBssid = null;

    private Future wifiListTask = null;
    /**
     * -1 means no outstanding message, and cancelRequest then skips CoapManager.
     */
    private long wifiListMessageId = -1;
    long discoveryMessageId = -1;
    /**
     * Moves through IDLE, PREPARING, PREPARED, STARTED and FINISHED as set in this class; the
     * MSG_SWITCHAPFail case reads it to choose its trace.
     */
    private ProvisionState provisionState = ProvisionState.IDLE;
    private Future<?> discoveryTask = null;
    private boolean discovering = false;
    private boolean deviceFound = false;
    String ssid = null;
    WiFiModel matchedWifi = null;
    private String wifiListUri = null;
    boolean switchApStarted = false;

    /**
     * Resets the retry and listening flags. Params that are not AlinkConfigParams get a
     * PARAMS_ERROR result and the FINISHED state. Otherwise the state becomes STARTED and the
     * provision-over CoAP handler and the connectivity receiver are installed; the receiver calls
     * startListenConfigSuccess once the phone is back on ssid.
     */
    @Override
    public void startConfig(ProvisionCallback callback, DCConfigParams configParams) throws Exception
    {
        ALog.d(TAG, "startConfig phoneAP");
        unregisterApStateReceiver();
        reconnectTry = true;
        provisionOverStarted = false;
        if (!(configParams instanceof AlinkConfigParams))
        {
            ALog.w(TAG, "startConfig params error.");
            TaskDispatcher.getInstance().notifyResult(new ProvisionResultBuilder().setCallback(callback)
                .setSuccess(false).setErrorCode(DCErrorCode.PARAMS_ERROR().setMsg("configParams error:")
                    .setSubcode(60204).setExtra(getProvisionState())));
            setProvisionState(ProvisionState.FINISHED);
            return;
        }

        setProvisionState(ProvisionState.STARTED);
        startProvisionOverListener((AlinkConfigParams)configParams, callback);
        registerConnectivityReceiver(configParams, callback);
    }

    /**
     * Unregisters both receivers, removes the provision-over and notify handlers, and cancels the
     * pending requests, the wifi list task and any pending switch timeout. It then returns the
     * state to IDLE and turns WiFi off.
     */
    @Override
    public void stopConfig()
    {
        ALog.d(TAG, "stopConfig phoneAP");

        unregisterApStateReceiver();
        unregisterConnectivityReceiver();
        removeProvisionOverListener();
        provisionOverStarted = false; // 重置

        reconnectTry = false; //註銷廣播后不該再嘗試連接

        if (configTask != null)
        {
            configTask.stopDiscover();
        }
        CoapManager.getInstance().removeResHandler(discoveryHandler);

        cancelRequest(discoveryRequest, discoveryMessageId);
        cancelRequest(wifiListRequest, wifiListMessageId);
        stopFuture(wifiListTask);
        handler.removeMessages(MSG_SWITCHAPFail);
        setProvisionState(ProvisionState.IDLE);

        // The payload is rebuilt exactly as getWifiList builds it, so that payload and wifiListUri
        // name the stored request; the uri is nulled only after removal.
        CoapRequestPayload payload = new CoapRequestPayload().new Builder().setVersion("1.0")
            .setParams(new HashMap()).setMethod("awss.event.wifilist.get").build();
        CoapManager.getInstance().removeRequest(payload.toString(), wifiListUri);
        wifiListUri = null;

        disableWifi();
    }

    /**
     * Any earlier handler is removed first, so only one provision-over handler is registered at a
     * time.
     */
    private void startProvisionOverListener(AlinkConfigParams configParams, ProvisionCallback provisionCallback)
    {
        removeProvisionOverListener();

        ALog.d(TAG, "addPrvisionOverListener");
        provisionOverListener = new ProvisionOverListener(
            new LocalDeviceFoundListener(this, configParams, provisionCallback));
        CoapManager.getInstance().addResHandler(provisionOverListener);
    }

    private void removeProvisionOverListener()
    {
        ALog.d(TAG, "removeProvisionOverListener");
        if (provisionOverListener != null)
        {
            CoapManager.getInstance().removeResHandler(provisionOverListener);
            provisionOverListener = null;
        }
    }

    /**
     * Returns at once if provisioning is already FINISHED. Otherwise it marks listening as
     * started, stops any running discovery chain, drops the connectivity receiver, and starts a
     * ConfigTaskImpl discovery that reports through DiscoveryListener. The flag is set even when
     * the params type check below fails.
     */
    final void startListenConfigSuccess(DCConfigParams configParams, ProvisionCallback
        callback)
    {
        ALog.d(TAG, "startListenConfigSuccess");
        if (getProvisionState() == ProvisionState.FINISHED)
        {
            ALog.d(TAG, "slcs provision finished return.");
            return;
        }
        provisionOverStarted = true;
        if (configTask != null)
        {
            configTask.stopDiscover();
            configTask = null;
        }
        // Unregistered here so that no further connectivity broadcasts reach this run.
        unregisterConnectivityReceiver();

        TraceHelper.sendTrace("ALP_phoneApRecoverWifiResult",
            new ParamBuilder().put("code", "0").put("msg", "success").build());
        if (!(configParams instanceof AlinkConfigParams))
        {
            ALog.d(TAG, "startListenConfigSuccess configprams type error.");
            return;
        }

        AlinkConfigParams configParams1 = (AlinkConfigParams)configParams;
        configTask = new ConfigTaskImpl(true);
        configTask.startDiscover(new DiscoverListenerAdapter(new DiscoveryListener(this, configParams1,
            callback)));
    }

    /**
     * Either handle may be absent: a null request and a message id of -1 are each skipped on their
     * own.
     */
    void cancelRequest(AlcsCoAPRequest request, long reqMsgId)
    {
        ALog.d(TAG, "cancelRequest request=" + request);
        if (request != null)
        {
            request.cancel();
        }
        if (reqMsgId != -1)
        {
            CoapManager.getInstance().cancelMessage(reqMsgId);
        }
    }

    @Override
    public ProvisionState getProvisionState()
    {
        return provisionState;
    }

    void setProvisionState(ProvisionState provisionState)
    {
        this.provisionState = provisionState;
    }

}
