/*
 * Works out in the background whether the Wi-Fi access point the phone is on is a router that
 * answers a CoAP device-info query, and caches the answer per BSSID. getRouterInfo resets any
 * earlier check and returns the cached DeviceInfo at once when the BSSID matches. Otherwise it
 * hands a RouterInfoRequester to TaskScheduler and arms a 10 s timeout on a main-looper handler.
 * RouterInfoRequester and RouterInfoResponseHandler read and write this singleton's
 * package-private fields directly. A router reply stores the BSSID and DeviceInfo and fires the
 * callback, while the timeout only resets state and makes no callback.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.utils.WifiManagerUtil;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.tools.ALog;

/**
 * 连接AP的路由器工具类
 *
 */

public class RouterChecker {
    private static final String TAG = "AlinkDC_RouterUtils";
    /**
     * Carries the timeout message; a MainLooperPoster run swaps in a fresh main-looper handler.
     */
    MainHandler handler = null;
    /**
     * Written only when a router reply arrives; while it is empty, isCurrentWifiSameAsChecked
     * answers false.
     */
    String checkedBssid = null; // 记录已检测的连接AP.
    DeviceInfo routerInfo = null; // 已检测的路由器信息.
    /**
     * The request in flight and its CoapManager id, both written by RouterInfoRequester so that
     * resetCheck can cancel them; -1 means no id.
     */
    AlcsCoAPRequest coapRequest = null;
    long requestId = -1;
    /**
     * True from the start of getRouterInfo until a router reply, the timeout or the next reset; it
     * only blocks calls that pass a null callback.
     */
    boolean checking = false;

    /**
     * 单例管理
     */
    static class InstanceHolder {
        /**
         * Created on the first getInstance call; JVM class initialization makes this happen once
         * even across threads.
         */
        private static final RouterChecker instance = new RouterChecker();
    }

    public static RouterChecker getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * The handler is bound to the main looper when the instance is created, so it is ready for any
     * thread that calls getRouterInfo.
     */
    private RouterChecker() {
        handler = new MainHandler(Looper.getMainLooper());
    }

    /**
     * 获取网关ip地址
     *
     * @return gatewayIp
     */
    public String getGatewayIp() {
        // Returns null without a context; otherwise the DHCP gateway int is formatted as dotted
        // text.
        Context context = getContext();
        if (context == null) {
            return null;
        }
        WifiManager wifiManage = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManage.getDhcpInfo();
        int gateway = dhcpInfo.gateway;
        String gatewayIp = "";
        // Formatter.formatIpAddress reads the int low byte first, so 0x0101A8C0 gives 192.168.1.1.
        if (Build.VERSION.SDK_INT >= 16) {
            gatewayIp = Formatter.formatIpAddress(dhcpInfo.gateway);
        } else {
            gatewayIp = IpAddressFormatter.format(gateway);
        }
        return gatewayIp;
    }


    /**
     * @return 当前连接的路由器的bssid.
     */
    public String getCurrentBssid() {
        // Null when WifiManagerUtil yields no WifiInfo; getBSSID itself may also return null.
        WifiManagerUtil wifiManagerUtil = new WifiManagerUtil(getContext());
        WifiInfo wifiInfo = wifiManagerUtil.getWifiInfo();
        if (wifiInfo == null) {
            return null;
        }
        return wifiInfo.getBSSID();
    }

    private Context getContext() {
        return AppContextProvider.getInstance().getContext();
    }

    // -------------------------「检测是否有路由器」-------------------------

    /**
     * 异步检测连接AP的路由器信息.
     *
     * @param callback 结果回调.
     */
    @SuppressWarnings("unchecked")
    public void getRouterInfo(
        RouterInfoCallback2<DeviceInfo> callback) {
        // A call with a callback always restarts the check and cancels one in progress; only a
        // null-callback call is dropped while a check runs.
        if (checking && callback == null) {
            ALog.d(TAG, "getRouterInfo checkRouterAPSupport isCheckingRouterSupport=true.");
            return;
        }

        // 每次都重置流程
        this.resetCheck();

        // Set before the cache test; the cached branch clears it again before returning.
        checking = true;

        // 如果是同一个wifi，而且已检测过AP就直接返回.
        if (this.isCurrentWifiSameAsChecked() && routerInfo != null) {
            if (callback != null) {
                callback.onRouterInfo(true, routerInfo);
            }
            checking = false;
            return;
        } else {
            // A stale cache is dropped here, so a later call cannot return the router found on a
            // previous network.
            routerInfo = null;
        }
        // Null without a context; an empty value makes the requester fall back to multicast.
        final String host = this.getGatewayIp();
        boolean gatewayEmpty = TextUtils.isEmpty(host);

        // 超时定时器
        handler.removeMessages(MSG_COAP_TIMEOUT);

        // The request is built and sent by the requester task; its reply is handled by
        // RouterInfoResponseHandler.
        TaskScheduler.schedule(
            new RouterInfoRequester(this, gatewayEmpty, host, callback));
        // The removeMessages call above keeps at most one timeout pending; if no router reply
        // arrives within TIMEOUT_SEARCH_COAP ms, MainHandler calls resetCheck.
        this.handler.sendEmptyMessageDelayed(MSG_COAP_TIMEOUT, TIMEOUT_SEARCH_COAP);
    }

    static final int MSG_COAP_TIMEOUT = 0x1000;
    static final int TIMEOUT_SEARCH_COAP = 10000; // coap搜索超时时间，10s

    /**
     * Handles messages on the looper it is given; the timeout message cancels the in-flight
     * request and clears checking.
     */
    class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_COAP_TIMEOUT:
                    resetCheck();

                    break;
            }
        }
    }


    /**
     * Shared by getRouterInfo, the timeout and a router reply: it drops any pending timeout,
     * clears checking and cancels the last request, but leaves coapRequest and requestId set.
     */
    void resetCheck() {
        handler.removeMessages(MSG_COAP_TIMEOUT);
        checking = false;
        this.cancelRequest(coapRequest, requestId);

    }

    private void cancelRequest(final AlcsCoAPRequest request,
                               final long requestId) {
        if (request != null) {
            request.cancel();
        }
        // -1 is the initial value and means nothing has been sent through CoapManager.
        if (requestId != -1) {
            CoapManager.getInstance().cancelMessage(requestId);
        }
    }

    /**
     * 判断当前路由器是否是已检查过的路由器.
     *
     * @return true 表示当前路由器、检查过的路由器是同一个.
     */
    public boolean isCurrentWifiSameAsChecked() {
        String currentBSsid = getCurrentBssid();
        boolean result = false;
        // False while checkedBssid is empty, so before any router reply this always answers false;
        // a null current BSSID also gives false.
        if (!TextUtils.isEmpty(checkedBssid) && checkedBssid.equals(currentBSsid)) {
            result = true;
        } else {
            result = false;
        }
        ALog.d(TAG, "isCurrentWifiSameWithCheckRAPWifi result=" + result +
                ", currentBSsid=" + currentBSsid + ", checkRAPBSsid=" + checkedBssid);
        return result;
    }


}
