package com.v2.clsdk.multicast;

import java.net.DatagramPacket;

/**
 * The LAN discovery/registration packet codec. Its wire format is hidden by the vendor and is
 * not reproduced here, so every call fails; the discovery and registration tasks catch that and
 * report nothing.
 */
class MulticastPacketCodec {
    private static UnsupportedOperationException unavailable() {
        return new UnsupportedOperationException("LAN packet codec is not available");
    }

    static byte[] encodeDiscoverRequest(String sessionId, String broadcastType) {
        throw unavailable();
    }

    static byte[] encodeRegisterRequest(DeviceRegisterParams params) {
        throw unavailable();
    }

    static DeviceDiscoverResult decodeDiscoverReply(DatagramPacket packet) {
        throw unavailable();
    }

    static DeviceRegisterResult decodeRegisterReply(DatagramPacket packet) {
        throw unavailable();
    }
}
