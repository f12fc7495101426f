/*
 * Records a device stream into MP4 files through the native mp4mux proxy. init creates the native
 * handle, and prepareForRecord sets the output directory and the audio and video types and returns
 * the handle from AM_mp4mux_proxy_getcb. startRecord checks the directory and free space before
 * starting, and stopRecord ends the file and reports its path. Progress arrives on the
 * TCPBufferCallback as elapsed milliseconds and reaches the listener once per new whole second.
 * The methods expect the order init, prepareForRecord, startRecord, stopRecord, uninit, and
 * mInRecording keeps start and stop from acting twice.
 */
package com.v2.clsdk.fullrelay;

import android.text.TextUtils;

import com.lanmetro.fullrelayjni.TCPBufferCallback;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.CLXSoLoader;

import java.io.File;

public class Mp4MuxProxy {
    private static final String TAG = "Mp4MuxProxy";
    /**
     * startRecord will not begin when the directory has less free space than this.
     */
    private static final long MIN_RECORD_SPACE = 1024 * 1024; // 1MB
    private static final long MAX_RECORD_DURATION = 1000 * 60 * 3; // 3min
    /**
     * These are the audio type codes passed to the native setavtype; getAudioType maps codec
     * values onto them.
     */
    private static final int AUDIO_TYPE_AAC = 0;
    private static final int AUDIO_TYPE_G726 = 1;
    private static final int AUDIO_TYPE_G711 = 2;
    private static final int VIDEO_TYPE_H264 = 1;
    /**
     * Static, so all instances share it. It holds the last reported time in milliseconds and
     * startRecord resets it to 0.
     */
    private static long lastTime = 0L;
    private boolean mInRecording = false;
    private long mHandler;
    private com.lanmetro.fullrelayjni.Mp4MuxProxy mProxy;
    private String mSaveDirPath;
    private IRecordListener mRecListener;
    private TCPBufferCallback mp4BufferCallback = new TCPBufferCallback() {
        @Override
        public void HandleTCPBufferCB(int result, String data) {

        }

        @Override
        public void HandleTCPBufferCBCommon(String data) {

        }

        @Override
        public void HandleTCPBufferCBType(int type, int code, String data) {

        }

        @Override
        public void HandleTCPBufferCBUserData(int recordTime, long data) {
            // Integer division drops the milliseconds. With lastTime 2500, a recordTime of 2999
            // gives 2 against 2 and nothing is reported; 3000 gives 3 > 2, so 3 is reported and
            // lastTime becomes 3000.
            long videoSecond = recordTime / 1000;
            if ((videoSecond > lastTime / 1000)) {
                lastTime = recordTime;
                CLLog.d(TAG, "mp4 record time = " + recordTime);
                if (mRecListener != null) {
                    mRecListener.onRecordTime(videoSecond);
                }
            }
        }
    };

    static {
        try {
            CLLog.d("Mp4MuxProxy", "Load libraries start");
            CLXSoLoader.loadLibrary("mv3_platform");
            CLXSoLoader.loadLibrary("mv3_common");
            CLXSoLoader.loadLibrary("crypto.so");
            CLXSoLoader.loadLibrary("gnustl_shared");
            CLXSoLoader.loadLibrary("protobuf");
            CLXSoLoader.loadLibrary("ssl.so");
            CLXSoLoader.loadLibrary("audiobuffer");
            CLXSoLoader.loadLibrary("tcpbuffer");
            CLLog.d("Mp4MuxProxy", "Load libraries end");
        } catch (Exception e) {
            CLLog.info("Mp4MuxProxy", e, "Load library exception");
        }
    }

    /**
     * Codec 0 stays AAC and 2 stays G711, while 1, -1 or any other value becomes G726, so the
     * result is always 0, 1 or 2.
     */
    private int getAudioType(int audioCoding) {
        int audioType = -1;
        switch (audioCoding) {
            case -1:
            case AUDIO_TYPE_G726:
            default:
                audioType = AUDIO_TYPE_G726;
                break;
            case AUDIO_TYPE_AAC:
                audioType = AUDIO_TYPE_AAC;
                break;
            case AUDIO_TYPE_G711:
                audioType = AUDIO_TYPE_G711;
                break;
        }
        CLLog.d(TAG, String.format("set audio type=[%s]", audioType));
        return audioType;
    }

    public static String getVersion() {
        return com.lanmetro.fullrelayjni.Mp4MuxProxy.AM_mp4mux_proxy_Get_Version();
    }

    /**
     * Returns "" when not recording. The flag is cleared before the native stop so a repeat call
     * returns early. The listener hears the outcome once, with success meaning a non-empty path,
     * and is then dropped. active is passed on as isUser.
     */
    private String stopRecord(boolean active) {
        if (!mInRecording) {
            return "";
        }

        mInRecording = false;
        String path = mProxy.AM_mp4mux_proxy_stoprecord(mHandler);

        if (mRecListener != null) {
            mRecListener.onRecordStop(!TextUtils.isEmpty(path), path, active);
            mRecListener = null;
        }

        return path;
    }

    /**
     * Must run before any other instance method, since all of them use mProxy and mHandler.
     */
    public void init() {
        mProxy = new com.lanmetro.fullrelayjni.Mp4MuxProxy();
        mHandler = mProxy.AM_Mp4mux_Proxy_Init(0);
        mSaveDirPath = "";
        CLLog.d(TAG, "mp4mux version:" + getVersion());
    }

    /**
     * savePath is the directory that startRecord later checks; unknown codec values fall back to
     * G726.
     */
    public long prepareForRecord(int audioCodec, String savePath) {
        mSaveDirPath = savePath;
        mProxy.AM_mp4mux_proxy_setlibrary(mHandler, mSaveDirPath);
        mProxy.AM_mp4mux_proxy_setavtype(mHandler, getAudioType(audioCodec), VIDEO_TYPE_H264);
        long mp4BufferHandler = mProxy.AM_mp4mux_proxy_getcb(mHandler);
        return mp4BufferHandler;
    }

    public void startRecord(IRecordListener listener) {
        // The reset happens even while already recording, which restarts per-second reporting from
        // zero for the running file.
        lastTime = 0;
        if (mInRecording)
            return;

        // check filepath
        mRecListener = listener;
        File dstFile = new File(mSaveDirPath);
        boolean created = false;

        // Uses the directory if it exists or creates it along with its parents; if both fail,
        // created stays false and recording does not start.
        if (dstFile.exists() || dstFile.mkdirs()) {
            created = true;
        }

        // check space
        long freeSapce = dstFile.getFreeSpace();
        CLLog.d(TAG, String.format("path:%s, mkdir:%s, freeSpace:%d MB",
                dstFile, created, freeSapce / (1024 * 1024)));
        // When either check fails, the listener (if any) gets onRecordStop(false, the directory,
        // false) and mInRecording stays false.
        if (created && freeSapce >= MIN_RECORD_SPACE) {
            // start record
            if (mRecListener != null) {
                // The progress callback is installed only when a listener is present.
                mProxy.SetTCPBufferCB(mp4BufferCallback);
            }
            mInRecording = true;
            mProxy.AM_mp4mux_proxy_startrecord(mHandler);
        } else {
            if (mRecListener != null) {
                mRecListener.onRecordStop(false, mSaveDirPath, false);
            }
        }
    }

    /**
     * Passes true, so the listener receives isUser true.
     */
    public String stopRecord() {
        return stopRecord(true);
    }

    /**
     * Stops a running recording first so the listener gets its stop event before the native handle
     * is freed.
     */
    public void uninit() {
        if (mInRecording)
            stopRecord();
        mSaveDirPath = "";
        mProxy.AM_mp4mux_proxy_uninit(mHandler);
        mRecListener = null;
    }

    public interface IRecordListener {
        /**
         * downloadPathStr is the path from the native stop, or the save directory when startRecord
         * could not begin.
         */
        void onRecordStop(boolean isSuccess, String downloadPathStr, boolean isUser);

        /**
         * Receives whole seconds, at most once per new second.
         */
        void onRecordTime(long timeInSecond);
    }
}
