// Stand-in for the native audio buffer that records the microphone for two-way talk. No native
// library is loaded: init hands out a handle and remembers its state, nothing is recorded.
package com.arcsoft.fullrelayjni;

import java.util.HashMap;
import java.util.Map;

public class AudioBufferProxy {
    private static long sNextHandle = 1;
    private final Map<Long, Boolean> mStarted = new HashMap<>();
    private AudioBufferCallback mCallback;

    public static String AM_Audio_Buffer_Get_Version() {
        return "stand-in";
    }

    public synchronized long AM_Audio_Buffer_Init(String configFile, int sampleRate, int format) {
        long h = sNextHandle++;
        mStarted.put(h, false);
        return h;
    }

    public synchronized int AM_Audio_Buffer_Uninit(long handle) {
        return mStarted.remove(handle) != null ? 0 : -1;
    }

    public void SetAudioBufferCB(AudioBufferCallback callback) {
        mCallback = callback;
    }

    public synchronized int AM_Audio_Buffer_Add_Recorder_Callback(long handle, boolean add) {
        return mStarted.containsKey(handle) ? 0 : -1;
    }

    public synchronized int AM_Audio_Buffer_Start(long handle, Object surface, long outputPointer) {
        if (!mStarted.containsKey(handle)) return -1;
        mStarted.put(handle, true);
        return 0;
    }

    public synchronized int AM_Audio_Buffer_Stop(long handle) {
        if (!mStarted.containsKey(handle)) return -1;
        mStarted.put(handle, false);
        return 0;
    }

    /** Silence: no microphone is read. */
    public int AM_Audio_Buffer_Get_Recorder_Audio_Decibel(long handle) {
        return 0;
    }

    public long AM_Audio_Buffer_Get_Recorder_Audio_Sessionid(long handle) {
        return 0;
    }
}
