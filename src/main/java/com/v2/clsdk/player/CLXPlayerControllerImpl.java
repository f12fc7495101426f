/*
 * Controls one video player at a time for a data source. It builds the render view, picks a player
 * class from the data source's player type, and rebuilds the player when a seek lands on a
 * different type. Calls must go setPlayerDataSource, then initRenderView, then one of the
 * preparePlayer overloads; the SurfaceHolder callbacks then attach the prepared player to the
 * view's surface. mStartTime records the mode: 0 for live, -1 for a local file, and a positive
 * playback start time otherwise. getCurrentTime and retry scheduling both depend on it. For live
 * relay or P2P streams with retry enabled, a delayed handler message rebuilds the player every ten
 * seconds until the inner delegate sees the playing state.
 */
package com.v2.clsdk.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.privarex.clplayer.videoview.CommonVideoView;
import com.v2.clsdk.common.CLLog;

import java.nio.ByteBuffer;

public class CLXPlayerControllerImpl implements SurfaceTexture.OnFrameAvailableListener, SurfaceHolder.Callback, CommonVideoView.IEdgeReachedCallBack,
        CLXPlayerControllerInterface {
    private static final String TAG = "CLXPlayerControllerImpl";
    /**
     * Ten seconds. A live relay or P2P player that has not reached the playing state within this
     * delay is torn down and prepared again.
     */
    private static final int TIME_MS_WAIT_RETRY = 10000;
    private static final int MSG_RETRY_PLAY = 0x01;

    private Context mContext;
    private CLXPlayerDataSource mPlayerDataSource;
    private CLXPlayerDelegate playerStateCallback;

    private SurfaceView mSurfaceView = null;
    private boolean isHardwareMode = true;
    private CLXPlayer mMediaPlayer;
    private SurfaceViewInitCallback mSurfaceInitCallback;

    /**
     * Set by createPlayer to the class it actually built. seek compares it with the data source's
     * type for the new time to decide whether the running player can be reused.
     */
    private PLAYER_TYPE mCurrentType;
    /**
     * Holds the last playback type given to preparePlayer or seek; seek(int, long[]) sets it to
     * null.
     */
    private PLAYBACK_TYPE currentHttpType = PLAYBACK_TYPE.TYPE_NORMAL;
    /**
     * Holds 0 for live, -1 for a local file, and otherwise the playback start time taken from
     * timelineArr[1]. releasePlayer resets it to 0, but only when a player existed.
     */
    private long mStartTime;
    /**
     * Set by setFEYUVBuffer and passed to each player when it is built, so a new buffer reaches
     * only players created after the call.
     */
    private ByteBuffer byteBuffer;
    private int buffLen;

    /**
     * Every player gets this delegate rather than the host's, so the controller sees each event
     * first. The host delegate is read on each call, so it may be set, replaced or null at any
     * time.
     */
    private CLXPlayerDelegate playerStateInnerCallback = new CLXPlayerDelegate() {

        @Override
        public void onPlayStateChanged(int currentState, int userReason) {
            // The playing state cancels the pending retry, so a live stream that reaches it within
            // TIME_MS_WAIT_RETRY is not restarted.
            if (currentState == CLXPlayer.STATE_PLAYING) {
                if (mHandler != null && mHandler.hasMessages(MSG_RETRY_PLAY)) {
                    CLLog.d(TAG, "RETRY, remove msg: MSG_RETRY_PLAY");
                    mHandler.removeMessages(MSG_RETRY_PLAY);
                }
            }

            if (playerStateCallback != null) {
                playerStateCallback.onPlayStateChanged(currentState, userReason);
            }
        }

        @Override
        public void onPlayMessage(int messageType, int messageData) {
            if (playerStateCallback != null) {
                playerStateCallback.onPlayMessage(messageType, messageData);
            }
        }

        @Override
        public void onPlayerVideoSize(CLXPlayerInterface mediaPlayer, int width, int height) {
            if (playerStateCallback != null) {
                playerStateCallback.onPlayerVideoSize(mediaPlayer, width, height);
            }
        }

        @Override
        public void onPlayerDataCollection(ArcMediaPlayer mediaPlayer, String key, String value) {
            if (playerStateCallback != null) {
                playerStateCallback.onPlayerDataCollection(mediaPlayer, key, value);
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the controller, and retries run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RETRY_PLAY) {
                // A retry always restarts as live. releasePlayer cancels other queued retries and
                // closes the stream, then preparePlayer() opens a new live stream with mStartTime
                // back at 0. While the data source still yields relay or P2P, createPlayer queues
                // the next retry, so attempts repeat every ten seconds until the playing state
                // removes the message.
                releasePlayer();
                if (mPlayerDataSource != null) {
                    // retry() runs only when a data source is set, and its returned value is used
                    // only in the log.
                    CLLog.d(TAG, String.format("RETRY, start retry play，channelType = [%s]", mPlayerDataSource.retry()));
                }
                preparePlayer();
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
            }
        }
    };

    public CLXPlayerControllerImpl(Context context, SurfaceViewInitCallback callback) {
        mContext = context;
        mSurfaceInitCallback = callback;
    }

    /**
     * Callers must have checked that mSurfaceView is a CommonVideoView and that a player exists.
     * The texture's frame listener is this controller, so each new frame leads to onFrameAvailable
     * and a render request.
     */
    private void setSurfaceView(String onWhat) {
        SurfaceTexture surfaceTexture = ((CommonVideoView) mSurfaceView).getSurfaceTexture();
        surfaceTexture.setOnFrameAvailableListener(this);
        Surface surface = new Surface(surfaceTexture);

        CLLog.d(TAG, String.format("setCommonVideoView on:%s,surface:%s", onWhat, surface));
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Only the CommonVideoView path is asked to render here; a plain SurfaceView gets no
        // render request from this method.
        if (useCommonVideoView()) {
            if (mSurfaceView != null) {
                ((CommonVideoView) mSurfaceView).requestRender();
            }
        }
    }

    /**
     * True only for non-fish-eye sources in hardware mode on Android 4.0 or later. It decides both
     * the view class built in initRenderView and the flag each player receives. It requires a data
     * source to be set.
     */
    private boolean useCommonVideoView() {
        return !mPlayerDataSource.isFishEye() && isHardwareMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Builds the player class for the given type, and any unmatched type falls back to relay.
     * Every player gets this controller, the inner delegate, the current view, the URL, the
     * timeline and the YUV buffer.
     */
    CLXPlayer createPlayer(PLAYER_TYPE type, String url, long[] timelineArr) {
        CLXPlayer player = null;
        switch (type) {
            case PLAYER_RELAY:
                player = new CLXPlayerRelay(mContext, mSurfaceView, useCommonVideoView(), this, mPlayerDataSource, playerStateInnerCallback, url, timelineArr, byteBuffer, buffLen);
                mCurrentType = PLAYER_TYPE.PLAYER_RELAY;
                break;
            case PLAYER_PATH:
                player = new CLXPlayerPath(mContext, mSurfaceView, useCommonVideoView(), this, mPlayerDataSource, playerStateInnerCallback, url, timelineArr, byteBuffer, buffLen);
                mCurrentType = PLAYER_TYPE.PLAYER_PATH;
                break;
            case PLAYER_HTTP:
                player = new CLXPlayerHttp(mContext, mSurfaceView, useCommonVideoView(), this, mPlayerDataSource, playerStateInnerCallback, url, timelineArr, byteBuffer, buffLen);
                mCurrentType = PLAYER_TYPE.PLAYER_HTTP;
                break;
            case PLAYER_P2P:
                player = new CLXPlayerP2P(mContext, mSurfaceView, useCommonVideoView(), this, mPlayerDataSource, playerStateInnerCallback, url, timelineArr, byteBuffer, buffLen);
                mCurrentType = PLAYER_TYPE.PLAYER_P2P;
                break;
            default:
                player = new CLXPlayerRelay(mContext, mSurfaceView, useCommonVideoView(), this, mPlayerDataSource, playerStateInnerCallback, url, timelineArr, byteBuffer, buffLen);
                mCurrentType = PLAYER_TYPE.PLAYER_RELAY;
                break;
        }

        // A retry is queued only when the caller has left mStartTime at 0 or below, as the live
        // preparePlayer() and the retry handler do. A playback prepare or a seek to a positive
        // time sets mStartTime first, so it queues none. The requested type is checked here, not
        // mCurrentType.
        if (mPlayerDataSource != null && mPlayerDataSource.enableRetry()) {
            if (type == PLAYER_TYPE.PLAYER_RELAY || type == PLAYER_TYPE.PLAYER_P2P) {
                if (mStartTime <= 0) { // 直播时执行
                    CLLog.d(TAG, String.format("RETRY, add msg：MSG_RETRY_PLAY, player type = %s", type));
                    mHandler.sendEmptyMessageDelayed(MSG_RETRY_PLAY, TIME_MS_WAIT_RETRY);
                }
            }
        }

        return player;
    }

    @Override
    public long getCurrentTime() {
        // For example, playback from mStartTime 1000 at position 250 gives 1250. Live asks the
        // data source to map the position, and a local file (-1) returns the position unchanged.
        if (mMediaPlayer == null)
            return 0;
        if (mStartTime > 0)
            return mStartTime + mMediaPlayer.getCurrentPosition();
        else if (mStartTime == 0)
            return mPlayerDataSource.getPlayerLiveTime(mMediaPlayer.getCurrentPosition());
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public CLXPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public PLAYBACK_TYPE getPlaybackType() {
        return currentHttpType;
    }

    @Override
    public void initRenderView(Context context) {
        // New views are built with mContext from the constructor; the context argument is not
        // read.
        boolean useVideoView = useCommonVideoView();
        CLLog.e(TAG, String.format("Init render view, surfaceView=[%s],useVideoView=[%s],is fisheye=[%s]", mSurfaceView, useVideoView, mPlayerDataSource.isFishEye()));
        // An existing view is kept. Only resetSurfaceView or switchVCODEC, which clear
        // mSurfaceView first, can produce a view of a new class.
        if (this.mSurfaceView == null) {
            if (useVideoView) {
                mSurfaceView = new CommonVideoView(mContext);
                ((CommonVideoView) mSurfaceView).SetEdgeReachedCallBack(this);
            } else {
                mSurfaceView = new SurfaceView(mContext);
            }
        }

        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setSizeFromLayout();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            surfaceHolder.setFormat(PixelFormat.RGBA_8888);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        } else {
            surfaceHolder.setFormat(PixelFormat.YCbCr_420_SP);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // The host is told only after the holder is set up, so the view it adds already reports
        // its surface events to this controller.
        if (mSurfaceInitCallback != null)
            mSurfaceInitCallback.onSurfaceViewInit(mSurfaceView);
    }

    @Override
    public void onNotify(int type) {
        if (playerStateCallback != null) {
            playerStateCallback.onPlayMessage(15, type);
        }
    }

    @Override
    public void preparePlayer() {
        // Requires setPlayerDataSource and initRenderView first. It opens a live stream from time
        // 0 before asking for the URL, and gives the player the fixed timeline {1, 0, 0}.
        if (mPlayerDataSource == null || mSurfaceView == null)
            throw new IllegalStateException(String.format("Player dataSource is %s, surfaceView is %s", mPlayerDataSource, mSurfaceView));
        mStartTime = 0;
        mPlayerDataSource.startStream(0, null);

        String url = mPlayerDataSource.getPlayUrl(null, 0, null);
        CLLog.d(TAG, String.format("prepare, play url : %s", url));

        mMediaPlayer = createPlayer(mPlayerDataSource.getPlayerType(0), url, new long[]{1, 0, 0});
    }

    @Override
    public void preparePlayer(String url) {
        if (mPlayerDataSource == null || mSurfaceView == null)
            throw new IllegalStateException(String.format("Player dataSource is %s, surfaceView is %s", mPlayerDataSource, mSurfaceView));
        mStartTime = -1;   // -1：本地文件播放
        // No stream is opened for a local path, and the path type never queues a retry.
        mMediaPlayer = createPlayer(PLAYER_TYPE.PLAYER_PATH, url, new long[]{1, 0, 0});
    }

    @Override
    public void preparePlayer(String baseUrl, long[] timelineArr, PLAYBACK_TYPE type, String reqId) {
        // An array shorter than 3 throws IllegalArgumentException here, unlike the other
        // overloads. Only index 1 is read, as the start time for the stream and URL; the whole
        // array goes to the player.
        if (mPlayerDataSource == null || mSurfaceView == null || timelineArr == null || timelineArr.length < 3)
            throw new IllegalArgumentException(String.format("Player dataSource is %s, surfaceView is %s, timelineArr len is %s", mPlayerDataSource, mSurfaceView, timelineArr == null ? -1 : timelineArr.length));
        mStartTime = timelineArr[1];
        mPlayerDataSource.startStream(timelineArr[1], reqId);
        currentHttpType = type;
        String url = mPlayerDataSource.getPlayUrl(baseUrl, timelineArr[1], type);
        CLLog.d(TAG, String.format("prepare, play url : %s", url));

        mMediaPlayer = createPlayer(mPlayerDataSource.getPlayerType(timelineArr[1]), url, timelineArr);
    }

    @Override
    public void releasePlayer() {
        // The retry is cancelled first so that a queued message cannot rebuild the player after
        // the release.
        if (mHandler != null && mHandler.hasMessages(MSG_RETRY_PLAY)) {
            mHandler.removeMessages(MSG_RETRY_PLAY);
            CLLog.d(TAG, "RETRY, release player, remove msg：MSG_RETRY_PLAY");
        }
        // The player is stopped and loses its delegate before its reference is dropped.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.setPlayerDelegate(null);
            mMediaPlayer = null;
            mStartTime = 0;
        }
        // closeStream runs even when there is no player, so a stream opened by startStream is
        // closed either way.
        if (mPlayerDataSource != null) {
            mPlayerDataSource.closeStream();
        }
    }

    @Override
    public void resetSurfaceView() {
        CLLog.d(TAG, "resetView for reuse" + ", isHardwareMode:" + isHardwareMode);
        if (mSurfaceView != null) {
            if (mSurfaceView instanceof CommonVideoView) {
                ((CommonVideoView) mSurfaceView).stopRendering();
            }
            if (mSurfaceInitCallback != null) {
                mSurfaceInitCallback.onSurfaceViewRemove(mSurfaceView);
            }
            mSurfaceView = null;
        }
        initRenderView(mContext);
    }

    @Override
    public void seek(int progress) {
        if (mMediaPlayer != null)
            mMediaPlayer.seek(progress);
    }

    @Override
    public void seek(int progress, long[] timeLineArray) {
        seek(progress, timeLineArray, null, null, null);
    }

    @Override
    public void seek(int progress, long timeLineArray[], String baseUrl, PLAYBACK_TYPE type, String reqId) {
        // A data source must be set, and only index 1 is read, as the new start time. The player
        // type for that time is compared with the type of the current player.
        if (timeLineArray == null || timeLineArray.length < 3)
            throw new IllegalArgumentException(String.format("timelineArr len is %s", timeLineArray == null ? -1 : timeLineArray.length));

        long timeMillions = timeLineArray[1];

        currentHttpType = type;

        PLAYER_TYPE type1 = mPlayerDataSource.getPlayerType(timeMillions);
        mStartTime = timeMillions;
        // On the same type, the running player is kept: it gets the new timeline and, when baseUrl
        // is set, a new URL, then it seeks. The stream is restarted at the new time afterwards
        // without being closed first.
        if (mCurrentType == type1) {
            CLLog.d(TAG, String.format("seek timelineArr:{%s, %s, %s}", timeLineArray[0], timeLineArray[1], timeLineArray[2]));
            if (mMediaPlayer != null) {
                if (baseUrl != null) {
                    String recordUrl = mPlayerDataSource.getPlayUrl(baseUrl, timeMillions, type);
                    mMediaPlayer.updateTimelineURL(recordUrl);
                }
                mMediaPlayer.setTimelineList(timeLineArray);
                mMediaPlayer.seek(progress);
            }
            mPlayerDataSource.startStream(timeMillions, reqId);
        } else {
            // When the type changes, the player is torn down as in releasePlayer, but mStartTime
            // keeps the new value. The stream is closed and reopened at the new time, and a player
            // of the new type is built and started at once.
            CLLog.d(TAG, String.format("seek, stop and restart timelineArr:{%s, %s, %s}", timeLineArray[0], timeLineArray[1], timeLineArray[2]));
            if (mHandler != null && mHandler.hasMessages(MSG_RETRY_PLAY)) {
                mHandler.removeMessages(MSG_RETRY_PLAY);
                CLLog.d(TAG, "RETRY, seek, remove msg：MSG_RETRY_PLAY");
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.setPlayerDelegate(null);
                mMediaPlayer = null;
            }
            mPlayerDataSource.closeStream();
            mPlayerDataSource.startStream(timeMillions, reqId);
            String url = mPlayerDataSource.getPlayUrl(baseUrl, timeMillions, type);
            mMediaPlayer = createPlayer(type1, url, timeLineArray);
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        }
    }

    @Override
    public void setFEYUVBuffer(ByteBuffer byteBuffer, int buffLen) {
        this.byteBuffer = byteBuffer;
        this.buffLen = buffLen;
    }

    @Override
    public void setPlayerDataSource(CLXPlayerDataSource dataSource) {
        mPlayerDataSource = dataSource;
        // The data source must be non-null. Its hardware flag seeds isHardwareMode, which
        // switchVCODEC later flips.
        isHardwareMode = mPlayerDataSource.isHardwareMode();
    }

    @Override
    public void setPlayerStateDelegate(CLXPlayerDelegate callBack) {
        playerStateCallback = callBack;
    }

    /* SurfaceHolder.Callback */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CLLog.e(TAG, String.format("surfaceCreated, player=[%s],surface isValid=[%s],isPrepared=[%s]",
                mMediaPlayer, mSurfaceView != null && mSurfaceView.getHolder().getSurface().isValid(),
                mMediaPlayer != null && mMediaPlayer.isPrepared()));
        // The player is attached only if it is already prepared and the surface is valid. A
        // CommonVideoView is attached through its SurfaceTexture, and a plain view through the
        // holder. A player reporting status 6 is then started.
        if (mMediaPlayer != null && mMediaPlayer.isPrepared()) {
            if (mSurfaceView != null && mSurfaceView.getHolder().getSurface().isValid()) {
                CLLog.i(TAG, String.format("setSurface %s, when surfaceCreated", holder));
                if (mSurfaceView instanceof CommonVideoView) {
                    setSurfaceView("surfaceCreated");
                } else {
                    mMediaPlayer.setDisplay(holder);
                }
                if (mMediaPlayer.getCLXPlayerStatus() == 6) {
                    mMediaPlayer.start();
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        CLLog.e(TAG, String.format("surfaceChanged, width = [%s], height = [%s], holder=[%s], isPrepared=[%s]",
                width, height, holder, mMediaPlayer != null && mMediaPlayer.isPrepared()));
        // When the holder is the view's own, only the display rect follows the new size; for
        // example, 1280x720 gives setDisplayRect(0, 0, 1280, 720). Any other holder means the
        // player is attached again.
        if (mMediaPlayer != null && mMediaPlayer.isPrepared()) {
            if (holder != mSurfaceView.getHolder()) {
                CLLog.i(TAG, String.format("setSurface %s, when surfaceChanged", holder));
                if (mSurfaceView instanceof CommonVideoView) {
                    setSurfaceView("surfaceChanged");
                } else {
                    mMediaPlayer.setDisplay(holder);
                }
            } else {
                mMediaPlayer.setDisplayRect(0, 0, width, height);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CLLog.e(TAG, String.format("surfaceDestroyed, holder=[%s]", holder));
        // The player's display is cleared when the surface goes away, and surfaceCreated attaches
        // it again when a new surface appears.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void switchVCODEC() {
        // Flipping the flag changes useCommonVideoView, so the rebuilt view may switch between
        // CommonVideoView and plain SurfaceView.
        isHardwareMode = !isHardwareMode;
        CLLog.d(TAG, "switch to Hardware " + isHardwareMode);
        if (mSurfaceView != null) {
            if (mSurfaceView instanceof CommonVideoView) {
                ((CommonVideoView) mSurfaceView).stopRendering();
            }
            if (mSurfaceInitCallback != null) {
                mSurfaceInitCallback.onSurfaceViewRemove(mSurfaceView);
            }
            mSurfaceView = null;
        }
        initRenderView(mContext);
    }
}
