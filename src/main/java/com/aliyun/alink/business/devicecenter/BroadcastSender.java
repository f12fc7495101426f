package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.linksdk.tools.ALog;

import java.net.DatagramSocket;
import java.net.InetAddress;

class BroadcastSender implements Runnable {
    final BroadcastConfigStrategy strategy;

    BroadcastSender(BroadcastConfigStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void run() {
        ALog.d("AlinkDC_AlinkBroadcastConfigStrategy", "send!");
        try {
            strategy.broadcastAddress = InetAddress.getByName("255.255.255.255");
            strategy.socket = new DatagramSocket();
            strategy.socket.setBroadcast(true);
            strategy.socket.setReuseAddress(true);
            while (strategy.running && strategy.sending) {
                strategy.sendPort = 50000;
                strategy.sendCount = 0;
                // Non-compact rounds open with six 1248 values and later send each group marker
                // twice; compact rounds skip both.
                if (!strategy.compactMode) {
                    strategy.sendPacket(1248);
                    strategy.sendPacket(1248);
                    strategy.sendPacket(1248);
                    strategy.sendPacket(1248);
                    strategy.sendPacket(1248);
                    strategy.sendPacket(1248);
                }
                // The first element of configData gives the count of bytes sent, and is itself
                // sent because i starts at 0; compact mode sends two fewer.
                int dataLength = strategy.configData[0];
                if (strategy.compactMode) {
                    dataLength = dataLength - 2;
                }
                // sequenceNum runs 2 to 9 within each group of eight bytes, so values range from
                // 256 to 1407; for example byte 0x41 at i = 0 gives 65 + 2*128 = 321.
                int sequenceNum = 2;
                int sequenceIndex = 0;
                for (int i = 0; i < dataLength; i++) {
                    // 每个字节编码为包长度：序号 * 128 + 字节值
                    int asciiCode = (strategy.configData[i] & 0xFF) + (sequenceNum * 128);
                    strategy.sendPacket(asciiCode);
                    if ((i % 8) == 7) {
                        // After every eighth byte a marker of 992 plus the group index follows, so
                        // the first group ends with 993 and the second with 994.
                        int sequenceNumber = 992 + (++sequenceIndex);
                        if (!strategy.compactMode) {
                            strategy.sendPacket(sequenceNumber);
                            strategy.sendPacket(sequenceNumber);
                        }
                        // Checked after each group and again after the loop, so a stop ends the
                        // round early instead of finishing it.
                        if (!strategy.running) {
                            break;
                        }
                    }
                    sequenceNum++;

                    if (sequenceNum == 10) {
                        sequenceNum = 2;
                    }
                }
                if (!strategy.running) {
                    break;
                }
                Thread.sleep(strategy.roundInterval);
            }

        } catch (Exception e) {
            // Any error, including an interrupted sleep, just ends sending; the socket cleanup
            // below still runs.
            e.printStackTrace();
        }
        if (null != strategy.socket && !strategy.socket.isClosed()) {
            strategy.socket.close();
        }
        strategy.sending = false;
    }
}
