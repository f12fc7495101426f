// Stand-in for the ArcSoft native camera player. No native library is loaded and nothing is
// decoded: it keeps what it was told (source, config, volume, speed, surface) and a play state.
// prepareAsync opens its source at the camera stand-in (standin.cameracloud.CameraDevices): a live
// buffer of an online camera or a recording; it then reports prepared and the video size, and
// start reports rendering (info 900), all on the looper of the thread that made the player, as the
// native player does. The picture is one plain frame in the stream's colour; the position runs
// with the clock while playing. A source that does not open reports error -1.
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
    private final android.os.Handler mEvents = new android.os.Handler(android.os.Looper.myLooper() != null
            ? android.os.Looper.myLooper() : android.os.Looper.getMainLooper());
    private standin.cameracloud.CameraDevices.Stream mStream;
    private long mStartedAt;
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

    public void prepareAsync() {
        String bufferSrcId = null;
        if (mUrl != null && mUrl.startsWith("tcpbuffer://")) {
            try {
                bufferSrcId = com.arcsoft.fullrelayjni.TCPBufferProxy.srcIdOf(Long.parseLong(mUrl.substring(12).split("[;?]")[0]));
            } catch (NumberFormatException e) {
                bufferSrcId = null;
            }
        }
        final standin.cameracloud.CameraDevices.Stream stream =
                standin.cameracloud.CameraDevices.getInstance().openStream(mUrl, bufferSrcId);
        mEvents.post(new Runnable() {
            @Override
            public void run() {
                if (isReleased() || mMessageListener == null) return;
                if (stream == null) {
                    mMessageListener.onPlayerMessage(CameraPlayer.this, 100, -1, 0);
                    return;
                }
                mStream = stream;
                mMessageListener.onPlayerMessage(CameraPlayer.this, 1, 0, 0);
                mMessageListener.onPlayerMessage(CameraPlayer.this, 5, stream.width, stream.height);
            }
        });
    }

    private void post(final int msg, final int arg1, final int arg2) {
        mEvents.post(new Runnable() {
            @Override
            public void run() {
                if (!isReleased() && mMessageListener != null) {
                    mMessageListener.onPlayerMessage(CameraPlayer.this, msg, arg1, arg2);
                }
            }
        });
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setDisplayRect(int left, int top, int right, int bottom) {
    }

    /**
     * This stub ignores the surface, as it does the holder and rectangle passed to setDisplay and
     * setDisplayRect, so nothing is ever drawn on screen; a media player normally renders its
     * video onto the surface it is given.
     */
    public void setSurface(Surface surface) {
    }

    public void start() {
        if (isReleased() || mStream == null || mPlaying) return;
        mPlaying = true;
        mStartedAt = System.currentTimeMillis();
        post(200, 900, 0);
    }

    public void pause() {
        mPosition = getCurrentPosition();
        mPlaying = false;
    }

    public void stop() {
        mPosition = getCurrentPosition();
        mPlaying = false;
    }

    @Override
    public void release() {
        mPlaying = false;
        super.release();
    }

    public void seekTo(int msec) {
        mPosition = msec;
        mStartedAt = System.currentTimeMillis();
    }

    public int getCurrentPosition() {
        long pos = mPosition + (mPlaying ? (long) ((System.currentTimeMillis() - mStartedAt) * mSpeed) : 0);
        if (mStream != null && mStream.durationMs > 0) pos = Math.min(pos, mStream.durationMs);
        return (int) pos;
    }

    public int getDuration() {
        return mStream == null ? 0 : (int) mStream.durationMs;
    }

    public int getVideoWidth() {
        return mStream == null ? 0 : mStream.width;
    }

    public int getVideoHeight() {
        return mStream == null ? 0 : mStream.height;
    }

    public int getAspectRatio() {
        return 0;
    }

    /** The stream's plain frame (a quarter of its size unless full), or null before one opened. */
    public Bitmap captureFrame(boolean full) {
        if (mStream == null) return null;
        Bitmap frame = Bitmap.createBitmap(full ? mStream.width : mStream.width / 4, full ? mStream.height : mStream.height / 4,
                Bitmap.Config.ARGB_8888);
        frame.eraseColor(mStream.color);
        return frame;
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
