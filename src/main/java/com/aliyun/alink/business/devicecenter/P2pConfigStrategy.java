/*
 * Provisions over Wi-Fi Direct in two steps. startConfig resets any earlier run, stores the
 * callback and hands the key request to a P2pCipherRequestTask. continueConfig registers the LAN
 * notice listener and then starts peer discovery. handleP2pFailure reports one error and ends the
 * run. The state, the callback, the listener and the Wi-Fi Direct channel are shared between these
 * steps and stopConfig.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.config.ProvisionState;

/**
 * Wi-Fi Direct provisioning: with the key the cloud issues for the product, the phone makes itself
 * visible to the device by peer discovery and waits for the device's online notice.
 */
public class P2pConfigStrategy implements ConfigStrategy {
    String securityAesKey;
    private ProvisionState state = ProvisionState.IDLE;
    private ProvisionCallback callback;
    private ProvisionOverListener overListener;
    private WifiP2pManager manager;
    private WifiP2pManager.Channel channel;

    @Override
    public void startConfig(ProvisionCallback callback, DCConfigParams params) {
        // Drops the previous run's listener and peer discovery before this one starts.
        stopConfig();
        this.callback = callback;
        updateProvisionState(ProvisionState.PREPARING);
        TaskScheduler.submit(new P2pCipherRequestTask(this, params, callback));
    }

    void continueConfig(ProvisionCallback callback, DCConfigParams params) {
        updateProvisionState(ProvisionState.STARTED);
        overListener = new ProvisionOverListener(new P2pDeviceFoundListener(this, params, callback));
        // The listener is registered before discovery starts, so a notice is still heard if
        // discovery fails right away.
        CoapManager.getInstance().addResHandler(overListener);
        Context context = TaskDispatcher.getInstance().getContext();
        manager = context == null ? null : (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        if (manager == null) {
            // Reached when there is no context or the platform gives no Wi-Fi Direct service.
            handleP2pFailure("p2pNotSupported");
            return;
        }
        // The channel is created once and reused by later runs, since stopConfig keeps it.
        if (channel == null) channel = manager.initialize(context, Looper.getMainLooper(), null);
        manager.discoverPeers(channel, new PeerDiscoverListener(this));
    }

    void handleP2pFailure(String msg) {
        // Only the first failure of a run is reported; once FINISHED, later calls do nothing.
        if (state == ProvisionState.FINISHED) return;
        TaskDispatcher.getInstance().notifyResult(new ProvisionResultBuilder().setCallback(callback).setSuccess(false)
                .setErrorCode(DCErrorCode.SDK_ERROR().setMsg(msg).setExtra(getProvisionExtra())));
        updateProvisionState(ProvisionState.FINISHED);
        stopConfig();
    }

    void updateProvisionState(ProvisionState state) {
        this.state = state;
    }

    ProvisionState getProvisionExtra() {
        return state;
    }

    @Override
    public void stopConfig() {
        CoapManager.getInstance().removeResHandler(overListener);
        overListener = null;
        // Peer discovery is stopped only once continueConfig has set up both the manager and the
        // channel.
        if (manager != null && channel != null) manager.stopPeerDiscovery(channel, null);
        if (state != ProvisionState.FINISHED) state = ProvisionState.IDLE;
    }

    @Override
    public ProvisionState getProvisionState() {
        return state;
    }
}
