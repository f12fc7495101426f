/*
 * Wraps a native camera media player in a state machine that tracks preparing, playing, pausing,
 * buffering, error and stopping, and reports changes to a delegate. The constructor stores the
 * surface, delegate, data source and optional fisheye buffer, runs the subclass's setUp, then
 * configures the native player from the data source and starts asynchronous preparation. The
 * native layer reports back through onPlayerMessage, which dispatches on message id to handlers
 * that update mCurrentPlayerState and pass states or messages to the delegate. Most query and
 * control methods first check isPrepared and return 0, false or null otherwise. A start requested
 * while still preparing is remembered and carried out when preparation finishes with a valid
 * surface.
 */
package com.v2.clsdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.CameraPlayer;
import com.privarex.clplayer.videoview.CommonVideoView;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.CLXSoLoader;
import com.v2.clsdk.elk.CLGPManager;
import com.v2.clsdk.elk.ProtoLogManager;
import com.v2.clsdk.model.CLGPAVFluencyMessage;

import java.nio.ByteBuffer;

/**
 * Subclasses supply setUp, which the constructor calls before init, and seek.
 */
public abstract class CLXPlayer extends CameraPlayer implements ArcMediaPlayer.OnPlayerMessageListener, CLXPlayerInterface {

    protected static final String TAG = "CLXPlayer";

    protected SurfaceView mSurfaceView;

    /**
     * 播放器状态
     */
    public static final int STATE_STOPPED = 0;
    public static final int STATE_STOPPING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_PREPARING = 3;
    public static final int STATE_PREPARING_TO_START = 4;
    /**
     * The numeric order is relied on: isPrepared treats this value and every larger one
     * (buffering, playing, paused, completed) as prepared, and stop acts on any state above
     * STATE_STOPPING.
     */
    public static final int STATE_PREPARED = 5;
    public static final int STATE_PREPARED_TO_START = 6;
    public static final int STATE_BUFFERING_START = 7;
    public static final int STATE_BUFFERING_END = 8;
    public static final int STATE_PLAYING = 9;
    public static final int STATE_PAUSED = 10;
    public static final int STATE_COMPLETED = 11;

    /**
     * 播放器消息类型
     */
    public static final int MESSAGE_TIMELINE_NEAR_END = 12;// 滑块到末端
    /**
     * Message codes continue after the last state code, so the values sent to onPlayMessage (12 to
     * 15) never overlap those sent to onPlayStateChanged (0 to 11).
     */
    public static final int MESSAGE_AUTOCRUISE_STATE = 13;// 巡航状态
    public static final int MESSAGE_VCODEC_UNSUPPORTED = 14;// 解码异常
    public static final int MESSAGE_REACHED_EDGE = 15;// 移动到边缘

    /**
     * Passed to setBenchmark in init.
     */
    private static final int BENCHMARK_DETAIL = 2;

    protected CLXPlayerDataSource mPlayerDataSource;

    protected CLXPlayerDelegate mPlayerDelegate;

    /**
     * The constructor sets this to PREPARING at once; it is then changed by start, pause and stop
     * and by the native message handlers.
     */
    private int mCurrentPlayerState = STATE_STOPPED;

    private int mPlayerId = -1;

    /**
     * Last value from onBufferingUpdate; stays 0 until the first buffering message arrives.
     */
    private int mBufferingPercentage = 0;

    /**
     * Taken from the data source or generated in init; tags collected data and uploaded player
     * logs.
     */
    private String reqId;

    /**
     * Cached so getVolume can answer without asking the native player.
     */
    private float mVolume = 1.0f;

    static {
        // Libraries load once, when the class is first loaded and before any instance calls native
        // code; the last one is chosen by SDK level, mv3_jni_4.0 on API 14 and above.
        CLXSoLoader.loadLibrary("mv3_platform");
        CLXSoLoader.loadLibrary("mv3_common");
        CLXSoLoader.loadLibrary("crypto.so");
        CLXSoLoader.loadLibrary("gnustl_shared");
        CLXSoLoader.loadLibrary("protobuf");
        CLXSoLoader.loadLibrary("ssl.so");
        CLXSoLoader.loadLibrary("audiobuffer");
        CLXSoLoader.loadLibrary("tcpbuffer");
        CLXSoLoader.loadLibrary("mv3_sourceparser");
        CLXSoLoader.loadLibrary("mv3_mpplat");
        CLXSoLoader.loadLibrary("mv3_playerbase");
        CLXSoLoader.loadLibrary("mv3_rtplayer");
        CLXSoLoader.loadLibrary("mv3_playerutils");
        CLXSoLoader.loadLibrary("OKHttpNative");
        CLXSoLoader.loadLibrary(android.os.Build.VERSION.SDK_INT >= 14 ? "mv3_jni_4.0" : "mv3_jni");

    }

    /**
     * Chooses the render path. When true, mSurfaceView is cast to CommonVideoView and frames go
     * through its SurfaceTexture; when false, the SurfaceHolder is given to setDisplay.
     */
    private boolean useCommonVideoView = true;

    /**
     * Attached to the CommonVideoView's SurfaceTexture in setSurfaceView.
     */
    private SurfaceTexture.OnFrameAvailableListener frameAvailableListener;

    /**
     * Given to setFEYUVBuffer in init only when non-null and bufLen is non-zero.
     */
    private ByteBuffer byteBuffer;
    private int bufLen;

    public CLXPlayer(Context context, SurfaceView surfaceView, boolean useCommonVideoView, SurfaceTexture.OnFrameAvailableListener listener, CLXPlayerDataSource playerDataSource, CLXPlayerDelegate delegate, String url, long[] timeArray,ByteBuffer byteBuffer,int bufLen) {
        // PREPARING is set before init, so isPrepared is false for every call made during
        // configuration.
        mCurrentPlayerState = STATE_PREPARING;
        onPlayStateChanged(mCurrentPlayerState);

        mSurfaceView = surfaceView;

        mPlayerDelegate = delegate;

        mPlayerDataSource = playerDataSource;

        frameAvailableListener = listener;
        this.useCommonVideoView = useCommonVideoView;
        this.byteBuffer=byteBuffer;
        this.bufLen=bufLen;
        // Runs after all fields are assigned, so a subclass's setUp can use the surface, data
        // source and listeners.
        setUp();
        // Any exception from init is caught and turned into the ERROR state, so the constructor
        // never throws for configuration failures.
        try {
            init(context, mPlayerDataSource, timeArray, url);
        } catch (Exception e) {
            e.printStackTrace();
            mCurrentPlayerState = STATE_ERROR;
            onPlayStateChanged(mCurrentPlayerState);
        }
    }

    public abstract void setUp();

    protected void init(Context context, CLXPlayerDataSource playerDataSource, long[] timeArray, String url) {
        // The listener is registered first so messages produced by later steps already reach
        // onPlayerMessage.
        setOnPlayerMessageListener(this);
        setLogLevel(playerDataSource.getPlayerLogLevel());
        setConfigFile(context, playerDataSource.getInitFilePath());
        setBenchmark(BENCHMARK_DETAIL);
        // reset comes before all configuration calls, so settings applied below are not cleared by
        // it.
        reset();
        if(byteBuffer!=null&&bufLen!=0){
            // The 0 argument is passed as it stands.
            setFEYUVBuffer(byteBuffer,bufLen,0);
        }
        setConfig(16777246, 15);
        if (playerDataSource.disUseReturn()) {
            setConfig(83886327, 1);
        }
        // Fisheye mode, cruise speed and three on/off flags are applied only for fisheye sources;
        // each flag is written as 1 or 0.
        if (mPlayerDataSource.isFishEye()) {
            setFEMode(mPlayerDataSource.getFishEyeMode());
            setFECuriseModeVelocity(mPlayerDataSource.isCruiseMode(), mPlayerDataSource.getCruiseVelocity());
            // 鱼眼加载动画及背景效果
            setConfig(150995005, mPlayerDataSource.enableLoadingAnimation() ? 1 : 0);
            setConfig(150995007, mPlayerDataSource.enableFishEyeBackgroundCloud() ? 1 : 0);
            setConfig(150995006, mPlayerDataSource.enableFishEyeBackgroundStar() ? 1 : 0);
        }
        setConfig(150995018, mPlayerDataSource.isLimitedEvaluation() ? 1 : 0);
        // When collection is enabled, mDataCollectionListener receives each record, uploads it and
        // forwards it to the delegate.
        if (playerDataSource.enableDataCollect()) {
            setConfig(69, 1);
            setOnDataCollectionListener(mDataCollectionListener);
        }
        setTimelineList(timeArray);
        // A non-zero mux handler is appended to the URL: url "abc" with handler 7 becomes
        // "abc;muxhandle=7"; handler 0 leaves the URL unchanged.
        setDataSource(playerDataSource.muxProxyHandler() != 0 ? (url + ";muxhandle=" + playerDataSource.muxProxyHandler()) : url, playerDataSource.getHeaders());
        setAudioStreamType(AudioManager.STREAM_MUSIC);
        setVolume(playerDataSource.getVolumeVal());
        // Hardware mode follows useCommonVideoView, and config 150994978 is set to the opposite (1
        // when not using CommonVideoView, 0 when using it).
        setHardwareMode(useCommonVideoView);
        if (!useCommonVideoView) {
            setConfig(150994978, 1);
        } else {
            setConfig(150994978, 0);
        }
        setASMEOptions(0, 0, 1000, 30);

        reqId = mPlayerDataSource.getReqId();
        // TextUtils.isEmpty covers both null and "", so either case gets a generated id.
        if (TextUtils.isEmpty(reqId)) {
            reqId = ProtoLogManager.generateRequestId();
        }
        CLLog.e("CLXPlayer", String.format("getReqId, request id = %s", reqId));

        setRequestId(reqId);
        // Returns before preparation ends; completion arrives later as message 1 and is handled by
        // onPrepared.
        prepareAsync();
    }

    public abstract void seek(int msec);

    @Override
    public void seekTo(int msec) {
        // Before preparation the seek is only logged and dropped.
        if (isPrepared()) {
            super.seekTo(msec);
        } else {
            CLLog.e(TAG, String.format("Player seekTo failed, current state=[%s], player=[%s]", mCurrentPlayerState, this));
        }
    }

    /**
     * CLXPlayer 状态
     */
    @Override
    public int getPlayStatus() {
        return mCurrentPlayerState;
    }


    /**
     * 释放播放器
     */
    @Override
    public void stop() {
        CLLog.e(TAG, String.format("stop, currentState=[%s], player=[%s]", mCurrentPlayerState, this));
        // Only acts in states above STOPPING, so repeated calls while STOPPING or STOPPED do
        // nothing, while ERROR (2) still stops. The state becomes STOPPED only when message 8
        // reaches onStopped.
        if (mCurrentPlayerState > STATE_STOPPING) {
            mCurrentPlayerState = STATE_STOPPING;

                // The display is detached before the native stop.
                setDisplay(null);

            super.stop();
        }
    }

    @Override
    public void start() {
        CLLog.e(TAG, String.format("start player, current state=[%s], player=[%s]", mCurrentPlayerState, this));

        // Three cases: PAUSED resumes and becomes PLAYING; PREPARING or PREPARING_TO_START only
        // records PREPARING_TO_START so onPrepared starts later; any other state calls the native
        // start at once and leaves the state to onInfo.
        if (isPaused()) {
            super.start();
            mCurrentPlayerState = STATE_PLAYING;
        } else if (mCurrentPlayerState != STATE_PREPARING && mCurrentPlayerState != STATE_PREPARING_TO_START) {
            super.start();
        } else {
            mCurrentPlayerState = STATE_PREPARING_TO_START;
        }
    }

    @Override
    public void pause() {
        CLLog.e(TAG, String.format("Pause player=[%s]", this));
        // Only a PLAYING player is paused; in any other state the call is logged and ignored.
        if (isPlaying()) {
            super.pause();
            mCurrentPlayerState = STATE_PAUSED;
            onPlayStateChanged(mCurrentPlayerState);
        } else {
            CLLog.e(TAG, String.format("Pause Player failed, current state=[%s], player=[%s]", mCurrentPlayerState, this));
        }
    }

    @Override
    public int getBufferPercentage() {
        return mBufferingPercentage;
    }

    public int getCLXPlayerStatus() {
        return mCurrentPlayerState;
    }



    @Override
    public boolean isPrepared() {
        // For example PAUSED (10) gives true and ERROR (2) gives false.
        return mCurrentPlayerState >= STATE_PREPARED;
    }

    private void onPlayStateChanged(int state) {
        // -1 is sent as the error code when a state change carries none.
        onPlayStateChanged(state, -1);
    }

    private void onPlayStateChanged(int state, int errorCode) {
        // Every change is logged; the delegate is optional.
        CLLog.e(TAG, String.format("onPlayStateChanged, state=[%s], code=[%s], player=[%s]", state, errorCode, this));
        if (mPlayerDelegate != null) {
            mPlayerDelegate.onPlayStateChanged(state, errorCode);
        }
    }

    private void onPlayMessage(int messageCode, int extra) {
        CLLog.e(TAG, String.format("onPlayMessage, code=[%s], extra=[%s], player=[%s]", messageCode, extra, this));
        if (mPlayerDelegate != null) {
            mPlayerDelegate.onPlayMessage(messageCode, extra);
        }
    }

    /**
     * 实时画面抓图
     *
     * @return Bitmap
     */
    @Override
    public Bitmap captureFrame() {
        // Returns null before preparation instead of asking the native player.
        if (!isPrepared()) {
            CLLog.e(TAG, String.format("captureFrame failed, player is not prepared, state=[%s], player=[%s]", mCurrentPlayerState, this));
            return null;
        }
        return super.captureFrame(true);
    }

    @Override
    public boolean setPlaybackSpeed(double rate) {
        CLLog.e(TAG, String.format("setPlayBackSpeed, rate=[%s], player=[%s]", rate, this));
        // Returns false without calling the native player when not prepared.
        if (isPrepared()) {
            return super.setPlaybackSpeed(rate);
        } else {
            CLLog.e(TAG, String.format("setPlayBackSpeed failed, player is not prepared, current state=[%s], player=[%s]", mCurrentPlayerState, this));
            return false;
        }
    }

    @Override
    public void updateTimelineURL(String url) {
        CLLog.e(TAG, String.format("Update timeline url=[%s],current state=[%s], player=[%s]", url, mCurrentPlayerState, this));

        // The URL is logged in every state but applied only once prepared.
        if (isPrepared()) {
            super.updateTimelineURL(url);
        }
    }

    public boolean isPaused() {
        return mCurrentPlayerState == STATE_PAUSED;
    }

    @Override
    public boolean isPlaying() {
        return mCurrentPlayerState == STATE_PLAYING;
    }

    public void setPlayerDelegate(CLXPlayerDelegate delegate) {
        mPlayerDelegate = delegate;
    }

    @Override
    public void setOnPlayerMessageListener(ArcMediaPlayer.OnPlayerMessageListener l) {
        super.setOnPlayerMessageListener(l);
    }

    @Override
    public void setVolume(float vol) {
        // One value is used for both channels and cached for getVolume.
        super.setVolume(vol, vol);
        mVolume = vol;
    }

    @Override
    public float getVolume() {
        return mVolume;
    }


    @Override
    public void onPlayerMessage(ArcMediaPlayer arcMediaPlayer, int msgId, int arg1, int arg2) {
        // Ids: 1 prepared, 2 completed, 3 buffering percent in arg1, 5 video size arg1 by arg2, 8
        // stopped, 100 error, 200 info, 1000 general message; any other id is ignored.
        switch (msgId) {
            case 1:
                onPrepared(arcMediaPlayer);
                break;
            case 2:
                onCompletion(arcMediaPlayer);
                break;
            case 3:
                onBufferingUpdate(arcMediaPlayer, arg1);
                break;
            case 5:
                onVideoSizeChanged(arcMediaPlayer, arg1, arg2);
                break;
            case 100:
                onError(arcMediaPlayer, arg1, arg2);
                break;
            case 200:
                onInfo(arcMediaPlayer, arg1, arg2);
                break;
            case 8:
                onStopped(arcMediaPlayer);
                break;
            case 1000:
                onMessage(arcMediaPlayer, arg1, arg2);
                break;
        }
    }

    private void onPrepared(ArcMediaPlayer arcMediaPlayer) {
        CLLog.e(TAG, String.format("onPrepared, player=[%s]", this));
        // A start requested during preparation becomes PREPARED_TO_START; otherwise the state is
        // PREPARED.
        if (mCurrentPlayerState == STATE_PREPARING_TO_START) {
            mCurrentPlayerState = STATE_PREPARED_TO_START;
        } else {
            mCurrentPlayerState = STATE_PREPARED;
        }
        onPlayStateChanged(mCurrentPlayerState);
        // The surface is attached and the deferred start runs only when a SurfaceView exists and
        // its surface is valid; otherwise the state stays as set above and nothing starts here.
        if(mSurfaceView!=null&&mSurfaceView.getHolder().getSurface().isValid()) {
            CLLog.i(TAG, String.format("setSurface %s, when onPrepared", mSurfaceView.getHolder()));
                if (useCommonVideoView) {
                    setSurfaceView("onPrepared");
                } else {
                    setDisplay(mSurfaceView.getHolder());
                }

            if (mCurrentPlayerState == STATE_PREPARED_TO_START) {
                // start sees PREPARED_TO_START, which is neither preparing state, so it calls the
                // native start directly.
                start();
            }
        }
    }

    private void onCompletion(ArcMediaPlayer arcMediaPlayer) {
        CLLog.e(TAG, String.format("onCompletion, player=[%s]", this));
        mCurrentPlayerState = STATE_COMPLETED;
        onPlayStateChanged(mCurrentPlayerState);
    }

    private void onBufferingUpdate(ArcMediaPlayer arcMediaPlayer, int percent) {
        // Stored as received, with no range check.
        mBufferingPercentage = percent;
        CLLog.e(TAG, String.format("onBufferingUpdate, percent=[%s], player=[%s]", mBufferingPercentage, this));
    }

    private void onVideoSizeChanged(ArcMediaPlayer arcMediaPlayer, int width, int height) {
        CLLog.e(TAG, String.format("onVideoSizeChanged, width=[%s], height=[%s], player=[%s]", width, height, this));
        // The view gets the size only when both dimensions are non-zero, but the delegate is told
        // every size, zeros included.
        if (width != 0 && height != 0) {
            if(useCommonVideoView&&mSurfaceView!=null) {
                ((CommonVideoView) mSurfaceView).setVideoWidthHeight(width, height);
            }
        }
        if (mPlayerDelegate != null) {
            mPlayerDelegate.onPlayerVideoSize(this, width, height);
        } else {
            CLLog.e(TAG, "onVideoSizeChanged, but mPlayerController is null");
        }
    }

    private void onError(ArcMediaPlayer arcMediaPlayer, int errorCode, int errorEvent) {
        CLLog.e(TAG, String.format("onError, error code=[%s], player=[%s]", errorCode, this));
        // The native error code goes to the delegate; the second argument is only received.
        mCurrentPlayerState = STATE_ERROR;
        onPlayStateChanged(mCurrentPlayerState, errorCode);
    }

    private void onInfo(ArcMediaPlayer arcMediaPlayer, int infoType, int value) {
        CLLog.e(TAG, String.format("onInfo, info=[%s], player=[%s]", infoType, this));
        int stateValue = 0;
        // 701 and 702 report buffering start and end to the delegate without changing
        // mCurrentPlayerState, so isPlaying and isPrepared are unaffected; only 900 sets PLAYING.
        // Any other info type is logged and not reported.
        if (701 == infoType) {
            stateValue = STATE_BUFFERING_START;
        } else if (702 == infoType) {
            stateValue = STATE_BUFFERING_END;
        } else if (900 == infoType) {
            mCurrentPlayerState = STATE_PLAYING;
            stateValue = mCurrentPlayerState;
        } else {
            CLLog.e(TAG, String.format("onInfo, info is undefined=[%s], player=[%s]", infoType, this));
            return;
        }
        onPlayStateChanged(stateValue);
    }

    private void onMessage(ArcMediaPlayer arcMediaPlayer, int extra, int time) {
        CLLog.e(TAG, String.format("onMessage, messageInfo=[%s], extra=[%s], player=[%s]", extra, time, this));

        // Checks on extra come before checks on time, so extra 32780 with time 83886189 reports
        // buffering start, not a cruise message. Only the three error codes change
        // mCurrentPlayerState.
        if (extra == 12897
                || extra == 12898
                || extra == -29) {
            mCurrentPlayerState = STATE_ERROR;
            onPlayStateChanged(mCurrentPlayerState, extra);
        } else if (extra == 32780) {
            onPlayStateChanged(STATE_BUFFERING_START);
        } else if (extra == 32781) {
            onPlayStateChanged(STATE_BUFFERING_END);
        } else if (extra == 32793) {
            int time1 = -1;
            // The near-end message always carries -1 as its extra value.
            onPlayMessage(MESSAGE_TIMELINE_NEAR_END, time1);
        } else if (time == 83886189) {
            onPlayMessage(MESSAGE_AUTOCRUISE_STATE, extra);
        } else if (time == 259 && extra == 32794) {
            onPlayMessage(MESSAGE_VCODEC_UNSUPPORTED, -1);
        } else if (time == 83886190) {
            onPlayMessage(MESSAGE_REACHED_EDGE, extra);
        }
    }

    private void onStopped(ArcMediaPlayer arcMediaPlayer) {
        CLLog.e(TAG, String.format("onStopped, player=[%s]", this));
        // The delegate is notified first, then the player that sent the message is released.
        mCurrentPlayerState = STATE_STOPPED;
        onPlayStateChanged(mCurrentPlayerState);

        if (arcMediaPlayer != null) {
            arcMediaPlayer.release();
        }
    }

    /**
     * Each record's value is both uploaded and forwarded to the delegate with the current reqId.
     */
    private ArcMediaPlayer.OnPlayerDataCollectionListener mDataCollectionListener = new ArcMediaPlayer.OnPlayerDataCollectionListener() {

        @Override
        public void onPlayerDataCollection(ArcMediaPlayer arcMediaPlayer, String type, String value) {
            uploadPlayerLog(value);

            if (null != mPlayerDelegate) {
                mPlayerDelegate.onPlayerDataCollection(arcMediaPlayer, reqId, value);
            }
        }
    };

    private void uploadPlayerLog(String value) {
        String log = String.format("uploadPlayerLog, reqId = %s, data = %s,", reqId, value);
        CLLog.d(TAG, log);
        // The result of newEventMsg for event "70004" is cast to CLGPAVFluencyMessage; it is sent
        // with type 100, the raw value as body, and tagged with reqId.
        CLGPAVFluencyMessage clVideoDemuxMessage = (CLGPAVFluencyMessage) CLGPManager.getInstance().newEventMsg("70004");
        clVideoDemuxMessage.setType(100);
        clVideoDemuxMessage.setMsg(value);
        CLGPManager.getInstance().onEvent("70004", clVideoDemuxMessage, reqId);
    }

    /**
     * 设置鱼眼巡航模式及速度
     */
    @Override
    public void setFishEyeCruiseStatus(boolean cruise, float value) {
        // Passed straight to the native player with no prepared check.
        setFECuriseModeVelocity(cruise, value);
    }

    @Override
    public void setFishEyeMode(int mode) {
        setFEMode(mode);
    }

    /**
     * 启用SDK统计
     */
    @Override
    public void enableStatisticInfo(boolean enable) {
        // Before preparation the setting is logged and not applied.
        if (isPrepared()) {
            super.setConfig(83886326, enable ? 1 : 0);
        } else {
            CLLog.e(TAG, String.format("enableStatisticInfo failed, player is not prepared, state=[%s], player=[%s]", mCurrentPlayerState, this));
        }
    }



    @Override
    public void setScaleRation(float scale) {
        if (isPrepared()) {
            // The CommonVideoView path takes the float scale; the native path takes an integer
            // percent, truncated, so 1.257 becomes 125.
            if (useCommonVideoView) {
                if (mSurfaceView != null) {
                    ((CommonVideoView) mSurfaceView).SetScaleRatio(scale);
                }
            } else {
                setConfig(150995017, (int) (scale * 100));
            }
        } else {
            CLLog.e(TAG, String.format("setScaleRation failed, player is not prepared, state = [%s]", mCurrentPlayerState));
        }
    }

    @Override
    public int getDisplayZoom() {
        // Returns a percent: a view scale of 2.0 gives 200, no view gives 100, and an unprepared
        // player gives 0.
        if (isPrepared()) {
            if (useCommonVideoView) {
                if (mSurfaceView != null) {
                    return (int) (((CommonVideoView) mSurfaceView).GetScaleRatio() * 100);
                } else {
                    return 100;
                }
            } else {
                int values[] = new int[1];
                getConfig(150995017, values);
                return values[0];
            }
        } else {
            CLLog.e(TAG, String.format("getDisplayZoom failed, player is not prepared, state = [%s]", mCurrentPlayerState));
        }
        return 0;
    }

    @Override
    public boolean setMaxScale(float scale) {
        // Returns false when not prepared or when using CommonVideoView without a view; the native
        // path also takes percent, so 3.0 becomes 300.
        if (isPrepared()) {
            if (!useCommonVideoView) {
                return setConfig(150995020, (int) (scale * 100));
            } else {
                if (mSurfaceView != null) {
                    return ((CommonVideoView) mSurfaceView).SetMaxScale(scale);
                }
            }

        } else {
            CLLog.e(TAG, String.format("setMaxScale failed, player is not prepared, state = [%s]", mCurrentPlayerState));
        }
        return false;
    }

    /**
     * 视频像素高
     */
    @Override
    public int getVideoHeight() {
        // Returns 0 until prepared.
        if (isPrepared()) {
            return super.getVideoHeight();
        }
        return 0;
    }

    /**
     * 视频像素宽
     */
    @Override
    public int getVideoWidth() {
        // Returns 0 until prepared.
        if (isPrepared()) {
            return super.getVideoWidth();
        }
        return 0;
    }

    /**
     * 获取画面宽高比，默认 16:9
     */
    @Override
    public void getAspectRatio(int[] value) {
        // value must hold at least two entries. 16:9 is set first and is kept for native code 2
        // and any unknown code; code 1 gives 4:3 and code 3 gives 100:221. No prepared check is
        // made.
        value[0] = 16;
        value[1] = 9;
        switch (super.getAspectRatio()) {
            case 2:
                value[0] = 16;
                value[1] = 9;
                break;
            case 1:
                value[0] = 4;
                value[1] = 3;
                break;
            case 3:
                value[0] = 100;
                value[1] = 221;
                break;
            default:
                value[0] = 16;
                value[1] = 9;
        }
    }

    @Override
    public long getAudioOutputPointer() {
        // Read through a one-element int array and widened to long; 0 when not prepared.
        if (isPrepared()) {
            int values[] = new int[1];
            super.getConfig(8388624, values);
            return values[0];
        } else {
            CLLog.e(TAG, String.format("getAudioOutputPointer failed, player is not prepared, state=[%s], player=[%s]", mCurrentPlayerState, this));
            return 0;
        }
    }

    @Override
    public int getDownloadBitrate() {
        // Same one-element array read as the other getters; 0 before preparation.
        if (isPrepared()) {
            int values[] = new int[1];
            super.getConfig(-2147483628, values);
            return values[0];
        } else {
            CLLog.e(TAG, String.format("getDownloadBitrate failed, player is not prepared, state=[%s], player=[%s]", mCurrentPlayerState, this));
            return 0;
        }
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 until prepared.
        if (isPrepared()) {
            return super.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getPlayFPS() {
        // Returns 0 and logs when not prepared.
        if (isPrepared()) {
            int values[] = new int[1];
            super.getConfig(-2147483627, values);
            return values[0];
        } else {
            CLLog.e(TAG, String.format("getPlayFPS failed, player is not prepared, state=[%s], player=[%s]", mCurrentPlayerState, this));
            return 0;
        }
    }

    @Override
    public int getDuration() {
        // Returns 0 until prepared.
        if (isPrepared()) {
            return super.getDuration();
        }
        return 0;
    }


    @Override
    public void setMP4MuxHandle(long muxHandle) {
        // Silently ignored before preparation.
        if (isPrepared()) {
            super.setMP4MuxHandle(muxHandle);
        }
    }

    /**
     * 外部数据输入
     */
    @Override
    public boolean setExternalData(byte[] frame, int size) {
        // Returns false without passing the frame on when not prepared.
        if (isPrepared()) {
            return super.setExternalData(frame, size);
        } else {
            return false;
        }
    }

    /**
     * Needs mSurfaceView to be a CommonVideoView; each call wraps its SurfaceTexture in a new
     * Surface and attaches the frame listener, and from is used only in the log.
     */
    private void setSurfaceView(String from) {
        SurfaceTexture surfaceTexture = ((CommonVideoView) mSurfaceView).getSurfaceTexture();
        surfaceTexture.setOnFrameAvailableListener(frameAvailableListener);
        Surface surface = new Surface(surfaceTexture);
        CLLog.d(TAG, String.format("setCommonVideoView on:%s,surface:%s", from, surface));
        setSurface(surface);
    }
}
