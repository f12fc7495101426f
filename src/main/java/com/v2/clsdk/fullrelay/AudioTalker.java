/*
 * Drives a native audio buffer that records talk audio. init creates the buffer handle with a
 * sample rate chosen from the encode type. start installs the optional recorder callback, starts
 * the buffer against an output pointer and, when that pointer is nonzero, attaches the platform
 * AcousticEchoCanceler to the recorder's audio session. stop releases the canceler and stops the
 * buffer, and uninit frees the handle. The proxy and handle are state shared by all methods;
 * start, stop, getDecibel and uninit each check for a null proxy and a zero handle before using
 * them.
 */
package com.v2.clsdk.fullrelay;

import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;

import com.arcsoft.fullrelayjni.AudioBufferCallback;
import com.arcsoft.fullrelayjni.AudioBufferProxy;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.CLXSoLoader;
import com.v2.clsdk.common.utils.DirectoryUtils;

public class AudioTalker {
    /**
     * This field is private and is never assigned in this class, so it stays false and init always
     * picks the 8000 or 16000 Hz branch.
     */
    private static boolean highSampleRate = false;
    private AudioBufferProxy bufferProxy;
    /**
     * Holds the native handle from AM_Audio_Buffer_Init; the guarded methods treat a zero value as
     * no buffer.
     */
    private long bufferHandle;
    /**
     * Set by startEchoCanceler from the recorder and narrowed to int for
     * AcousticEchoCanceler.create.
     */
    private long audioSessionId = 0;
    private AcousticEchoCanceler echoCanceler = null;
    private AudioBufferCallback bufferCallback = null;
    private static final String TAG = "AUDIOTALKER";

    static {
        // These run once when the class loads, before any AudioBufferProxy call.
        CLXSoLoader.loadLibrary("audiobuffer");
        CLXSoLoader.loadLibrary("mv3_mediarecorder");
    }

    public long getAudioTalkerHandle() {
        CLLog.d(TAG, "getAudioTalkerHandle: " + bufferHandle);
        return bufferHandle;
    }
    /**
     * Returns the recorder's decibel reading from native code, or 0 when there is no proxy or the
     * handle is zero.
     */
    public long getDecibel() {
        long decibel = 0;
        CLLog.d(TAG, "getDecibel start enter");
        if (null != bufferProxy) {
            if (bufferHandle != 0) {
                CLLog.d(TAG, "start getDecibel: " + bufferHandle);
                decibel = bufferProxy.AM_Audio_Buffer_Get_Recorder_Audio_Decibel(bufferHandle);
            } else {
                CLLog.w(TAG, "start getDecibel: " + bufferHandle);
            }
        } else {
            CLLog.w(TAG, "getDecibelAudioBufferProxy == null");
        }
        CLLog.d(TAG, "getDecibel start leave");

        return decibel;
    }

    /**
     * Creates the buffer only once, so a second call while the proxy exists does nothing, even
     * with a different encode type. Encode type 2 gives 8000 Hz and any other value gives 16000
     * Hz.
     */
    public void init(int audioEncodeType) {
        String configFilePath = DirectoryUtils.getAppFilesDir() + "ArcPlugin.ini";
        CLLog.d(TAG, "AudioTalk init enter: " + configFilePath);
        if (bufferProxy == null) {
            bufferProxy = new AudioBufferProxy();
            if (highSampleRate) {
                bufferHandle = bufferProxy.AM_Audio_Buffer_Init(configFilePath, 48000, 1633772320);
            } else {
                if (audioEncodeType == 2) {
                    bufferHandle = bufferProxy.AM_Audio_Buffer_Init(configFilePath, 8000, 925970785);
                } else {
                    bufferHandle = bufferProxy.AM_Audio_Buffer_Init(configFilePath, 16000, 926037536);
                }
            }
            CLLog.d(TAG, "init AudioBufferHandle: " + bufferHandle);
        }
        CLLog.d(TAG, "AudioTalk leave");
    }

    /**
     * Frees the native buffer and drops the proxy so a later init builds a new one. bufferHandle
     * keeps its old value, but later calls see a null proxy and return early.
     */
    public void uninit() {
        CLLog.d(TAG, "AudioTalk uninit enter");
        if (null != bufferProxy) {
            if (bufferHandle != 0L) {
                CLLog.d(TAG, "uninit AudioBufferHandle: " + bufferHandle);
                bufferProxy.AM_Audio_Buffer_Uninit(bufferHandle);
            }
            bufferProxy = null;
        }
        CLLog.d(TAG, "AudioTalk uninit leave");
    }

    /**
     * Disables the canceler first if it is enabled, then releases it and clears the field, so a
     * second call does nothing. The status returned by setEnabled is only logged.
     */
    public void releaseEchoCanceler() {
        if (echoCanceler != null) {
            CLLog.d(TAG, String.format("EchoCanceler getEnabled() before release: %s", echoCanceler.getEnabled()));
            CLLog.d(TAG, "EchoCanceler release!");
            if (echoCanceler.getEnabled()) {
                CLLog.d(TAG, String.format("EchoCanceler setEnable(false): %s[0:success,-5:invalid operation,-7:dead object]", echoCanceler.setEnabled(false)));
            }
            CLLog.d(TAG, String.format("EchoCanceler getEnabled() after release: %s", echoCanceler.getEnabled()));
            echoCanceler.release();
            echoCanceler = null;
        }
    }

    /**
     * Must be set before start, because start registers the callback with the proxy only if one is
     * present at that moment.
     */
    public void setAudioBufferCallback(AudioBufferCallback callback) {
        this.bufferCallback = callback;
    }

    /**
     * pointer goes to AM_Audio_Buffer_Start as its output reference; a zero pointer starts the
     * buffer without echo cancellation.
     */
    public void start(long pointer) {
        CLLog.d(TAG, "AudioBufferProxy start enter");
        if (null != bufferProxy) {
            if (bufferHandle != 0L) {
                CLLog.d(TAG, "start AudioBufferHandle: " + bufferHandle);
                CLLog.d(TAG, "EchoCanceler getAudioOutputPointer():" + pointer);
                if (null != bufferCallback) {
                    // Binds the Java callback and then switches recorder callbacks on for this
                    // handle; stop switches them off by passing false.
                    bufferProxy.SetAudioBufferCB(bufferCallback);
                    bufferProxy.AM_Audio_Buffer_Add_Recorder_Callback(bufferHandle, true);
                }
                CLLog.d(TAG, "AM_Audio_Buffer_Start: " + bufferProxy.AM_Audio_Buffer_Start(bufferHandle, null, pointer));
                if (pointer != 0L) {
                    CLLog.d(TAG, "EchoCanceler: system AcousticEchoCanceler start");
                    startEchoCanceler();
                }
            } else {
                CLLog.d(TAG, "start AudioBufferHandle: " + bufferHandle);
            }
        } else {
            CLLog.d(TAG, "AudioBufferProxy == null");
        }
        CLLog.d(TAG, "AudioBufferProxy start leave");
    }

    /**
     * This method does not check for a null proxy, so it must run only after init; start calls it
     * only once it has confirmed a proxy and a nonzero handle.
     */
    public void startEchoCanceler() {
        audioSessionId = bufferProxy.AM_Audio_Buffer_Get_Recorder_Audio_Sessionid(bufferHandle);
        CLLog.d(TAG, "EchoCanceler start on audioSessionId:" + audioSessionId);
        // Nothing is created or logged when the API level is below Jelly Bean, the session id is 0
        // or the device has no platform canceler; echoCanceler then keeps its previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && audioSessionId != 0L && AcousticEchoCanceler.isAvailable()) {
            // create can return null, which leaves logInfo at its failure message.
            echoCanceler = AcousticEchoCanceler.create((int) audioSessionId);
            String logInfo = "EchoCanceler create() failed!";
            if (echoCanceler != null) {
                if (!echoCanceler.getEnabled()) {
                    CLLog.d(TAG, String.format("EchoCanceler setEnable(true): %s[0:success,-5:invalid operation,-7:dead object]", echoCanceler.setEnabled(true)));
                    logInfo = String.format("EchoCanceler getEnabled() after setEnable(true): %s", echoCanceler.getEnabled());
                } else {
                    logInfo = "EchoCanceler getEnabled(): already enabled";
                }
            }
            CLLog.d(TAG, logInfo);
        }
    }

    /**
     * Releases the echo canceler tied to the recorder session before stopping the native buffer.
     * Recorder callbacks are switched off only when a callback was set, matching start.
     */
    public void stop() {
        CLLog.d(TAG, "AudioBufferProxy stop enter");
        if (null != bufferProxy) {
            if (bufferHandle != 0L) {
                releaseEchoCanceler();
                CLLog.d(TAG, "stop AudioBufferHandle: " + bufferHandle);
                bufferProxy.AM_Audio_Buffer_Stop(bufferHandle);
                if (null != bufferCallback) {
                    bufferProxy.AM_Audio_Buffer_Add_Recorder_Callback(bufferHandle, false);
                }
            } else {
                CLLog.d(TAG, "stop AudioBufferHandle: " + bufferHandle);
            }
        } else {
            CLLog.d(TAG, "AudioBufferProxy == null");
        }
        CLLog.d(TAG, "AudioBufferProxy stop leave");
    }
}
