/*
 * Four result callbacks: code with text, text alone, type and code with text, or type with a long.
 */
package com.lanmetro.fullrelayjni;

/** Callback of the native MP4 muxer. */
public interface TCPBufferCallback {
    void HandleTCPBufferCB(int result, String data);

    void HandleTCPBufferCBCommon(String data);

    void HandleTCPBufferCBType(int type, int code, String data);

    void HandleTCPBufferCBUserData(int type, long data);
}
