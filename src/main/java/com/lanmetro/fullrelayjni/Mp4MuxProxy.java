/*
 * Binds Java to native MP4 muxing code: instance natives take a long handle, and two static
 * natives report version strings. The static block loads three native libraries when the class
 * loads, before any native method can run. Native code calls JNICBTCPBuffer, which forwards to one
 * callback held in a static field.
 */
package com.lanmetro.fullrelayjni;

public class Mp4MuxProxy {
    /**
     * Static, so one callback is shared by every instance.
     */
    public static TCPBufferCallback cbTCPBuffer = null;

    public native long AM_Mp4mux_Proxy_Init(long handle);

    public native void AM_mp4mux_proxy_cancelraw2mp4(long handle);

    public native long AM_mp4mux_proxy_getcb(long handle);

    public native boolean AM_mp4mux_proxy_setavtype(long handle, int audioType, int videoType);

    public native boolean AM_mp4mux_proxy_setlibrary(long handle, String libraryPath);

    public native boolean AM_mp4mux_proxy_startraw2mp4(long handle, String rawPath, String mp4Path);

    public native void AM_mp4mux_proxy_startrecord(long handle);

    public native String AM_mp4mux_proxy_stoprecord(long handle);

    public native int AM_mp4mux_proxy_uninit(long handle);

    public static native String AM_mp4mux_Get_Version();

    public static native String AM_mp4mux_proxy_Get_Version();

    static {
        System.loadLibrary("mp4mux");
        System.loadLibrary("mv3_platform");
        System.loadLibrary("mp4muxproxy");
    }

    /**
     * Setting it through any instance replaces the callback for all instances.
     */
    public void SetTCPBufferCB(TCPBufferCallback cbTCPBuffer) {
        Mp4MuxProxy.cbTCPBuffer = cbTCPBuffer;
    }

    // Called from native code
    private void JNICBTCPBuffer(int nCmdId, long UserData) {
        // Callbacks arriving while no handler is set are dropped.
        if (cbTCPBuffer != null) {
            cbTCPBuffer.HandleTCPBufferCBUserData(nCmdId, UserData);
        }
    }
}
