/*
 * Sets up and exposes a process-wide SDK singleton. initialize builds one instance, and its
 * constructor prepares preferences, directories, DNS, the HTTP client and the API clients. It then
 * chains asynchronous steps: a global domain refresh, an optional product-key check, and
 * statistics and session-router setup, ending in the two static init callbacks. After that,
 * instance methods forward smart-link broadcasting, LAN discovery and registration, logout, and
 * version and purchase-URL queries to their managers. Two inner callback classes receive
 * TCP-buffer and websocket events and route them to the message processor, hole-punch manager,
 * relay proxy and statistics events, while destroy tears the managers down and clears the shared
 * static instance.
 */
package com.v2.clsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.arcsoft.fullrelayjni.AudioBufferProxy;
import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.lanmetro.fullrelayjni.Mp4MuxProxy;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.PrivarexCoreServiceManager;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.BindWiredCameraInfoResult;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.GetCheckIdResultInfo;
import com.v2.clhttpclient.api.model.PostToHemuResult;
import com.v2.clhttpclient.api.protocol.device.IBinder;
import com.v2.clhttpclient.api.protocol.device.IDevice;
import com.v2.clhttpclient.api.protocol.hemu.IHemuApi;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.api.ApiManager;
import com.v2.clsdk.api.model.AssignRelayIpResult;
import com.v2.clsdk.api.model.GetGlobalDomainsResult;
import com.v2.clsdk.api.model.SMBProductInfo;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.GlobalConfig;
import com.v2.clsdk.common.utils.CLXSoLoader;
import com.v2.clsdk.common.utils.DirectoryUtils;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.common.utils.LocaleUtils;
import com.v2.clsdk.common.utils.MD5Utils;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.dns.ServerConfigWrapper;
import com.v2.clsdk.elk.CLGPManager;
import com.v2.clsdk.elk.CLStatistic;
import com.v2.clsdk.elk.CLStatisticCallback;
import com.v2.clsdk.elk.CLStatisticSender;
import com.v2.clsdk.elk.statistic.model.ELKRequestResult;
import com.v2.clsdk.elk.statistic.model.GetLogInfoResult;
import com.v2.clsdk.elk.statistic.model.SendLogResult;
import com.v2.clsdk.esd.PayUrls;
import com.v2.clsdk.model.CLGPAVFluencyMessage;
import com.v2.clsdk.model.CLGPLibMessage;
import com.v2.clsdk.model.DnsDomain;
import com.v2.clsdk.model.LogonPrivInfo;
import com.v2.clsdk.model.LogonPrivInfoResult;
import com.v2.clsdk.multicast.DeviceDiscoverParams;
import com.v2.clsdk.multicast.DeviceDiscoverTask;
import com.v2.clsdk.multicast.DeviceRegisterParams;
import com.v2.clsdk.multicast.DeviceRegisterTask;
import com.v2.clsdk.multicast.MulticastRouteSender;
import com.v2.clsdk.multicast.MulticastSender;
import com.v2.clsdk.p2p.P2PCallbackHandler;
import com.v2.clsdk.player.CLXPlayer;
import com.v2.clsdk.utils.SdkPreferences;
import com.v2.clsdk.xmpp.MessageProcessor;
import com.v2.proxy.SDKProtocolBase;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.FullRelayProxy;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.LogonIPAndPort;
import com.v3.clsdk.model.LogonPrivsInfo;
import com.v3.clsdk.model.StreamResultInfo;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.clsdk.session.CLSessionRouter;
import com.v3.clsdk.session.HolePunchManager;
import com.v3.clsdk.session.WebsocketSession;
import com.v3.httpclient.CLHttpClientManager;
import com.v3.smartlinkopt.CLXSmartLinkOpt;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance exists per process once initialize succeeds; getInstance throws before that
 * and again after destroy.
 */
public final class CLSDK extends SDKBase implements SDKProtocolBase {
    /**
     * Volatile so the double-checked locking in initialize publishes the reference safely to other
     * threads.
     */
    private static volatile CLSDK instance;
    private Context appContext;
    /**
     * Read inside the constructor: whether it is set at construction decides the flag given to
     * CLDNS.updateGlobalDomains, and it receives that domain update's success flag.
     */
    private static CLXSDKInitCallback initCallback;
    /**
     * Read only when the domain update finishes; when set, checkSmbProduct queries product info,
     * and this callback later receives the check outcome after statistics and the session router
     * are set up.
     */
    private static CLXSDKInitCallback resultCallback;
    private String urlFormat = "client_id=%s&device_id=%s&token=%s";
    /**
     * Holds the device from the latest initSmartLink call; the binder methods read this field at
     * call time, so a later call also redirects binders installed earlier.
     */
    private static IDevice device;

    private CLSDK(final Context context, String productKey, String pk_secret, CLDNS.ServerEnv serverEnv) {
        super(productKey, pk_secret);
        try {
            String snValue = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("SN");
            // Initialization stops when the manifest carries a non-empty SN value
            if (!TextUtils.isEmpty(snValue) && !snValue.equalsIgnoreCase("")) {
                CLLog.e("CLSDK", "error: SN not match");
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package also aborts setup; after either early return appContext stays
            // unset and none of the modules below are initialized.
            e.printStackTrace();
            return;
        }

        this.appContext = context;
        SdkPreferences.init(this.appContext);
        String sdkVersion = this.getSdkVersionName();
        // On a first run the saved value is null, and equalsIgnoreCase(null) is false, so the
        // current version is stored; afterwards it is rewritten only when the running version
        // differs, ignoring case.
        String savedSdkVersion = SdkPreferences.getInstance().getString("SDKVersion", null);
        CLLog.d("CLSDK", String.format("SDK version=[%s], saved=[%s]", sdkVersion, savedSdkVersion));
        CLLog.d("CLSDK", String.format("USE_ELK_LOG =[%s], ALLOW_FULLRELAY=[%s]", GlobalConfig.USE_ELK_LOG, Boolean.valueOf(GlobalConfig.ALLOW_FULLRELAY)));
        if (!sdkVersion.equalsIgnoreCase(savedSdkVersion)) {
            SdkPreferences.getInstance().putString("SDKVersion", sdkVersion);
        }

        DirectoryUtils.init(this.appContext);
        CLDNS.init(DirectoryUtils.getAppFilesDir(), serverEnv);
        // Only ProInt and StgInt count as abroad; this flag chooses the module setup mode, the
        // domestic locale flag and which domain list the DNS refresh returns.
        final boolean isAbroadEnv = serverEnv == CLDNS.ServerEnv.ProInt || serverEnv == CLDNS.ServerEnv.StgInt;
        this.initModules(context, true, isAbroadEnv);
        // Data and resource files are prepared on their own thread that is never joined, so the
        // network setup below runs while those files may still be in progress.
        Thread initFilesThread = new Thread(new Runnable() {
            public void run() {
                CLSDK.this.initDataFiles(context, true);
                CLSDK.this.initResourceFiles(context, true);
            }
        }, "InitFilesThread");
        initFilesThread.start();
        // The domestic flag is set before FlowUtils.init is handed LocaleUtils.getLocale().
        LocaleUtils.setIsDomestic(!isAbroadEnv);
        FlowUtils.init(this.appContext, "Android_SDK", LocaleUtils.getLocale(), "");
        // The data source calls the static key getters on every request instead of passing fixed
        // strings, so the API layer asks for the current key and secret each time.
        ApiManager.getInstance().init(new BaseConfiguration.BaseConfigDataSource() {
            public String getProductKey() {
                return CLSDK.getSdkProductKey();
            }

            public String getProductSecret() {
                return CLSDK.getSdkProductSecret();
            }
        }, FlowUtils.getFlowInfo(this.appContext), FlowUtils.mUserAgent, CLDNS.getCertFilePath(), SessionDef.getSelfSrcId(this.appContext));
        // Pro and ProInt pass true as CLHttpClientManager's second argument; every other
        // environment passes false.
        if (serverEnv != CLDNS.ServerEnv.Pro && serverEnv != CLDNS.ServerEnv.ProInt) {
            CLHttpClientManager.init(CLDNS.getDomainList(), false);
        } else {
            CLHttpClientManager.init(CLDNS.getDomainList(), true);
        }

        // Sampled once here, so setInitCallback has to be called before initialize for this flag
        // to be true.
        boolean hasInitCallback = initCallback != null;
        CLDNS.updateGlobalDomains(hasInitCallback, new CLDNS.CLDNSDataSource() {
            public List<DnsDomain> getDnsDomains() {
                // A fresh nonce is made for each request by hashing the current time in
                // milliseconds.
                String nonceStr = MD5Utils.md5(String.valueOf(System.currentTimeMillis()));
                GetGlobalDomainsResult result = ApiManager.getInstance().getDnsApi().requestGlobalDomains(nonceStr, SessionDef.getSelfSrcId(CLSDK.this.appContext), "3.0.0.99.b6595e89", new String[]{"privarex"});
                // Yields null unless the response exists, has code 200 and carries both data and
                // addresses; otherwise it returns the abroad or China list chosen by isAbroadEnv.
                return result != null && result.getCode() == 200 && result.getData() != null && result.getData().getAddresses() != null ? (isAbroadEnv ? result.getData().getAddresses().getAbroad() : result.getData().getAddresses().getChina()) : null;
            }

            // Runs once the domain refresh ends; success goes only to initCallback, and the setup
            // chain below continues whether or not the refresh worked.
            public void onResult(boolean success) {
                final boolean hasResultCallback = resultCallback != null;
                CLSDK.checkSmbProduct(hasResultCallback, new ProductCheckCallback() {
                    public void onCheckResult(boolean result) {
                        // Statistics and the session router are initialized inside the
                        // product-check callback, so they start after any key replacement and run
                        // whether the check passed or failed.
                        CLStatistic.init(CLSDK.this.appContext, SessionDef.getSelfSrcId(CLSDK.this.appContext), CLSDK.this.appContext.getPackageName(), SDKBase.getSdkProductKey(), "", 0, true, new CLStatisticSender() {
                            @Override
                            public void getLogInfo(CLStatisticCallback<ELKRequestResult<GetLogInfoResult>> request) {
                                ApiManager.getInstance().getElkApi().getLogInfo(new CLCallback<ELKRequestResult<GetLogInfoResult>>() {
                                    @Override
                                    public void onResponse(ELKRequestResult<GetLogInfoResult> getLogInfoResultELKRequestResult) {
                                        if (request != null) {
                                            request.onResponse(getLogInfoResultELKRequestResult);
                                        }
                                    }
                                });
                            }

                            @Override
                            public int sendLog(byte[] data) {
                                // Log bytes travel over the session router's websocket session,
                                // and its return code goes back unchanged to the statistics
                                // module; a null array is logged as length 0.
                                int sendResult = CLSessionRouter.getInstance().getWebsocketSession().sendData(data);
                                CLLog.d("CLSDK", String.format("Fullink send log result = %s, data length = %s", sendResult, data != null ? data.length : 0));
                                return sendResult;
                            }

                            @Override
                            public SendLogResult sendLog(int logType, String logName, File logFile) {
                                return ApiManager.getInstance().getElkApi().sendLog(logType, logName, logFile);
                            }
                        });
                        // The session router gets the config, certificate and plugin file paths,
                        // the lookup server, this logon-info provider and three event handlers,
                        // the last two defined at the end of this class.
                        CLSessionRouter.getInstance().init(context, SDKBase.getSdkProductKey(), CLDNS.getConfigFilePath(), CLDNS.getCertFilePath(), DirectoryUtils.getAppFilesDir() + "ArcPlugin.ini", CLDNS.getLookupServer(), new SessionDef.IGetLogonServerInfo() {
                            @Override
                            public LogonPrivsInfo getLogonPrivsInfo() {
                                LogonPrivsInfo privsInfo = new LogonPrivsInfo();
                                LogonPrivInfoResult resultBean = ApiManager.getInstance().getP2pApi().getPrivInfo();
                                CLLog.d("CLSDK", String.format("getLogonPrivsInfo result:%s,%s", resultBean, resultBean != null ? resultBean.getR() : null));
                                // Same aggregation as the public getLogonPrivsInfo: only a list of
                                // exactly two entries is read, otherwise an empty LogonPrivsInfo
                                // is returned.
                                if (resultBean != null && resultBean.getR() != null && resultBean.getR().size() == 2) {
                                    Iterator iterator = resultBean.getR().iterator();

                                    while (iterator.hasNext()) {
                                        LogonPrivInfo item = (LogonPrivInfo) iterator.next();
                                        if (!TextUtils.isEmpty(item.getOemInformation())) {
                                            privsInfo.setOemName(item.getOemInformation());
                                        }

                                        if (!TextUtils.isEmpty(item.getSoftwareId())) {
                                            privsInfo.setSoftwareId(item.getSoftwareId());
                                        }

                                        if (item.getKeyStatus() > 0) {
                                            privsInfo.setStatus(true);
                                        }

                                        if (item.getContent() > 0) {
                                            privsInfo.setInterfaceLevel(item.getContent());
                                        }
                                    }
                                }

                                return privsInfo;
                            }

                            @Override
                            public LogonIPAndPort getLogonServerInfo() {
                                LogonIPAndPort xmppIpAndPort = ApiManager.getInstance().getP2pApi().getLogonIpAndPort(context);
                                CLLog.d("CLSDK", "Get XMPP ip :" + (xmppIpAndPort != null ? xmppIpAndPort.ip : null) + ", port:" + (xmppIpAndPort != null ? xmppIpAndPort.port : null));
                                return xmppIpAndPort;
                            }

                            @Override
                            public int getP2PChannel() {
                                return 1;
                            }

                            @Override
                            public String getRelayIpPort(String socket, String route, int appId, String camera, String topic) {
                                // socket and route are ignored; topic, appId and camera become the
                                // channel name, channel number and device id of the relay request,
                                // which is sent with a null callback, and the returned object is
                                // serialized with GsonUtils.
                                AssignRelayIpResult ipResult = ApiManager.getInstance().getEsdApi().assignRelayIp(topic, String.valueOf(appId), camera, null);
                                String result = GsonUtils.toJson(ipResult);
                                CLLog.d("CLSDK", String.format("getRelayIpPort result = %s", result));
                                return result;
                            }
                        }, new P2PCallbackHandler(), new CLSDK.WebsocketBufferCallback(), new CLSDK.InternalTcpCallback());
                        // Receives the product-check outcome, not the domain refresh result.
                        if (resultCallback != null) {
                            resultCallback.onResult(result);
                        }

                    }
                });
                // Invoked right after checkSmbProduct returns; when the product check completes
                // asynchronously, this can fire before resultCallback.
                if (initCallback != null) {
                    initCallback.onResult(success);
                }

            }
        });
    }

    /**
     * Turns a log event from the TCP buffer into a statistics event. Example: err 1 with msg "x"
     * sends event 70001 with type 3 and message "x"; err 2 with {"reqid":"r1","data":"d"} sends
     * event 70004 with type 101, message "d" and request id "r1".
     */
    private void uploadTcpBufferLog(int err, String msg) {
        CLLog.d("CLSDK", String.format("uploadTcpBufferLog, type = %s, data = %s", err, msg));
        CLGPLibMessage message = (CLGPLibMessage) CLGPManager.getInstance().newEventMsg("70001");
        String requestId = null;
        // Any err other than 0, 1 or 2 still sends the 70001 message, with neither its type nor
        // its text set and a null request id.
        switch (err) {
            case 0:
                message.setType(1);
                message.setMsg(msg);
                break;
            case 1:
                message.setType(3);
                message.setMsg(msg);
                break;
            case 2:
                CLGPAVFluencyMessage fluencyMessage = (CLGPAVFluencyMessage) CLGPManager.getInstance().newEventMsg("70004");
                fluencyMessage.setType(101);

                // Malformed JSON still produces the 70004 event, carrying the exception text as
                // its message and a null request id.
                try {
                    JSONObject json = new JSONObject(msg);
                    requestId = json.optString("reqid");
                    fluencyMessage.setMsg(json.optString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    fluencyMessage.setMsg(e.toString());
                }

                // Returns early so the 70001 message created above is not also sent for this case.
                CLGPManager.getInstance().onEvent("70004", fluencyMessage, requestId);
                return;
        }

        CLGPManager.getInstance().onEvent("70001", message, requestId);
    }

    /**
     * Installs binder and API adapters into CLXSmartLinkOpt; calls on the returned objects go to
     * the given device and hemuApi.
     */
    public static void initSmartLink(IDevice device, IHemuApi hemuApi) {
        CLSDK.device = device;
        CLXSmartLinkOpt.init(new IBinder() {

            @Override
            public <T extends BindWiredCameraInfoResult> void bindWiredCameraInfo(String token, String userName, String wifiId, String wifiIpAddress, String ssid, CLCallback<T> callback) {
                // Without a device the caller's callback is answered with null, so callers are not
                // left waiting; a null callback is simply skipped.
                if (CLSDK.device != null) {
                    CLSDK.device.bindWiredCameraInfo(token, userName, wifiId, wifiIpAddress, ssid, callback);
                } else if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public <T extends GetCheckIdResultInfo> void getCheckId(String token, String userId, String ssid, CLCallback<T> callback) {
                if (CLSDK.device != null) {
                    CLSDK.device.getCheckId(token, userId, ssid, callback);
                } else if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public boolean setConfig(String hemuVersion, String defaultAppKey) {
                return false;
            }

        }, new IHemuApi() {

            @Override
            public <T extends CloudLoginResult> void andIdLogOnByHemuV2(String userName, String accessToken, CLCallback<T> callback) {

            }

            @Override
            public <T extends CloudLoginResult> void andIdLogOnByHemuV1(String userName, String accessToken, CLCallback<T> callback) {
                // hemuApi is captured from this call's argument, unlike device, which is read from
                // the static field each time.
                if (hemuApi != null) {
                    hemuApi.andIdLogOnByHemuV1(userName, accessToken, callback);
                } else if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public <T extends PostToHemuResult> void postToHemu(String token, String data, CLCallback<T> callback) {

            }

            @Override
            public boolean setConfig(String hemuVersion, String defaultAppKey) {
                return false;
            }

            @Override
            public boolean setHemuApiParams(String controlParams, String hemuHostFromUrl) {
                return false;
            }
        });
    }

    /**
     * Must be called before initialize to take effect, because the constructor samples it once.
     */
    public static void setInitCallback(CLXSDKInitCallback callback) {
        initCallback = callback;
    }

    /**
     * Updates only ApiManager's config string; the key fields in SDKBase are not touched here.
     */
    public static void setSdkKeys(String productKey, String pk_secret) {
        ApiManager.getInstance().setConfigString(productKey, pk_secret);
    }

    /**
     * With the flag false the check succeeds at once without any request; otherwise it fetches
     * product info and may replace the SDK key and secret before reporting.
     */
    static void checkSmbProduct(boolean withCallingResultCallBack, final CLSDK.ProductCheckCallback callback) {
        if (withCallingResultCallBack) {
            ApiManager.getInstance().getSmbApi().getProductInfo(new CLCallback<SMBProductInfo>() {
                public void onResponse(SMBProductInfo result) {
                    CLLog.d("CLSDK", "getSmbProductAPI:" + (result == null ? null : result.toString()));
                    boolean success = false;
                    SMBProductInfo.ProductKey resultData;
                    // Only code 0 with non-null data counts as success; each old_* value replaces
                    // the key or secret only when non-empty, so an empty field keeps the current
                    // one.
                    if (result != null && result.getCode() == 0 && result.getData() != null) {
                        resultData = result.getData();
                        if (!TextUtils.isEmpty(resultData.old_productKey)) {
                            SDKBase.setSdkProductKey(resultData.old_productKey);
                        }

                        if (!TextUtils.isEmpty(resultData.old_pk_secret)) {
                            SDKBase.setSdkProductSecret(resultData.old_pk_secret);
                        }

                        success = true;
                    }

                    // Called for every response, with false for a null reply, a non-zero code or
                    // missing data.
                    callback.onCheckResult(success);

                }
            });
        } else {
            callback.onCheckResult(true);
        }

    }

    /**
     * Returns true only for the call that actually constructs the instance; null or empty
     * arguments throw before any locking.
     */
    public static boolean initialize(Context context, String productKey, String pk_secret, CLDNS.ServerEnv serverEnv) {
        if (context != null && !TextUtils.isEmpty(productKey) && !TextUtils.isEmpty(pk_secret) && serverEnv != null) {
            if (instance == null) {
                synchronized (CLSDK.class) {
                    if (instance == null) {
                        // Stores the application-wide context, not the caller's own context
                        // object.
                        instance = new CLSDK(context.getApplicationContext(), productKey, pk_secret, serverEnv);
                        return true;
                    }
                }
            }

            // Also reached by a caller that lost the race inside the synchronized block to another
            // thread.
            CLLog.w("CLSDK", "Initialize failed: already initialized");
            return false;
        } else {
            throw new InvalidParameterException("Params can not be null or empty.");
        }
    }

    public static void setResultCallback(CLXSDKInitCallback callback) {
        resultCallback = callback;
    }

    public static void enableSoLoader(boolean option) {
        CLXSoLoader.enableSoLoder(option);
    }

    public static CLSDK getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized yet!!!");
        } else {
            return instance;
        }
    }

    /**
     * The instance is cleared first, so getInstance throws from here on and initialize can build a
     * new one; the managers are then torn down in a fixed order.
     */
    public static void destroy() {
        instance = null;
        CLMessageManager.getInstance().clear();
        CloudManager.getInstance().uninit();
        CLSessionRouter.getInstance().uninit();
        CLStatistic.unit();
        CLHttpClientManager.getInstance().uninit();
        ServerConfigWrapper.getInstance().uninit();

    }

    public void registerCameraMessageListener(OnCameraMessageListener listener) {
        CLMessageManager.getInstance().addMessageListener(listener);
    }

    public void unRegisterCameraMessageListener(OnCameraMessageListener listener) {
        CLMessageManager.getInstance().removeMessageListener(listener);
    }

    public void setSmartLinkParam(String ssid, int intervalMillis, int port) {
        MulticastSender.getInstance().configure(ssid, intervalMillis, port);
    }

    /**
     * The SSID, key and WAN type are handed to both senders before either is started.
     */
    public void startSmartLink(String ssid, String key, int wanType) {
        MulticastSender.getInstance().send(ssid, key, wanType);
        MulticastRouteSender.getInstance().setRouteInfo(ssid, key, wanType);
        MulticastSender.getInstance().start();
        MulticastRouteSender.getInstance().startSending();
    }

    /**
     * Each sender is stopped only if it is still running, so calling this twice or before any
     * start does no harm.
     */
    public void stopSmartLink() {
        if (!MulticastSender.getInstance().isStopped()) {
            MulticastSender.getInstance().stop();
        }

        if (!MulticastRouteSender.getInstance().isStopped()) {
            MulticastRouteSender.getInstance().stopSending();
        }

    }

    /**
     * The discovery task is shared, so each call replaces the callback and parameters of any
     * earlier discovery before starting again.
     */
    public void deviceDiscover(DeviceDiscoverParams discoverParams, DeviceDiscoverTask.DeviceDiscoverCallback callback) {
        DeviceDiscoverTask task = DeviceDiscoverTask.getInstance();
        task.setDeviceDiscoverCallback(callback);
        task.setDeviceDiscoverParams(discoverParams);
        task.start();
    }

    public void stopDeviceDiscovery() {
        DeviceDiscoverTask.getInstance().stop();
    }

    /**
     * Unlike discovery, each registration gets its own new task, so several registrations can be
     * started side by side.
     */
    public void deviceRegister(DeviceRegisterParams registerParams, DeviceRegisterTask.DeviceRegisterCallback callback) {
        DeviceRegisterTask task = new DeviceRegisterTask(registerParams, callback);
        task.start();
    }

    public IDeviceData createDeviceData() {
        return null;
    }

    /**
     * Disconnects the session first, then logs out of the cloud and clears the message manager.
     */
    public void logout() {
        CLSessionRouter.getInstance().disconnect();
        CloudManager.getInstance().logoutCloud();
        CLMessageManager.getInstance().clear();
    }

    /**
     * Each component version is written on its own line, and the text begins with a newline.
     */
    public String getSDKVersion() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\nLogon: ").append(CLSessionRouter.getInstance().getLogonSession().getSDKVersion()).append("\nVideoPlayer: ").append(com.v2.clsdk.player.CLXPlayer.getVersion()).append("\nTcpBuffer: ").append(TCPBufferProxy.AM_Tcp_Buffer_Get_Version()).append("\nAudioBuffer: ").append(AudioBufferProxy.AM_Audio_Buffer_Get_Version()).append("\nMp4Mux: ").append(Mp4MuxProxy.AM_mp4mux_Get_Version()).append("\nMp4MuxProxy: ").append(Mp4MuxProxy.AM_mp4mux_proxy_Get_Version()).append("\nPrivarexCoreServiceSDK: ").append(PrivarexCoreServiceManager.getInstance().getVersion()).append("\nAppSDK: ").append(appSdkVersion).append("\n");
        return stringBuilder.toString();
    }

    public String getIPCInternationalPurchaseUrl(String iotId, String countryCode) {
        return PayUrls.getPaypalPaymentUrl(iotId, countryCode);
    }

    public String getIPCPurchaseUrl(String iotId) {
        return PayUrls.getAppPayUrl(iotId);
    }

    /**
     * Merges exactly two entries into one result; later entries overwrite earlier non-empty names,
     * any positive key status sets status true, and the last positive content wins. Example: {oem
     * "A", content 2} then {softwareId "S", keyStatus 1} gives oem "A", softwareId "S", status
     * true and level 2.
     */
    public LogonPrivsInfo getLogonPrivsInfo() {
        LogonPrivsInfo privsInfo = new LogonPrivsInfo();
        LogonPrivInfoResult resultBean = ApiManager.getInstance().getP2pApi().getPrivInfo();
        CLLog.d("CLSDK", String.format("getLogonPrivsInfo result:%s,%s", resultBean, resultBean != null ? resultBean.getR() : null));
        if (resultBean != null && resultBean.getR() != null && resultBean.getR().size() == 2) {
            Iterator iterator = resultBean.getR().iterator();

            while (iterator.hasNext()) {
                LogonPrivInfo item = (LogonPrivInfo) iterator.next();
                if (!TextUtils.isEmpty(item.getOemInformation())) {
                    privsInfo.setOemName(item.getOemInformation());
                }

                if (!TextUtils.isEmpty(item.getSoftwareId())) {
                    privsInfo.setSoftwareId(item.getSoftwareId());
                }

                if (item.getKeyStatus() > 0) {
                    privsInfo.setStatus(true);
                }

                if (item.getContent() > 0) {
                    privsInfo.setInterfaceLevel(item.getContent());
                }
            }
        }

        return privsInfo;
    }

    /**
     * Returns the logon server address from the P2P API, or null as given; the address is also
     * logged.
     */
    public LogonIPAndPort getLogonServerInfo(Context context) {
        LogonIPAndPort xmppIpAndPort = ApiManager.getInstance().getP2pApi().getLogonIpAndPort(context);
        CLLog.d("CLSDK", "Get XMPP ip :" + (xmppIpAndPort != null ? xmppIpAndPort.ip : null) + ", port:" + (xmppIpAndPort != null ? xmppIpAndPort.port : null));
        return xmppIpAndPort;
    }

    /**
     * An empty token is only logged; it is still written to the account info.
     */
    public void changeCloudToken(String jwtToken) {
        if (TextUtils.isEmpty(jwtToken)) {
            CLLog.d("CLSDK", "input token is null");
        }

        CloudManager.getInstance().getAccountInfo().setToken(jwtToken);

    }

    /**
     * Reports the outcome of checkSmbProduct to the setup chain in the constructor.
     */
    interface ProductCheckCallback {
        void onCheckResult(boolean success);
    }

    /**
     * Handles TCP-buffer events for the session router, given as the last handler to
     * CLSessionRouter.init.
     */
    private class InternalTcpCallback implements TCPBufferCallback {
        public void HandleTCPBufferCB(int result, String data) {
            CLLog.d("CLTCPBufferCallback", "HandleTCPBufferCB result: " + result);
            // The result code and data are passed to the relay proxy as an audio-talk status
            // change.
            FullRelayProxy.getInstance().notifyAudioTalkStatusChanged(data, result);
        }

        public void HandleTCPBufferCBCommon(String data) {
            CLLog.d("CLTCPBufferCallback", String.format("HandleTCPBufferCBCommon, data=[%s]", data));
            // A non-empty message consumed by the relay message processor stops here; empty or
            // unconsumed data goes on to both relay proxy notifications.
            if (!TextUtils.isEmpty(data)) {
                boolean ret = MessageProcessor.processRelayMessage(data, "CLTCPBufferCallback");
                if (ret) {
                    return;
                }
            }

            FullRelayProxy.getInstance().notifyTCPBufferCommonMsg(data);
            FullRelayProxy.getInstance().notifyFaceRgisterMessage(data);
        }

        public void HandleTCPBufferCBInternal(int type, String data) {
            CLLog.d("CLTCPBufferCallback", String.format("HandleTCPBufferCBInternal, type = [%s], data = [%s]", type, data));
            // Only type 1 is acted on: it asks the session router to refresh the relay address for
            // the stream described in data.
            if (type == 1) {
                String channelno = "";

                try {
                    JSONObject json = new JSONObject(data);
                    // On a parse failure channelno stays empty, and the refresh still goes ahead.
                    channelno = json.optString("channelno");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Copied into a final local so the anonymous callback can capture it.
                final String finalChannelno = channelno;
                CLSessionRouter.getInstance().startUpdateRelayIpPort(data, new CLCallback<StreamResultInfo>() {
                    public void onResponse(StreamResultInfo result) {
                        CLLog.d("CLTCPBufferCallback", String.format("HandleTCPBufferCBInternal onResponse:%s", result));
                        CLLog.d("CLTCPBufferCallback", String.format("HandleTCPBufferCBInternal iplist %s is null ", result.getResult()));
                        JSONObject json = new JSONObject();

                        try {
                            // The new relay list is wrapped as {"sdkCode":0,"sdkData":...} and
                            // passed on with -1 as the fourth argument, together with the captured
                            // channel number.
                            json.put("sdkCode", 0);
                            json.put("sdkData", result.getResult());
                            CLSessionRouter.getInstance().updateRelayIPAndPort(result.getDeviceId(), result.getShareId(), json.toString(), -1, finalChannelno);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        }

        public void HandleTCPBufferCBType(int type, int code, String data, byte[] payload) {
            CLLog.d("CLTCPBufferCallback", String.format("HandleTCPBufferCBType, type=[%s],code=[%s],data=[%s]", type, code, data));
            // 18: P2P channel status, 19: P2P channel RTT, 17: log upload
            if (type == 18) {
                HolePunchManager.getInstance().handleNewP2PChannelStatusMsg(code, data);
            } else if (type == 19) {
                HolePunchManager.getInstance().handleNewP2PChannelRTTMsg(code, data);
            } else if (type == 17) {
                CLSDK.this.uploadTcpBufferLog(code, data);
            }

            // Every type, including the three handled above, is also forwarded to the relay proxy
            // with its payload.
            FullRelayProxy.getInstance().notifyTCPBufferTypeMsg(type, code, data, payload);
        }

        /**
         * User-data events are only logged here.
         */
        public void HandleTCPBufferCBUserData(int type, long code) {
            CLLog.d("CLTCPBufferCallback", String.format("HandleTCPBufferCBUserData, type=[%s], code=[%s] ", type, code));
        }
    }

    /**
     * Handles websocket-session events, given to CLSessionRouter.init before InternalTcpCallback;
     * its status, type and user-data handlers do nothing.
     */
    public class WebsocketBufferCallback implements TCPBufferCallback {
        public WebsocketBufferCallback() {
        }

        public void HandleTCPBufferCB(int result, String data) {
        }

        public void HandleTCPBufferCBCommon(String msg) {
            CLLog.d("CLWebsocketCallback", String.format("HandleTCPBufferCBCommon msg=[%s]", msg));
            if (TextUtils.isEmpty(msg)) {
                return;
            } else {
                // A message the relay processor does not consume is treated as a connection-state
                // notice.
                if (!MessageProcessor.processRelayMessage(msg, "CLWebsocketCallback")) {
                    MessageProcessor.notifyConnectionState(msg, "CLWebsocketCallback");
                }
            }
        }

        public void HandleTCPBufferCBInternal(int type, String data) {
            CLLog.d("CLWebsocketCallback", String.format("HandleTCPBufferCBInternal, type = [%s], data = [%s]", type, data));
            // Only type 0 with non-empty JSON triggers a relay address request; a parse failure is
            // logged and nothing is requested.
            if (type == 0) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                try {
                    JSONObject json = new JSONObject(data);
                    //deviceId, channelName, channelNo, token
                    String deviceId = json.optString("deviceid");
                    String channelName = json.optString("channelname");
                    String channelNo = json.optString("channelno");
                    String token = json.optString("token");
                    // Channel name, channel number and device id are taken from the event's JSON,
                    // and the request runs with a callback instead of returning a result here.
                    ApiManager.getInstance().getEsdApi().assignRelayIp(channelName, channelNo, deviceId, new CLCallback<AssignRelayIpResult>() {
                        public void onResponse(AssignRelayIpResult result) {
                            // A null result is ignored, so the websocket keeps its current relay
                            // address.
                            if (result != null) {
                                JSONObject json = new JSONObject();

                                try {
                                    json.put("sdkCode", 0);
                                    json.put("sdkData", GsonUtils.toJson(result));
                                    // The assigned relay is wrapped in the same sdkCode/sdkData
                                    // form as the TCP path and applied to the websocket session
                                    // with -1 as the second argument.
                                    WebsocketSession.getInstance().updateRelayIPAndPort(json.toString(), -1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        public void HandleTCPBufferCBType(int type, int code, String data, byte[] payload) {
        }

        public void HandleTCPBufferCBUserData(int type, long code) {
        }
    }
}
