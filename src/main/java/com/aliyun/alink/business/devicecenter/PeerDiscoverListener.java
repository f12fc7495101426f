/*
 * Reports the outcome of a WifiP2pManager peer action to a P2P config strategy; success is only
 * logged.
 */
package com.aliyun.alink.business.devicecenter;

import android.net.wifi.p2p.WifiP2pManager;

import com.aliyun.alink.linksdk.tools.ALog;

class PeerDiscoverListener implements WifiP2pManager.ActionListener {
    final P2pConfigStrategy strategy;

    PeerDiscoverListener(P2pConfigStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onSuccess() {
        ALog.d("AlinkDC_AlinkP2PConfigStrategy", "stopExposeData(),discoverPeers succ");
    }

    @Override
    public void onFailure(int reason) {
        ALog.d("AlinkDC_AlinkP2PConfigStrategy", "stopExposeData(),discoverPeers fail");
        // Failure hands a fixed message to the strategy; the int reason is neither logged nor
        // passed on.
        this.strategy.handleP2pFailure("stop discover Fail");
    }
}
