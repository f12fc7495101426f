/*
 * Hosts a camera video player inside a FrameLayout and answers the questions its player controller
 * asks while it plays. init binds a camera and creates its device session, and getPlayerController
 * lazily builds the controller, which hands back a SurfaceView through onSurfaceViewInit. When the
 * controller calls startStream, a stream session is opened for live or for playback (playbackTime
 * above zero). While that session is open, the relay callback records the base time and the
 * new-P2P connection type, which calcLiveTime and getStreamChannel read later. Touches become
 * single-finger touch codes and two-finger pinch scales, both forwarded to the controller.
 */
package com.v2.clsdk.player;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.privarex.clplayer.videoview.CommonVideoView;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.model.RegionInfo;
import com.v2.clsdk.CLXDeviceSession;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.DirectoryUtils;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.elk.ProtoLogManager;
import com.v2.clsdk.model.CameraInfo;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.FullRelayProxy;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.session.CLSessionRouter;
import com.v3.clsdk.session.LogonSession;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CLXPlayerView extends FrameLayout implements CLXPlayerControllerInterface.SurfaceViewInitCallback, CLXPlayerDataSource {
    private Context context;
    private CLXPlayerController playerController;
    private SurfaceView surfaceView;
    private GestureDetector gestureDetector;
    private boolean fishEye;
    private boolean hardwareMode = true;
    private boolean useSubStream;
    private CameraInfo cameraInfo;
    private CLXDeviceSession deviceSession;
    private CLStreamSession streamSession;
    private CLXPlayerViewCallback playerViewCallback;
    /**
     * Passed into playback URLs by getPlayUrl; it stays null until setShareToken is called.
     */
    private String shareToken;
    //new p2p conntype
    private int p2pConnType = -1;
    /**
     * Set from the same relay message, with 0 when the key is absent. For new-P2P sessions
     * calcLiveTime adds the playback offset to it.
     */
    private long baseTime;
    /**
     * Copy of the last single-finger ACTION_DOWN, kept so that a delayed or early touch start
     * (code 1) can still report where the press began.
     */
    private MotionEvent lastTouchEvent;
    /**
     * Sends the deferred touch start. ACTION_DOWN posts message 0 with a 250 ms delay. A fling, a
     * scroll, a lift or a second finger sends the start early and removes the message, so each
     * posted message produces at most one start.
     */
    private Handler touchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0 && lastTouchEvent != null) {
                sendTouchStart(lastTouchEvent);
            }
            return true;
        }
    });
    /**
     * When false, onTouchEvent hands events to FrameLayout's default handling and no touch codes
     * reach the controller.
     */
    boolean touchEnabled = true;
    /**
     * Start point of the current drag step. The detector runs before ACTION_MOVE updates these, so
     * onScroll sends the previous point and the current one as code 2, and each move carries only
     * the step since the last event.
     */
    float touchStartX = 0, touchStartY = 0;
    /**
     * Finger distance at the last reported pinch. It starts at 1 and is reset on
     * ACTION_POINTER_DOWN, so the first scale is measured from where the second finger landed.
     */
    private float pinchSpacing = 1;
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap is sent as code 3, with the same point used for start and end.
            sendTouchEvent(3, e.getX(), e.getY());
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling can arrive before the 250 ms start has fired; sending the start here keeps
            // it ahead of the motion.
            if (touchHandler.hasMessages(0) && lastTouchEvent != null) {
                touchHandler.removeMessages(0);
                sendTouchStart(lastTouchEvent);
            }
            if (playerController != null){
                // Fling velocities are passed on unchanged, in pixels per second as
                // GestureDetector reports them.
                playerController.updateFETouchMoveVelocity(velocityX, velocityY);
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (touchHandler.hasMessages(0) && lastTouchEvent != null) {
                touchHandler.removeMessages(0);
                sendTouchStart(lastTouchEvent);
            }

            // distanceX and distanceY are not used; the step is rebuilt from the stored start
            // point and e2's current position.
            sendTouchMoveEvent(2,touchStartX, touchStartY, e2.getX(), e2.getY());
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };
    /**
     * Added to the device session in startStream and removed in closeStream. Only type 15 with
     * non-empty data is parsed; every other message is just logged.
     */
    FullRelayProxy.FullRelayProxyCallback relayCallback = new FullRelayProxy.FullRelayProxyCallback(){
        @Override
        public void onMessage(int type, int result, String data, byte[] data2) {
            CLLog.d("CLXPlayerView", String.format("type = [%s], value = [%s], data = [%s]", type, result, data));
            if(type == 15 && !TextUtils.isEmpty(data)) {
                try {
                    // Malformed JSON is printed and leaves both fields as they were. Missing keys
                    // give 0 for basetime and -1 for p2ptype.
                    JSONObject obj = new JSONObject(data);
                    baseTime = obj.optLong("basetime");
                    p2pConnType = obj.optInt("p2ptype", -1);
                    CLLog.d("CLXPlayerView", String.format("newP2PConnType = [%s]", p2pConnType));
                } catch(NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCommon(String value) {
            CLLog.d("CLXPlayerView", String.format("onCommon， data = [%s]", value));
        }

        @Override
        public void onAudioTalkStatusChanged(String deviceId, int status) {
            CLLog.d("CLXPlayerView", String.format("onAudioTalkStatusChanged， status = [%s]", status));
        }
    };

    public CLXPlayerView(Context context) {
        this(context, null);
    }

    public CLXPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gestureDetector = new GestureDetector(this.context, gestureListener);
    }

    /**
     * 计算播放时间，分新老p2p两种情况
     */
    private synchronized long calcLiveTime(CLStreamSession streamSession, long playbackTime) {
        long liveTime = 0;
        if (streamSession != null) {
            // Example: an old-P2P session with camera time 1000 and playbackTime 50 gives 1050.
            // New P2P adds the same offset to baseTime instead. Any other session returns its
            // camera time and ignores playbackTime, and a null session gives 0.
            if (streamSession.isViaOldP2P()) {
                liveTime = streamSession.getCameraTime() + playbackTime;
            } else if (streamSession.isViaNewP2P()) {
                liveTime = baseTime + playbackTime;
            } else {
                liveTime = streamSession.getCameraTime();
            }
        }
        return liveTime;
    }

    /**
     * A single-point event sends the same point as both start and end.
     */
    private void sendTouchEvent(int type, float eventX, float eventY) {
        if (playerController != null) {
            playerController.updateFETouchEvent(type, new PointF(eventX, eventY), new PointF(eventX,eventY));
        }
    }

    private void sendTouchMoveEvent(int type, float sx, float sy, float ex, float ey) {
        if (playerController != null) {
            playerController.updateFETouchEvent(type, new PointF(sx, sy), new PointF(ex,ey));
        }
    }

    private void sendTouchStart(MotionEvent touchEvent) {
        sendTouchEvent(1, touchEvent.getX(), touchEvent.getY());
    }

    private void addRenderView(SurfaceView surfaceView) {
        CLLog.i("CLXPlayerView",String.format("addRenderView %s to %s",surfaceView,this));
        // Index 0 puts the video surface beneath any other children, so overlays stay on top. The
        // surface fills the view, centered.
        addView(surfaceView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private float  getPinchDistance(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1, so at least two pointers are required.
        // Example: points (0,0) and (3,4) give 5.
        float mag = (float) Math.sqrt((event.getX(0) - event.getX(1)) *
                (event.getX(0) - event.getX(1))
                + (event.getY(0) - event.getY(1)) *
                (event.getY(0) - event.getY(1)));
        return mag;
    }
    private void removeRenderView(SurfaceView surfaceView) {
        if (surfaceView != null) {
            removeView(surfaceView);
        }
    }

    public static String getPlayerVersion() {
        // Joins a fixed SDK version label with the media player library's own version string.
        return "3.0.0.99.b6595e89" + ArcMediaPlayer.getVersion();
    }

    private void setInnerDataSource(RequestIdProvider requestIdProvider) {
        // getReqId and startStream read this provider to obtain request ids.
        this.externalDataSource = requestIdProvider;
    }

    @Override
    public void closeStream() {
        // Stops the stream and unregisters the relay callback before dropping the session.
        // Afterwards getStreamChannel and formatPlayUrl treat the view as having no stream
        // session.
        if (streamSession != null)
            streamSession.stopLiveStream();
        if (deviceSession != null)
            deviceSession.removeFullRelayCallback(relayCallback);
        streamSession = null;
    }

    @Override
    public boolean disUseReturn() {
        return false;
    }

    @Override
    public boolean enableDataCollect() {
        return true;
    }

    @Override
    public boolean enableFishEyeBackgroundCloud() {
        return false;
    }

    @Override
    public boolean enableFishEyeBackgroundStar() {
        return false;
    }

    @Override
    public boolean enableLoadingAnimation() {
        return true;
    }

    @Override
    public boolean enableRetry() {
        // Returns false when no view callback has been set.
        return playerViewCallback != null && playerViewCallback.enableRetry();
    }

    @Override
    public float getCruiseVelocity() {
        return 1.0F;
    }

    @Override
    public int getFishEyeMode() {
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        return FlowUtils.getFlowInfoHeaders(context);
    }

    @Override
    public String getInitFilePath() {
        return DirectoryUtils.getAppFilesDir() + "MV3Plugin.ini";
    }

    /**
     * Returns the URL of the first region whose range holds playbackTime: the start is inclusive,
     * the end exclusive, and an end of 0 means open-ended. Returns null for zero or negative
     * times, or when no region matches.
     */
    @Override
    public String getNextPlayUrl(long playbackTime) {
        if (playbackTime > 0) {
            List<RegionInfo> regionInfos = CloudManager.getInstance().getRegionList(cameraInfo.getSrcId());
            if (regionInfos != null && regionInfos.size() > 0) {
                for (RegionInfo regionInfo : regionInfos) {
                    // Example: with regions [100,200) and [200,0), a time of 250 picks the second
                    // region and a time of 50 picks neither.
                    if (playbackTime >= regionInfo.getStart_time() && (playbackTime < regionInfo.getEnd_time() || regionInfo.getEnd_time() == 0)) {
                        // Uses the relay source id when one is set, and the plain source id
                        // otherwise.
                        return PlayerUtils.formatPlaybackUrl(!TextUtils.isEmpty(cameraInfo.getRelaySrcId()) ? cameraInfo.getRelaySrcId() : cameraInfo.getSrcId(), cameraInfo.getShareId(), streamSession, regionInfo.getCds_url(), cameraInfo.getChannelNo(), getPlayerController().getPlaybackType());
                    }
                }
            }
        }
        return null;
    }

    @Override
    public long[] getNextTimeList() {
        if (playerViewCallback != null) {
            return playerViewCallback.getNextTimeList();
        }
        return null;
    }

    @Override
    public String getPlayUrl(String urlPath, long playbackTime, CLXPlayerControllerInterface.PLAYBACK_TYPE playbackType) {
        // A positive playbackTime builds a playback URL that carries shareToken. Otherwise a live
        // URL is built, which is empty when there is no stream session.
        if (playbackTime > 0) {
           return PlayerUtils.formatPlaybackUrl(!TextUtils.isEmpty(cameraInfo.getRelaySrcId()) ? cameraInfo.getRelaySrcId() : cameraInfo.getSrcId(), shareToken, streamSession, urlPath, cameraInfo.getChannelNo(), playbackType);
        } else {
            return PlayerUtils.formatPlayUrl(cameraInfo.getSrcId(), streamSession);
        }
    }

    public CLXPlayerController getPlayerController() {
        // The controller is built on the first call only. The touch handlers check the field
        // directly, so touches do nothing until this has been called once.
        if (playerController == null) {
            synchronized (CLXPlayerView.class) {
                if (playerController == null) {
                    playerController = CLXPlayerProxyHandler.getController(context,CLXPlayerView.this);
                    playerController.setPlayerDataSource(this);
                    playerController.initRenderView(context);
                }
            }
        }
        return playerController;
    }

    @Override
    public long getPlayerLiveTime(long playbackTime) {
        return calcLiveTime(streamSession, playbackTime);
    }

    @Override
    public int getPlayerLogLevel() {
        return CLLog.getPlayerLogLevel();
    }

    @Override
    public CLXPlayerControllerInterface.PLAYER_TYPE getPlayerType(long playbackTime) {
        CLXPlayerControllerInterface.PLAYER_TYPE playerType;
        // Playback from the SD card uses relay for HX devices and P2P otherwise, which needs
        // cameraInfo to be set. Other playback uses HTTP. Live play uses P2P only when the device
        // session reports the P2P channel, and falls back to relay, including when there is no
        // device session.
        if (playbackTime > 0) {
            if (playerViewCallback != null && playerViewCallback.isPlaySdCard()) {
                if (cameraInfo.isHXDevice()) {
                    playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_RELAY;
                } else {
                    playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_P2P;
                }
            } else {
                playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_HTTP;
            }
        } else {
            if (deviceSession != null && deviceSession.getLiveChannel(useSubStream) == CLSessionRouter.CHANNEL_P2P) {
                playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_P2P;
            } else {
                playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_RELAY;
            }
        }
        CLLog.e("CLXPlayerView", String.format("Player type is [%s]", playerType));
        return playerType;
    }

    private RequestIdProvider externalDataSource;
    @Override
    public String getReqId() {
        // An external id is preferred. When it is null or empty, a generated id is used, so the
        // result is generated whenever no provider is set.
        String reqId = "";
        if (externalDataSource != null) {
            reqId = externalDataSource.getRequestId();
            CLLog.d("CLXPlayerView", String.format("Use external request id, id = %s", reqId));
        }
        if (TextUtils.isEmpty(reqId)) {
            reqId = ProtoLogManager.generateRequestId();
            CLLog.d("CLXPlayerView", String.format("Use inner request id, id = %s", reqId));
        }
        return reqId;
    }

    public String getShareToken() {
        return shareToken;
    }

    public String getStreamChannel() {
        // Returns Unknown without a device session. With no stream session it returns Https unless
        // a callback reports SD-card play; with no callback, or with SD-card play, it stays
        // Unknown. With a stream session it returns Relay on the relay channel, and otherwise a
        // P2P variant.
        boolean playHttp = true;
        String streamChannel = "Unknown";
        if(deviceSession == null){
            return streamChannel;
        }
        if (streamSession != null) {
            playHttp = false;
        }
        int liveChannel = deviceSession.getLiveChannel(useSubStream);
        if (playHttp && playerViewCallback != null && !playerViewCallback.isPlaySdCard()) {
            streamChannel =  "Https";
        } else if (!playHttp && liveChannel == CLSessionRouter.CHANNEL_RELAY) {
            streamChannel =  "Relay";
        } else if (streamSession != null) {
            if (streamSession.isViaOldP2P() && cameraInfo != null) {
                // For old P2P, the logon session's connect type for the camera's full peer id
                // decides the label: 0 gives OldReturn, and any other value gives OldP2P.
                if(LogonSession.getInstance().getP2pConnectType(CLMessageManager.getInstance().getFullPeerId(cameraInfo.getSrcId())) == 0){
                    streamChannel =  "OldReturn";
                } else {
                    streamChannel =  "OldP2P";
                }

            } else if (streamSession.isViaNewP2P()) {
                // This value comes from the last type-15 relay message; it is -1 until one
                // arrives.
                if (p2pConnType == 2){
                    streamChannel =  "NewReturn";
                } else if (p2pConnType == 1){
                    streamChannel =  "NewP2P";
                }
            }
        }
        return streamChannel;
    }

    public CLStreamSession getStreamSession() {
        return streamSession;
    }

    public boolean getTouchEnabled() {
        return touchEnabled;
    }

    @Override
    public float getVolumeVal() {
        return 1.0F;
    }

    /**
     * Must run before startStream and the URL methods, which read cameraInfo and deviceSession.
     * Each call replaces the device session.
     */
    public void init(boolean fishEye, boolean hardwareMode, CameraInfo cameraInfo, boolean useSubStream) {
        this.fishEye = fishEye;
        this.hardwareMode = hardwareMode;
        this.useSubStream = useSubStream;
        this.cameraInfo = cameraInfo;
        deviceSession = new CLXDeviceSession(this.cameraInfo);
    }

    @Override
    public boolean isCruiseMode() {
        return false;
    }

    @Override
    public boolean isFishEye() {
        return fishEye;
    }

    @Override
    public boolean isHardwareMode() {
        return hardwareMode;
    }

    @Override
    public boolean isLimitedEvaluation() {
        return false;
    }

    @Override
    public long muxProxyHandler() {
        // Returns 0 when no view callback has been set.
        if (playerViewCallback != null) {
            return playerViewCallback.getRecordingHandler();
        }
        return 0;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldH) {
        super.onSizeChanged(w, h, oldw, oldH);
        boolean useCommonVideoView = false;

        if (surfaceView != null && surfaceView instanceof CommonVideoView) {
            useCommonVideoView = true;
        }
        CLLog.d("CLXPlayerView", String.format("onSizeChanged,w:%s,h:%s,oldw:%s,oldH:%s,useCVV:%s,surface:%s",
                w, h, oldw, oldH, useCommonVideoView, surfaceView));
        // Only a CommonVideoView is told the new size; any other SurfaceView is sized only through
        // its MATCH_PARENT layout params.
        if (surfaceView != null && useCommonVideoView) {
            ((CommonVideoView) surfaceView).setDisplay(w, h);
        }

    }

    @Override
    public void onSurfaceViewInit(SurfaceView surfaceView) {
        // The previous surface is removed first, so at most one render view is a child. On the
        // first call the field is null, and removeRenderView ignores it.
        removeRenderView(this.surfaceView);
        addRenderView(surfaceView);
        this.surfaceView = surfaceView;
    }

    @Override
    public void onSurfaceViewRemove(SurfaceView surfaceView) {
        removeRenderView(surfaceView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }

        int act = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        // Only one-pointer events reach the detector. The second finger's ACTION_POINTER_DOWN
        // already has two pointers, so it never produces a scroll or fling.
        if (pointerCount == 1) {
            gestureDetector.onTouchEvent(event);
        }
        //双指缩放事件不纳入手势处理
        switch (pointerCount) {
            case 1:
                switch (act) {
                    case MotionEvent.ACTION_DOWN:
                        // The start is delayed rather than sent at once. A double tap is reported
                        // as code 3 by the detector, and a quick tap sends its start on ACTION_UP
                        // just before code 0.
                        touchHandler.sendEmptyMessageDelayed(0, 250);
                        lastTouchEvent = MotionEvent.obtain(event);
                        touchStartX = event.getX();
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        //点击up事件
                        if (touchHandler.hasMessages(0) && lastTouchEvent != null) {
                            touchHandler.removeMessages(0);
                            sendTouchStart(lastTouchEvent);
                        }
                        // The lift is sent as code 0 after any pending start has been sent, so the
                        // start always comes before the end, even for taps shorter than 250 ms.
                        sendTouchEvent(0, event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // This runs after onScroll has used the old point, so the next scroll step
                        // starts here.
                        touchStartX = event.getX();
                        touchStartY = event.getY();
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                // A second finger sends any pending start, so the single-finger start comes before
                // the pinch.
                if (touchHandler.hasMessages(0) && lastTouchEvent != null) {
                    touchHandler.removeMessages(0);
                    sendTouchStart(lastTouchEvent);
                }
                switch (act) {
                    case MotionEvent.ACTION_MOVE:
                        float movePointX = (event.getX(0) + event.getX(1)) / 2;
                        float movePointY = (event.getY(0) + event.getY(1)) / 2;
                        float distance = getPinchDistance(event);
                        // Example: pinchSpacing 100 and distance 150 give scale 1.5, which is
                        // sent, and the spacing becomes 150. Changes within 1% are not sent and do
                        // not move the baseline, so small steps add up until they pass the
                        // threshold.
                        float scale = distance / pinchSpacing;
                        if (playerController != null && Math.abs(scale - 1.0F) > 0.01) {
                            CLLog.d("CLXPlayerView","ACTION_MOVE:"+scale);
                            playerController.updateFETouchPinch(scale,new PointF(movePointX, movePointY));
                            pinchSpacing = distance;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchSpacing = getPinchDistance(event);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        int pointId = 0;
                        // When one of two fingers lifts, the remaining finger's position becomes
                        // the drag start, so a following one-finger scroll does not jump. If index
                        // 0 lifts, index 1 is the finger that remains.
                        if (event.getActionIndex() == 0) {
                            pointId = 1;
                        } else {
                            pointId = 0;
                        }
                        touchStartX = event.getX(pointId);
                        touchStartY = event.getY(pointId);
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
        // Every event is consumed while touch is enabled, so the view keeps receiving the rest of
        // the gesture.
        return true;
    }

    @Override
    public int retry() {
        if (deviceSession != null) {
            // Returns -1 when init has not been called.
            return deviceSession.retry();
        }
        return -1;
    }

    public void setPlayerViewCallback(CLXPlayerViewCallback callback) {
        this.playerViewCallback = callback;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
        // A CommonVideoView surface is given the same touch setting as this view.
        if(surfaceView!=null&&surfaceView instanceof CommonVideoView){
            ((CommonVideoView)surfaceView).setTouchEnabled(touchEnabled);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (surfaceView != null) {
            // The surface's visibility is set directly, alongside the parent's own.
            surfaceView.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }

    @Override
    public void startStream(long playbackTime, String overSea) {
        // Does nothing before init. The session is chosen from the sub-stream flag, playback flag
        // and SD-card flag. The relay callback is added only when a session is returned. The
        // request id is taken from the external provider, or null when none is set; it is not
        // generated the way getReqId does.
        if (deviceSession != null) {
            boolean isPlayback = playbackTime > 0;
            streamSession = deviceSession.getStreamSession(useSubStream, isPlayback, playerViewCallback != null && playerViewCallback.isPlaySdCard());
            if (streamSession != null) {
                deviceSession.addFullRelayCallback(relayCallback);
                streamSession.startLiveStream(deviceSession.getP2PChannel(isPlayback, playerViewCallback != null && playerViewCallback.isPlaySdCard() && cameraInfo.isHXDevice(), useSubStream), playbackTime, externalDataSource != null ? externalDataSource.getRequestId() : null, overSea);
            }
        }
    }
}
