// Stand-in for the ArcSoft native camera player. No native library is loaded and nothing is
// decoded: it keeps what it was told (source, config, volume, speed, surface) and a play state,
// reports no video (0 x 0, no frames) and stops/releases on request.
package com.arcsoft.MediaPlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class CameraPlayer extends ArcMediaPlayer {
    private final Map<Integer, Integer> mConfig = new HashMap<>();
    private String mUrl;
    private Map<String, String> mHeaders;
    private long[] mTimeline;
    private float mVolume = 1f;
    private double mSpeed = 1;
    private boolean mPlaying;
    private int mPosition;
    private OnPlayerMessageListener mMessageListener;
    private OnPlayerDataCollectionListener mDataListener;

    public static String getVersion() {
        return ArcMediaPlayer.getVersion();
    }

    public void setLogLevel(int level) {
    }

    public void setConfigFile(Context context, String path) {
    }

    public void setBenchmark(int level) {
    }

    public void reset() {
        mPlaying = false;
        mPosition = 0;
    }

    public boolean setConfig(int key, int value) {
        mConfig.put(key, value);
        return true;
    }

    /** Fills values[0] with what was set under key, if anything. */
    public void getConfig(int key, int[] values) {
        Integer v = mConfig.get(key);
        if (v != null && values != null && values.length > 0) values[0] = v;
    }

    public void setFEYUVBuffer(ByteBuffer buffer, int length, int flag) {
    }

    public void setFEMode(int mode) {
    }

    public void setFECuriseModeVelocity(boolean cruise, float velocity) {
    }

    public void updateFETouchEvent(int type, PointF start, PointF end) {
    }

    public void updateFETouchMoveVelocity(float vx, float vy) {
    }

    public void updateFETouchPinch(float scale, PointF center) {
    }

    public void setOnDataCollectionListener(OnPlayerDataCollectionListener listener) {
        mDataListener = listener;
    }

    public void setOnPlayerMessageListener(OnPlayerMessageListener listener) {
        mMessageListener = listener;
    }

    public void setTimelineList(long[] timeline) {
        mTimeline = timeline;
    }

    public void setDataSource(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public String getDataSource() {
        return mUrl;
    }

    public void setAudioStreamType(int type) {
    }

    public void setVolume(float left, float right) {
        mVolume = Math.max(left, right);
    }

    public void setHardwareMode(boolean hardware) {
    }

    public void setASMEOptions(int a, int b, int c, int d) {
    }

    public void setRequestId(String requestId) {
    }

    /** Nothing is fetched: without a stream the player never reaches prepared. */
    public void prepareAsync() {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setDisplayRect(int left, int top, int right, int bottom) {
    }

    public void setSurface(Surface surface) {
    }

    public void start() {
        if (!isReleased()) mPlaying = true;
    }

    public void pause() {
        mPlaying = false;
    }

    public void stop() {
        mPlaying = false;
    }

    @Override
    public void release() {
        mPlaying = false;
        super.release();
    }

    public void seekTo(int msec) {
        mPosition = msec;
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    public int getDuration() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public int getAspectRatio() {
        return 0;
    }

    /** No frame has been decoded. */
    public Bitmap captureFrame(boolean full) {
        return null;
    }

    public boolean setPlaybackSpeed(double rate) {
        if (rate <= 0) return false;
        mSpeed = rate;
        return true;
    }

    public void updateTimelineURL(String url) {
        mUrl = url;
    }

    public void setMP4MuxHandle(long handle) {
    }

    public boolean setExternalData(byte[] frame, int size) {
        return false;
    }
}
