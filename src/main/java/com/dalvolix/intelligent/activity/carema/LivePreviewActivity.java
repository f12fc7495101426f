/*
 * Shows one camera's live or recorded video with a scrollable timeline, PTZ buttons, talkback,
 * local MP4 recording and firmware-update actions. onCreate reads the CameraInfo and relay ids
 * from the intent, builds a device session and loads timeline events and sections. onResume starts
 * the player when the camera is online, and onPause releases it. Player state arrives through the
 * CLXPlayerDelegate callbacks, which toggle the loading spinner, start a once-per-second clock
 * task and restart the stream after an error. Timeline scrolls and the live button re-seek the
 * shared player controller, while camera messages posted through mHandler switch between the
 * online and offline views.
 */
package com.dalvolix.intelligent.activity.carema;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.fullrelayjni.AudioBufferCallback;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.event.MessageEvent;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.dalvolix.intelligent.utils.SystemUtils;
import com.v2.cldevicedata.CLRegionCallback;
import com.v2.cldevicedata.CLXTimeSection;
import com.v2.cldevicedata.TimelineInterval;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.BellWakeUpResult;
import com.v2.clhttpclient.api.model.CheckDeviceUpdateResult;
import com.v2.clhttpclient.api.model.DeviceUpdateInfo;
import com.v2.clhttpclient.api.model.EventInfo;
import com.v2.clhttpclient.api.model.GBAPIResult;
import com.v2.clhttpclient.api.model.GetTimelineDataListResult;
import com.v2.clhttpclient.api.model.SectionInfo;
import com.v2.clhttpclient.api.model.TimelineClipResult;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.CLXDeviceSession;
import com.v2.clhttpclient.api.model.TimelineParam;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.TimeZoneUtils;
import com.v2.clsdk.elk.ProtoLogManager;
import com.v2.clsdk.fullrelay.AudioTalker;
import com.v2.clsdk.fullrelay.Mp4MuxProxy;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.TimelineEventInfo;
import com.v2.clsdk.model.TimelineSectionInfo;
import com.v2.clsdk.player.CLXPlayerController;
import com.v2.clsdk.player.CLXPlayerControllerInterface;
import com.v2.clsdk.player.CLXPlayerDelegate;
import com.v2.clsdk.player.CLXPlayerInterface;
import com.v2.clsdk.player.CLXPlayerView;
import com.v2.clsdk.player.CLXPlayerViewCallback;
import com.v2.clsdk.widget.TimelineView;
import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.FullRelayProxy;
import com.v3.clsdk.model.CameraMessageInfo;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives its own clicks only for the PTZ buttons registered in initViews; the live button,
 * timeline and dialogs use their own anonymous listeners.
 */
public class LivePreviewActivity extends AbstractWeexActivity implements CLXPlayerDelegate, View.OnClickListener {

    /**
     * Request code shared by both the microphone and the storage permission requests; no result
     * handler in this class tells them apart.
     */
    private static final int REQUEST_PERMISSTION = 1;
    private static final String TAG = "LivePreviewActivity";

    /**
     * Created from the layout in initViews; its controller is kept in playerController and its
     * stream session in mStreamSession.
     */
    private CLXPlayerView mPlayerView;
    private CLXPlayerController playerController;

    private CameraInfo mCameraInfo;
    private CLXDeviceSession mDeviceSession;
    private IDeviceData mDeviceData;
    private AudioTalker mAudioTalker;
    private CLStreamSession mStreamSession;

    /**
     * True between startLivePreview and stopLivePreview. It decides whether the live button can
     * seek the running player or must rebuild it, and whether an online message may be ignored.
     */
    private boolean playerExist = false;
    /**
     * Set in onResume and cleared in onPause, so the delayed restart after a play error is skipped
     * once the page is hidden.
     */
    private boolean mIsShown = false;
    /**
     * Created lazily by initMp4Mux on the first preview start and released only in onDestroy, so
     * startRecord and stopRecord need a preview to have started first.
     */
    private Mp4MuxProxy mMp4MuxProxy;

    private UpdateTimeTask mUpdateTimeTask;
    private TimelineView tv_timeline;
    private TextView tv_time;
    private LinearLayout mLlTop;

    private ProgressBar mLoading;
    private TextView mMessage;

    /**
     * Start time of the history clip being played, or 0 while live; every live start and stop
     * resets it.
     */
    private long mTimelineStartTime = 0;
    private DisplayMetrics mDisplayMetrics;

    /**
     * Chooses between SD-card and cloud timelines in requestTimelineData and is reported to the
     * player view through isPlaySdCard.
     */
    private boolean isPlaySDCard = false;
    /**
     * Volatile because it is written by player callbacks and click handlers and read by
     * UpdateTimeTask. While false, the clock still updates but the timeline is not moved to the
     * played time.
     */
    private volatile boolean isRendering = false;
    /**
     * One-shot flag set when the player reports an unsupported codec; the next startLivePreview
     * consumes it and switches the decoder once.
     */
    private boolean bSwitch = false;

    /**
     * Passed to every cloud seek and prepare call. It also decides whether a confirmed history
     * start gets an end time equal to its start or ten minutes later.
     */
    private CLXPlayerControllerInterface.PLAYBACK_TYPE httpType = CLXPlayerControllerInterface.PLAYBACK_TYPE.TYPE_NORMAL;

    /**
     * At most one GB start-play thread is kept; gbStartPlayback interrupts the previous one before
     * starting another.
     */
    private Thread gbPlaybackTask;
    /**
     * Download server of the first cloud section received. Until it is set, scrolling the cloud
     * timeline offers no playback dialog.
     */
    private String mSectionServer;
    /**
     * Non-empty when the camera is reached through a relay device; it then replaces the camera id
     * in timeline queries and shows the relay toolbar.
     */
    private String relaySrcId;
    private String relayDid;
    /**
     * Built while the activity is constructed, so it posts to the main thread; SDK callbacks use
     * it to touch views.
     */
    private Handler mHandler = new Handler();

    boolean skip = false;

    /**
     * Finishes at once when no CameraInfo extra is present. Otherwise it registers the camera
     * message listener and relay callback, then renders the function page, measures the screen,
     * builds the views and requests timeline data. The PTZ read runs last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_preview);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.content_container);
        setContainer(viewGroup);

        // Registered before the null check, so an early finish still leaves the listener to be
        // removed in onDestroy.
        SDKInstance.getInstance().registerCameraMessageListener(mCameraMessageListener);
        mCameraInfo = (CameraInfo) getIntent().getSerializableExtra("XXXCameraInfo");
        relaySrcId = getIntent().getStringExtra("XXXRelaySrcId");
        relayDid = getIntent().getStringExtra("XXXRelayDid");
        if (mCameraInfo == null) {
            finish();
            return;
        }
        mDeviceSession = new CLXDeviceSession(mCameraInfo);
        mDeviceSession.addFullRelayCallback(fullRelayProxyCallback);

        // initViews and requestTimelineData both read mCameraInfo and mDeviceSession, so these
        // must be set before either is called.
        setTitle(mCameraInfo.getName());
        renderPage("clfunctionlist.js");
        // Only the screen width is used later, by onPlayerVideoSize, to scale the video container.
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        initViews();
        requestTimelineData();

        if (mCameraInfo.isSupportPtz()) {
            // Reads the current pan and tilt off the main thread. If either value is non-zero, the
            // same coordinates are written back with the set-position type; a camera reporting (0,
            // 0) is left alone.
            new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... params) {
                    int[] coordinates = mDeviceSession.getCmdSession().getPtzPosition(mCameraInfo.getSrcId());
                    CLLog.d(TAG, String.format("pan = [%s], tilt = [%s]", coordinates[0], coordinates[1]));
                    if (coordinates[0] != 0 || coordinates[1] != 0){
                        CLLog.d(TAG, "set ptz position result: " + mDeviceSession.getCmdSession().setPtzPosition(mCameraInfo.getSrcId(), CLXPTZType.CLXPTZTypeSetPosition, -1, coordinates));
                    }
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Wires the player view and its controller, the relay toolbar, the timeline (days, time zone,
     * scroll and double-tap), the live button and the PTZ buttons. It must run after mCameraInfo
     * is set, because almost every branch reads it.
     */
    @SuppressLint("CutPasteId")
    private void initViews() {
        mPlayerView = (CLXPlayerView) findViewById(R.id.video);
        mPlayerView.init(mCameraInfo.isFishEyeCamera(), true, mCameraInfo, false);
        // The player view calls back for a record handle, which is 0 until initMp4Mux has run. It
        // also gets an empty next-time list, retry disabled, and the current SD/cloud mode.
        mPlayerView.setPlayerViewCallback(new CLXPlayerViewCallback() {
            @Override
            public long getRecordingHandler() {
                long handle = 0;
                if (mMp4MuxProxy != null){
                    handle = mMp4MuxProxy.prepareForRecord(mCameraInfo.getAudioFormat(), SystemUtils.getRecordDirectory(LivePreviewActivity.this));
                }
                CLLog.d(TAG, "record handler:" + handle);
                return handle;
            }

            @Override
            public long[] getNextTimeList() {
                return new long[0];
            }

            @Override
            public boolean enableRetry() {
                return false;
            }

            @Override
            public boolean isPlaySdCard() {
                return isPlaySDCard;
            }
        });
        playerController = mPlayerView.getPlayerController();
        playerController.setPlayerStateDelegate(this);

        mLoading = (ProgressBar) findViewById(R.id.loading);
        mMessage = (TextView) findViewById(R.id.message);
        tv_time = (TextView) findViewById(R.id.player_tv_time);

        mLlTop = (LinearLayout) findViewById(R.id.ll_live_preview_top);
        if(!TextUtils.isEmpty(relaySrcId)){
            mLlTop.setVisibility(View.VISIBLE);
        }else {
            mLlTop.setVisibility(View.GONE);
        }

        tv_timeline = (TimelineView) findViewById(R.id.player_tv_timeline);
        tv_timeline.setVisibility(View.VISIBLE);
        // A camera with a positive DVR status shows its own service days on the timeline; any
        // other camera falls back to a 30-day range.
        if (isCameraHaveService()) {
            tv_timeline.setDays(mCameraInfo.getServiceDays());
        }else {
            tv_timeline.setDays(30);
        }
        tv_timeline.setTimeZone(mCameraInfo.getTimeZone(getApplicationContext()));
        tv_timeline.setOnScrollListener(new TimelineView.OnScrollListener() {
            @Override
            public void onScroll(TimelineView timelineView, long time) {
                CLLog.d("TimelineView", String.format("TimelineView scrolled to %s.", time));
            }

            // State 3 is the end of a scroll, so only then is the landing time offered for
            // playback. This needs SD mode or a known cloud section server, or there would be
            // nothing to seek into.
            @Override
            public void onScrollStateChanged(TimelineView timelineView, int state) {
                if (state == 1) {
                    CLLog.d("TimelineView", "TimelineView start scrolling...");
                } else if (state == 2) {
                    CLLog.d("TimelineView", "TimelineView scroll end.");
                } else if (state == 3) {
                    CLLog.d("TimelineView", "TimelineView scroll complete.");
                    if (isPlaySDCard || !TextUtils.isEmpty(mSectionServer)) {
                        long curPlayTime = tv_timeline.getCurrentPosition();
                        showConfirmPlayTimelineDialog(curPlayTime);
                    }
                }
            }
        });
        tv_timeline.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                return true;
            }

            // Toggles between the two zoom extremes: any scale below the maximum jumps to the
            // maximum, and a scale already at the maximum jumps back to the minimum.
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                boolean isZoomIn = tv_timeline.getCurrentScale() < tv_timeline.getMaxZoomScale();
                tv_timeline.zoomTo(isZoomIn ? tv_timeline.getMaxZoomScale() : tv_timeline.getMinZoomScale());
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                return true;
            }
        });
        View toLive = findViewById(R.id.btn_to_live);
        toLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to live. A running non-GB player is seeked with a zero start and end
                // and keeps its stream. A GB device, or a missing player, is stopped and rebuilt.
                // The timeline is then moved to the current wall-clock time.
                if (playerController != null) {
                    isRendering = false;
                    if (playerExist && !mCameraInfo.isGBDevice()) {
                        showBufferLoading();
                        playerController.seek(0,new long[]{1, 0, 0});
                    } else {
                        stopLivePreview();
                        startLivePreview(null);
                    }
                    tv_timeline.setPlayerCurrentTime(System.currentTimeMillis());
                    tv_timeline.scrollToPlayerTime();
                    mTimelineStartTime = 0;
                }
            }
        });


        // Direction buttons are wired only for PTZ cameras, and the stop button only for GB
        // devices, whose PTZ command keeps moving until stopped. Non-PTZ cameras hide all five.
        if (mCameraInfo.isSupportPtz()){
            findViewById(R.id.player_ib_left).setOnClickListener(this);
            findViewById(R.id.player_ib_right).setOnClickListener(this);
            findViewById(R.id.player_ib_top).setOnClickListener(this);
            findViewById(R.id.player_ib_bottom).setOnClickListener(this);
            if (!mCameraInfo.isGBDevice()) {
                findViewById(R.id.player_ib_stop).setVisibility(View.GONE);
            } else {
                findViewById(R.id.player_ib_stop).setOnClickListener(this);
            }
        } else {
            findViewById(R.id.player_ib_left).setVisibility(View.GONE);
            findViewById(R.id.player_ib_right).setVisibility(View.GONE);
            findViewById(R.id.player_ib_top).setVisibility(View.GONE);
            findViewById(R.id.player_ib_bottom).setVisibility(View.GONE);
            findViewById(R.id.player_ib_stop).setVisibility(View.GONE);
        }
    }

    /**
     * Creates and initializes the muxer only once; later calls keep the existing instance so a
     * recording in progress is not replaced.
     */
    private void initMp4Mux(){
        if (mMp4MuxProxy == null){
            mMp4MuxProxy = new Mp4MuxProxy();
            mMp4MuxProxy.init();
        }
    }

    /**
     * Returns false without recording when storage permission is missing; the permission prompt is
     * shown, and the caller must call again after it is granted.
     */
    public boolean startRecord(){
        if (requestStorageWritePermission() != PackageManager.PERMISSION_GRANTED){
            return false;
        }
        mMp4MuxProxy.startRecord(new MyRecordLisenter());
        return true;
    }

    public void stopRecord(){
        mMp4MuxProxy.stopRecord();
    }

    /**
     * Mute sets volume 0 and unmute sets full volume 1; no intermediate level is kept.
     */
    public void setPlayerMute(boolean mute) {
        if (playerController == null) {
            return;
        }

        playerController.setVolume(mute ? 0f : 1f);
    }

    /**
     * The local player speed always changes. A GB device also gets the speed through a
     * media-control command, because its stream pace is set on the device side.
     */
    public void setPlaybackSpeed(double speed) {
        if (playerController == null) {
            return;
        }

        playerController.setPlaybackSpeed(speed);

        if (mCameraInfo.isGBDevice()) {
            int ret = mDeviceSession.getCmdSession().gbMediaCtrl(mCameraInfo.getSrcId(), speed, null);
            CLLog.d(TAG, "gbMediaCtrl ret:" + ret);
        }
    }

    /**
     * Any string other than cloud or sdcard keeps the current mode, but the timeline is still
     * requested again.
     */
    public void changePlaybackType(String typestring) {
        if ("cloud".equalsIgnoreCase(typestring)) {
            isPlaySDCard = false;
        } else if ("sdcard".equalsIgnoreCase(typestring)) {
            isPlaySDCard = true;
        }
        requestTimelineData();
    }

    /**
     * A positive DVR status counts as an active cloud service.
     */
    private boolean isCameraHaveService() {
        return mCameraInfo.getDvrStatus() > 0;
    }

    /**
     * Builds the history-playback array as [1, start, end]. Example: start 1,000,000 ms gives [1,
     * 1000000, 1000000] for a normal non-GB stream and [1, 1000000, 1600000] otherwise. SD mode
     * seeks with the array alone, a GB device restarts the preview with it, and a cloud camera
     * seeks through mSectionServer.
     */
    private void showConfirmPlayTimelineDialog(final long curPlayTime) {
        new AlertDialog.Builder(this)
                .setTitle("播放历史视频")
                .setMessage(String.format("确定跳转到%s开始播放吗？", new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss").format(new Date(curPlayTime))))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //开始播放历史视频
                        long[] playTimeArr = new long[3];
                        playTimeArr[0] = 1;
                        playTimeArr[1] = curPlayTime;
                        if (httpType == CLXPlayerControllerInterface.PLAYBACK_TYPE.TYPE_NORMAL && !mCameraInfo.isGBDevice()){
                            playTimeArr[2] = curPlayTime;
                        }else {
                            playTimeArr[2] = curPlayTime + 10 * 60 * 1000;//加10分钟
                        }
                        // Cleared so the clock task stops dragging the timeline back to the old
                        // position until the new stream reports rendering.
                        isRendering = false;
                        if (isPlaySDCard) {
                            playerController.seek(0,playTimeArr);
                        } else {
                            if (mCameraInfo.isGBDevice()) {
                                stopLivePreview();
                                startLivePreview(playTimeArr);
                            } else {
                                playerController.seek(0,playTimeArr, mSectionServer, httpType, null);
                            }
                        }

                        mTimelineStartTime = playTimeArr[1];
                        tv_timeline.setPlayerCurrentTime(curPlayTime);
                        tv_timeline.scrollToPlayerTime();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 获取时间轴数据
     */
    private void requestTimelineData() {
        // The device-data object is created once and reused by both timeline requests and by
        // MakeClipTest. Cloud mode asks for events and sections over the 24 hours before now. SD
        // mode pages up to 1000 sections ending now from the device session.
        if (mDeviceData == null) {
            mDeviceData = SDKInstance.getInstance().createDeviceData();
        }

        if (!isPlaySDCard) {
            // The window starts exactly 24 hours (86,400,000 ms) before the current time.
            CLXTimeSection clxTimeSection = new CLXTimeSection(System.currentTimeMillis() - 1000 * 60 * 60 * 24, TimelineInterval.Timeline_Interval_24H);
            int channelType = 2;
            try {
                // A relayed camera uses its channel number with a 2 appended, so channel "3" gives
                // 32. If parsing throws, the value stays 2, the same as for a direct camera.
                channelType = TextUtils.isEmpty(relaySrcId) ?  2 :  Integer.valueOf(mCameraInfo.getChannelNo() + "2");
            } catch (Exception e) {
            }
            mDeviceData.getTimelineEventList(channelType, false, TextUtils.isEmpty(relaySrcId) ?  mCameraInfo.getSrcId() : relaySrcId, clxTimeSection, 100, -1, false, null, new CLRegionCallback<GetTimelineDataListResult>() {
                @Override
                public boolean isContinue() {
                    return true;
                }

                @Override
                public void onDataError(int i) {

                }

                @Override
                public void onDataChanged(final GetTimelineDataListResult getTimelineDataListResult) {
                    // A null result or a non-zero code drops this batch silently; the timeline
                    // keeps whatever it already shows.
                    if (getTimelineDataListResult == null || getTimelineDataListResult.getCode() != 0) {
                        return;
                    }
                    String server = getTimelineDataListResult.getDownloadServer();
                    TimelineParam.OutParam resultParam = new TimelineParam.OutParam();
                    if (resultParam.events == null) {
                        resultParam.events = new ArrayList<>();
                    }
                    // SDK event records are copied field by field into the timeline parameter
                    // type, then wrapped with the batch's download server for the view.
                    for (EventInfo eventInfo : getTimelineDataListResult.getEvents()) {
                        TimelineParam.EventInfo eventInfo1 = new TimelineParam.EventInfo();
                        eventInfo1.eventType = eventInfo.getEventType();
                        eventInfo1.startTime = eventInfo.getStartTime();
                        eventInfo1.eventId = eventInfo.getEventId();
                        eventInfo1.endTime = eventInfo.getEndTime();
                        eventInfo1.personIds = eventInfo.getPersonIds();
                        eventInfo1.status = eventInfo.getStatus();
                        eventInfo1.tag = eventInfo.getTag();
                        resultParam.events.add(eventInfo1);
                    }

                    final List<TimelineEventInfo> eventList = new ArrayList<>();
                    for (TimelineParam.EventInfo eventInfo : resultParam.events) {
                        TimelineEventInfo timelineEventInfo = new TimelineEventInfo(eventInfo, 2, server);
                        eventList.add(timelineEventInfo);
                    }
                    // The callback thread is not assumed to be the UI thread, so the view update
                    // goes through mHandler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_timeline.addEventList(eventList);
                            tv_timeline.postInvalidate();
                        }
                    });
                }

                @Override
                public void onDataComplete(long l, long l1) {

                }
            });



            // Same 24-hour window as the event query, built as a separate section object for the
            // section request.
            CLXTimeSection clxTimeSection2 = new CLXTimeSection(System.currentTimeMillis() - 1000 * 60 * 60 * 24, TimelineInterval.Timeline_Interval_24H);
            mDeviceData.getTimelineSectionList(channelType, TextUtils.isEmpty(relaySrcId) ?  mCameraInfo.getSrcId() : relaySrcId, clxTimeSection2, -1, 100, new CLRegionCallback<GetTimelineDataListResult>() {
                @Override
                public boolean isContinue() {
                    return true;
                }

                @Override
                public void onDataError(int i) {

                }

                @Override
                public void onDataChanged(final GetTimelineDataListResult getTimelineDataListResult) {
                    if (getTimelineDataListResult == null || getTimelineDataListResult.getCode() != 0) {
                        return;
                    }
                    String server = getTimelineDataListResult.getDownloadServer();
                    TimelineParam.OutParam resultParam = new TimelineParam.OutParam();

                    if (resultParam.sections == null) {
                        resultParam.sections = new ArrayList<>();
                    }
                    for (SectionInfo info : getTimelineDataListResult.getSections()) {
                        TimelineParam.SectionInfo sectionInfo = new TimelineParam.SectionInfo();
                        sectionInfo.startTime = info.getStartTime();
                        sectionInfo.endTime = info.getEndTime();
                        sectionInfo.sectionId = info.getSectionId();
                        resultParam.sections.add(sectionInfo);
                    }

                    final List<TimelineSectionInfo> sectionList = new ArrayList<>();
                    for (TimelineParam.SectionInfo sectionInfo : resultParam.sections) {
                        TimelineSectionInfo timelineSectionInfo = new TimelineSectionInfo(sectionInfo, 2, server);
                        sectionList.add(timelineSectionInfo);
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_timeline.addSectionList(sectionList);
                            tv_timeline.postInvalidate();
                        }
                    });
                    // Only the first non-empty batch sets the server; later batches never
                    // overwrite it, and it is never cleared when the mode changes.
                    if (TextUtils.isEmpty(mSectionServer) && sectionList.size() > 0) {
                        mSectionServer = sectionList.get(0).getServer();
                    }
                }

                @Override
                public void onDataComplete(long l, long l1) {

                }
            });
        } else {
            //获取SD卡的时间轴片段
            new AsyncTask<Void, Void, TimelineDef.OutTimeLineParam>() {
                @Override
                protected TimelineDef.OutTimeLineParam doInBackground(Void... voids) {
                    // Asks for sections ending now, with the last time equal to the end time and a
                    // page of 1000 entries; the session fills outParam in place.
                    TimelineDef.InTimeLineParam param = new TimelineDef.InTimeLineParam();
                    TimelineDef.OutTimeLineParam outParam = new TimelineDef.OutTimeLineParam();
                    param.szDeviveID = mCameraInfo.getSrcId();
                    param.llEndTime = System.currentTimeMillis();
                    param.llLastTime = param.llEndTime;
                    param.llPageSize = 1000;
                    mDeviceSession.getSDCardTimeLineSectionList(param, outParam);
                    return outParam;
                }

                @Override
                protected void onPostExecute(TimelineDef.OutTimeLineParam outTimeLineParam) {
                    // An empty or null section array leaves the timeline unchanged. SD sections
                    // carry no section id and an empty server string.
                    if (outTimeLineParam.sectionInfo != null && outTimeLineParam.sectionInfo.length > 0) {
                        TimelineParam.OutParam resultParam = new TimelineParam.OutParam();

                        if (resultParam.sections == null) {
                            resultParam.sections = new ArrayList<>();
                        }
                        for (int i = 0; i < outTimeLineParam.sectionInfo.length; i++) {
                            TimelineParam.SectionInfo sectionInfo = new TimelineParam.SectionInfo();
                            sectionInfo.startTime = outTimeLineParam.sectionInfo[i].llStartTime;
                            sectionInfo.endTime = outTimeLineParam.sectionInfo[i].llEndTime;
                            resultParam.sections.add(sectionInfo);
                        }

                        final List<TimelineSectionInfo> sectionList = new ArrayList<>();
                        for (TimelineParam.SectionInfo sectionInfo : resultParam.sections) {
                            TimelineSectionInfo timelineSectionInfo = new TimelineSectionInfo(sectionInfo, 2, "");
                            sectionList.add(timelineSectionInfo);
                        }
                        tv_timeline.addSectionList(sectionList);
                        tv_timeline.postInvalidate();
                        //show playback list in sdcard
                    }
                }
            }.execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.live_preview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Routes the menu's settings item to the same screen as the function page's settings
            // entry.
            goToSettingActivity();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Privately shared cameras only get a toast. Other cameras open settings with the same relay
     * ids and CameraInfo extras this screen received.
     */
    public void goToSettingActivity() {
        if (mCameraInfo.isPrivateShare()) {
            showToast("not support");
            return;
        }
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("XXXRelaySrcId", relaySrcId);
        intent.putExtra("XXXRelayDid", relayDid);
        intent.putExtra("XXXCameraInfo", mCameraInfo);
        startActivity(intent);
    }

    /**
     * Requests a 30-second cloud clip starting ten minutes ago: with now = T it covers T − 600,000
     * to T − 570,000 ms. It relies on mDeviceData, which requestTimelineData creates in onCreate.
     */
    public void MakeClipTest(){
        long startTime = System.currentTimeMillis() - 10 * 60 * 1000;
        long endTime = startTime + 1000 * 30;

        SimpleDateFormat int2Date = new SimpleDateFormat("HH-mm-ss-yyyy-MM-dd");

        mDeviceData.makeClip(2, mCameraInfo.getSrcId(), startTime, endTime, true, "Test", false, new CLRegionCallback<TimelineClipResult>() {
            @Override
            public boolean isContinue() {
                return true;
            }

            @Override
            public void onDataError(int datatype) {

            }

            @Override
            public void onDataChanged(TimelineClipResult data) {
                // The result may arrive after the user left, so a finishing activity gets no
                // toast.
                if(isFinishing()){
                    return;
                }
                hideLoading();
                if(data == null || data.getCode() != 0){
                    showToast("Make clip failed: " + (data == null ? "null" : String.valueOf(data.getCode())));
                }else {
                    showToast("Make clip success.");
                }
            }

            @Override
            public void onDataComplete(long id, long size) {

            }
        });
    }

    /**
     * GB start-play is sent first, then the online state picks between starting the preview and
     * showing the offline message. The wake-up test runs after super.onResume.
     */
    @Override
    public void onResume() {
        mIsShown = true;

        gbStartPlayback();

        if (mCameraInfo.isOnline()) {
            whenCameraOnline();
        } else {
            whenCameraOffline();
        }

        super.onResume();
        testWakeup();
    }

    /**
     * Only camera models 9, 10 and 11 are sent a wake-up request; the toast shows the fail flag
     * returned.
     */
    private void testWakeup() {
        if (mCameraInfo.getCameraModel() == 9  ||
            mCameraInfo.getCameraModel() == 10 ||
            mCameraInfo.getCameraModel() == 11
       ){
            SDKInstance.getInstance().bellWakeUp(mCameraInfo.getSrcId(), new CLCallback<BellWakeUpResult>() {
                @Override
                public void onResponse(BellWakeUpResult bellWakeUpResult) {
                    showToast("wakeup:" + bellWakeUpResult.getFailflag());
                    CLLog.d(TAG, bellWakeUpResult.toString());
                }
            });
       }
       
    }

    /**
     * Clearing mIsShown before stopping makes any pending five-second retry give up.
     */
    @Override
    public void onPause() {
        mIsShown = false;
        stopLivePreview();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Unhooks the relay callback and the message listener so no more events reach this instance,
     * then releases the muxer and talker and interrupts a GB start-play thread still held.
     */
    @Override
    public void onDestroy() {
        if (mDeviceSession != null){
            mDeviceSession.removeFullRelayCallback(fullRelayProxyCallback);
        }
        SDKInstance.getInstance().unRegisterCameraMessageListener(mCameraMessageListener);
        super.onDestroy();
        if (mMp4MuxProxy != null){
            mMp4MuxProxy.uninit();
        }
        uninitAudioTalk();
        if (gbPlaybackTask != null) {
            gbPlaybackTask.interrupt();
            gbPlaybackTask = null;
        }
    }

    /**
     * Shows the captured frame in a cancelable dialog; a null bitmap shows nothing.
     */
    public void captureFrame(){
        if (playerController == null){
            return;
        }
        Bitmap bitmap = playerController.captureFrame();
        if (bitmap != null){
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            new AlertDialog.Builder(this)
                    .setView(imageView)
                    .setCancelable(true)
                    .show()
                    .setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Live mode (timelines null) prepares the default stream. A GB device always prepares with a
     * zero range plus a JSON range from getGBPBParam. Other history starts pass the array with
     * mSectionServer. The muxer is set up before start so recording can attach.
     */
    private void startLivePreview(long[] timelines) {
        showBufferLoading();

        // Switches the decoder once after an unsupported-codec message and clears the flag so
        // later starts keep the new decoder.
        if (bSwitch) {
            bSwitch = false;
            playerController.switchVCODEC();
        }
        initMp4Mux();

        if (timelines == null) {
            mTimelineStartTime = 0;
            playerController.preparePlayer();
        } else {
            if (mCameraInfo.isGBDevice()) {
                mTimelineStartTime = timelines[1];
                playerController.preparePlayer(mSectionServer, new long[]{1, 0, 0}, httpType, getGBPBParam(timelines[1]));
            } else {
                mTimelineStartTime = timelines[1];
                playerController.preparePlayer(mSectionServer, timelines, httpType, null);
            }
        }

        // Taken after preparePlayer so talkback can attach its audio buffer to the current stream.
        mStreamSession = mPlayerView.getStreamSession();
        playerExist = true;

        playerController.start();
    }

    /**
     * Returns an empty string for non-GB devices. For GB it builds hd_sd 1 and a one-minute range:
     * start 5,000 gives end 65,000.
     */
    String getGBPBParam(long startTime) {
        String param = "";
        if (mCameraInfo.isGBDevice()) {
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("hd_sd", 1);
                jsonParam.put("start_time", startTime);
                jsonParam.put("end_time", startTime + 60 * 1000);
                param = jsonParam.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return param;
    }

    /**
     * Each call replaces any previous GB start-play thread; non-GB cameras do nothing.
     */
    void gbStartPlayback() {
        if (mCameraInfo.isGBDevice()) {
            if (gbPlaybackTask != null) {
                gbPlaybackTask.interrupt();
                gbPlaybackTask = null;
            }
            gbPlaybackTask = new GBStartPlayback();
            gbPlaybackTask.start();
        }
    }

    /**
     * Stops talkback and the clock, detaches the record handle with 0 before releasing the player,
     * and marks the player gone. Every field is guarded, so repeated calls are allowed.
     */
    private void stopLivePreview() {
        isRendering = false;
        mTimelineStartTime = 0;
        stopAudioTalk();
        stopUpdateTime();
        if (playerController != null) {
            playerController.setMP4MuxHandle(0);
            playerController.releasePlayer();
        }
        playerExist = false;
    }

    /**
     * Returns false and prompts when microphone permission is missing. Full-duplex cameras feed
     * talkback through the player's audio output pointer, others pass 0. The talker is created
     * once and reused, and a null callback keeps the one set before.
     */
    public boolean startAudioTalk(AudioBufferCallback callback) {
        int requestPermissionResult = requestRelatedPermission();
        if (requestPermissionResult != PackageManager.PERMISSION_GRANTED){
            return false;
        }

        long talkbackHandle = 0;
        CLLog.d("AudioTalker", "support full duplex talk:" + mCameraInfo.isSupportFullDuplexTalk());
        if (mCameraInfo != null && mCameraInfo.isSupportFullDuplexTalk()){
            talkbackHandle = playerController.getAudioOutputPointer();
        }
        if (mAudioTalker == null){
            mAudioTalker = new AudioTalker();
            mAudioTalker.init(mCameraInfo.getAudioFormat());
        }
        if (callback != null){
            mAudioTalker.setAudioBufferCallback(callback);
        }

        mAudioTalker.start(talkbackHandle);
        // Without a stream session, talkback starts locally but its audio is not added to any
        // stream.
        if (mStreamSession != null){
            mStreamSession.addAudioBuf(mAudioTalker.getAudioTalkerHandle());
        }
        return true;
    }

    /**
     * Returns the status seen before prompting, so a first call after a grant in the dialog still
     * returns denied.
     */
    private int requestRelatedPermission(){
        int permissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (permissionResult != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSTION);
        }
        return permissionResult;
    }

    private int requestStorageWritePermission(){
        int permissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionResult != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSTION);
        }
        return permissionResult;
    }

    /**
     * Stops the talker but keeps it initialized for reuse; only uninitAudioTalk, called from
     * onDestroy, releases it.
     */
    public void stopAudioTalk(){
        if (mStreamSession != null){
            mStreamSession.removeAudioBuf();
        }

        if (mAudioTalker != null){
            mAudioTalker.stop();
        }
    }

    private void uninitAudioTalk(){
        if (mAudioTalker != null){
            mAudioTalker.uninit();
            mAudioTalker = null;
        }
    }

    /**
     * Posted to mHandler because player callbacks may come from another thread. It stops any
     * earlier clock task first so only one runs. The text clock is shown only when the camera has
     * no time OSD of its own.
     */
    private void startUpdateTime() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                stopUpdateTime();
                mUpdateTimeTask = new UpdateTimeTask();
                mUpdateTimeTask.execute();
                if (!mCameraInfo.getTimeOSDFeature()) {
                    tv_time.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Also called from stopLivePreview, so it must tolerate a task that was never started.
     */
    private void stopUpdateTime() {
        if (mUpdateTimeTask != null) {
            mUpdateTimeTask.cancel(true);
            mUpdateTimeTask = null;
        }
        tv_time.setVisibility(View.GONE);
    }

    private void showBufferLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    private void hideBufferLoading() {
        mLoading.setVisibility(View.GONE);
    }

    private void whenCameraOnline() {
        mMessage.setVisibility(View.GONE);
        startLivePreview(null);
    }

    private void whenCameraOffline() {
        mMessage.setVisibility(View.VISIBLE);
        stopLivePreview();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the bottom control bar and portrait shows it again.
        findViewById(R.id.player_ll_bottom).setVisibility((Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) ? View.GONE : View.VISIBLE);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * PTZ commands run on a new thread per click to keep command-session calls off the UI thread.
     * GB devices get a direction code and speed for gbPTZCtrl; others get a one-shot move with a
     * direction from 1 to 4. Stop sends direction 0 only for GB.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                switch (id) {
                    case R.id.player_ib_left:
                        if (mCameraInfo.isGBDevice()) {
                            mDeviceSession.getCmdSession().gbPTZCtrl(mCameraInfo.getSrcId(), 3, 80, null);
                        } else {
                            mDeviceSession.getCmdSession().setPtzPosition(mCameraInfo.getSrcId(), CLXPTZType.CLXPTZTypeDoOnce, 1, null);
                        }
                        break;
                    case R.id.player_ib_right:
                        if (mCameraInfo.isGBDevice()) {
                            mDeviceSession.getCmdSession()
                                    .gbPTZCtrl(mCameraInfo.getSrcId(), 4, 40, null);
                        } else {
                            mDeviceSession.getCmdSession().setPtzPosition(mCameraInfo.getSrcId(), CLXPTZType.CLXPTZTypeDoOnce, 2, null);
                        }
                        break;
                    case R.id.player_ib_top:
                        if (mCameraInfo.isGBDevice()) {
                            mDeviceSession.getCmdSession()
                                    .gbPTZCtrl(mCameraInfo.getSrcId(), 1, 160, null);
                        } else {
                            mDeviceSession.getCmdSession().setPtzPosition(mCameraInfo.getSrcId(), CLXPTZType.CLXPTZTypeDoOnce, 3, null);
                        }
                        break;
                    case R.id.player_ib_bottom:
                        if (mCameraInfo.isGBDevice()) {
                            mDeviceSession.getCmdSession()
                                    .gbPTZCtrl(mCameraInfo.getSrcId(), 2, 120, null);
                        } else {
                            mDeviceSession.getCmdSession().setPtzPosition(mCameraInfo.getSrcId(), CLXPTZType.CLXPTZTypeDoOnce, 4, null);
                        }
                        break;
                    case R.id.player_ib_stop:
                        if (mCameraInfo.isGBDevice()) {
                            mDeviceSession.getCmdSession().gbPTZCtrl(mCameraInfo.getSrcId(), 0, 80, null);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        thread.start();
    }

    /**
     * NewPageEvent carries a page name. Settings and face-list pages get their own screens; any
     * other name is split at "?" into page and data, so "a.js?x=1" opens ContentActivity with a.js
     * and x=1.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        if (messageEvent.msgType == MessageEvent.NewPageEvent) {
            String name = (String) messageEvent.data;
            //如果是设置按钮
            if("clsetting.js".equalsIgnoreCase(name)){
                goToSettingActivity();
            } else if ("clfacelist.js".equalsIgnoreCase(name)) {
                Intent intent = new Intent(this, FaceListActivity.class);
                intent.putExtra("Json_name", name);
                intent.putExtra("XXXRelaySrcId", relaySrcId);
                intent.putExtra("XXXRelayDid", relayDid);
                // This extra carries only the source id string rather than the CameraInfo object
                // that the other screens receive under the same key.
                intent.putExtra("XXXCameraInfo", mCameraInfo.getSrcId());
                startActivity(intent);
            } else {
                String[] jsonDataArr = name.split("\\?");

                Intent intent = new Intent(this, ContentActivity.class);
                intent.putExtra("XXXRelaySrcId", relaySrcId);
                intent.putExtra("XXXRelayDid", relayDid);
                intent.putExtra("XXXCameraInfo", mCameraInfo);
                intent.putExtra("Json_name", jsonDataArr[0]);
                intent.putExtra("Json_data", jsonDataArr[1]);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns false when no camera is loaded; otherwise face detection or face recognition in the
     * whitelist config is enough.
     */
    public boolean isSupportFace() {
        if (mCameraInfo == null) {
            return false;
        }
        return mCameraInfo.getWhiteListConfig().isFaceDetection() || mCameraInfo.getWhiteListConfig().isFaceRecognition();
    }

    /**
     * Only messages whose source id matches this camera, ignoring case, take effect. View changes
     * are posted to mHandler.
     */
    private OnCameraMessageListener mCameraMessageListener = new OnCameraMessageListener() {
        @Override
        public void onCameraOnline(String srcId, String channelNo, Object params) {
            if (mCameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
                // A player already past status 3 keeps running, so a repeated online message does
                // not restart a working stream.
                if (playerController != null && playerExist && playerController.getPlayStatus() >= 3) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        whenCameraOnline();
                    }
                });
            }

        }

        @Override
        public void onCameraOffline(String srcId, String channelNo) {
            if (mCameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        whenCameraOffline();
                    }
                });
            }
        }

        @Override
        public void onCameraMessage(MessageType messageType, Object o) {
            // Of the camera message types, only 2021 for this camera is shown, as a low-upstream
            // toast.
            if (MessageType.CameraMessage == messageType && CameraMessageInfo.class.isInstance(o)) {
                CameraMessageInfo cameraMessageInfo = (CameraMessageInfo) o;
                if (mCameraInfo.getSrcId().equalsIgnoreCase(cameraMessageInfo.getSrcId())) {
                    switch (cameraMessageInfo.getType()) {
                        case 2021:
                            showToast("Camera low upstream");
                            break;
                    }
                }
            }
        }
    };

    /**
     * Polls the controller's current time once a second while not cancelled. Each positive time
     * updates the date and time text in the camera's time zone, and moves the timeline only while
     * rendering.
     */
    private class UpdateTimeTask extends AsyncTask<Void, Long, Void> {

        private SimpleDateFormat mTimeFormat;
        private DateFormat mDateFormat;

        @Override
        protected void onPreExecute() {
            // Formats are prepared here, before the loop starts, so onProgressUpdate always has
            // them.
            mDateFormat = SystemUtils.getDateFormat(getApplicationContext());
            mTimeFormat = SystemUtils.getTimeFormat();
            mTimeFormat.setTimeZone(mCameraInfo.getTimeZone(getApplicationContext()));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            while (!isCancelled() && playerController != null) {
                long currentTime = playerController.getCurrentTime();
                // Zero or negative times, such as before the first frame, are not published.
                if (currentTime > 0) {
                    publishProgress(currentTime);
                }
                SystemClock.sleep(1000);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Long... time) {
            if (time != null && time.length > 0) {
                long currentTime = time[0];
                tv_time.setText(String.format("%s %s", mDateFormat.format(new Date(currentTime)), mTimeFormat.format(new Date(currentTime))));
                if (isRendering) {
                    tv_timeline.setPlayerCurrentTime(currentTime);
                    tv_timeline.scrollTo(currentTime);
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onPlayerDataCollection(ArcMediaPlayer arcMediaPlayer, String s, String s1) {

    }

    /**
     * Code 9 means rendering: the spinner hides and the clock starts unless finishing. Code 2
     * releases the player and retries a live start after five seconds if the page is still shown.
     * Codes 7 and 8 show and hide the buffering spinner.
     */
    @Override
    public void onPlayStateChanged(int errorCode, int playtype) {
        switch (errorCode) {
            case 9:
                CLLog.d(TAG, "onPlayerRendering:");
                isRendering = true;
                if (!isFinishing()) {
                    hideBufferLoading();
                    startUpdateTime();
                }
                break;
            case 2:
                stopLivePreview();
                // 5秒后若页面仍可见则重新开始预览
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(5000);
                        if (!mIsShown) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startLivePreview(null);
                            }
                        });
                    }
                }).start();
                break;
            case 7:
                CLLog.d(TAG, "onPlayerBuffering start:");
                showBufferLoading();
                break;
            case 8:
                CLLog.d(TAG, "onPlayerBuffering end:");
                // End of buffering counts as rendering again, so the clock resumes moving the
                // timeline.
                isRendering = true;
                hideBufferLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayMessage(int msg, int playtype) {
        // Message 14 sets bSwitch and restarts live preview at once, so the new start uses the
        // other decoder.
        if (msg == 14) {
            CLLog.d(TAG, "MESSAGE_VCODEC_UNSUPPORTED");
            //视频编码不支持, 下次开始预览时切换解码方式
            bSwitch = true;
            stopLivePreview();
            startLivePreview(null);
        }
    }

    @Override
    public void onPlayerVideoSize(CLXPlayerInterface clxPlayerInterface, int videoWidth, int videoHeight) {
        // 按屏幕宽度等比例调整视频容器高度
        CLLog.d(TAG, String.format("onPlayerVideoSize:w:%s,h:%s, screenW:%s", videoWidth, videoHeight, mDisplayMetrics.widthPixels));
        // Scales the height by the screen width over the video width. Example: a 1080-pixel screen
        // and 1920×1080 video give 0.5625 × 1080 = 607.5, truncated to 607.
        double d = (double)mDisplayMetrics.widthPixels / (double)videoWidth;
        double t = videoHeight * d;
        ViewGroup.LayoutParams layoutParams = ((RelativeLayout) findViewById(R.id.video_container)).getLayoutParams();
        layoutParams.height = (int) t;
    }

    /**
     * Wakes the camera through the relay id and camera id, shows the returned code, and starts
     * live preview regardless of the result.
     */
    public void wakeup(View view) {
        mMessage.setVisibility(View.GONE);

        int result = mDeviceSession.getCmdSession().wakeupDevice(relaySrcId, mCameraInfo.getSrcId());
        showToast("唤醒返回值 : " + result);
        startLivePreview(null);
    }


    /**
     * Checks update info for the relay device only, with types 1 to 3, and reads the first entry.
     * A non-empty update URL asks for confirmation before a relay update; otherwise a toast
     * reports it is up to date.
     */
    public void updateRelay(View view) {
        List<String> arrySrcId = new ArrayList<>();
        arrySrcId.add(relaySrcId);

        List<Integer> typeSet = new ArrayList<>();
        typeSet.add(1);
        typeSet.add(2);
        typeSet.add(3);

        SDKInstance.getInstance().getDevicesUpdateInfo(arrySrcId, typeSet, new CLCallback<CheckDeviceUpdateResult>() {
            @Override
            public void onResponse(CheckDeviceUpdateResult checkDeviceUpdateResult) {
                if (null == checkDeviceUpdateResult || checkDeviceUpdateResult.getFailflag() != 0) {
                    return;
                }

                List<DeviceUpdateInfo> updateInfoList = checkDeviceUpdateResult.getDeviceUpdateInfos();
                final DeviceUpdateInfo deviceUpdateInfo = updateInfoList.get(0);
                if (deviceUpdateInfo != null && !TextUtils.isEmpty(deviceUpdateInfo.getUpdateUrl())) {
                    new AlertDialog.Builder(LivePreviewActivity.this)
                            .setTitle("是否开始升级")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    doUpdate(deviceUpdateInfo, true);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    showToast("已是最新版本");
                    return;
                }
            }
        });
    }

    /**
     * Same flow as updateRelay, but for this camera's own source id; a confirmed update is sent as
     * a non-relay update.
     */
    public void update(View view) {
        List<String> arrySrcId = new ArrayList<>();
        arrySrcId.add(mCameraInfo.getSrcId());

        List<Integer> typeSet = new ArrayList<>();
        typeSet.add(1);
        typeSet.add(2);
        typeSet.add(3);

        SDKInstance.getInstance().getDevicesUpdateInfo(arrySrcId, typeSet, new CLCallback<CheckDeviceUpdateResult>() {
            @Override
            public void onResponse(CheckDeviceUpdateResult checkDeviceUpdateResult) {
                if (null == checkDeviceUpdateResult || checkDeviceUpdateResult.getFailflag() != 0) {
                    return;
                }

                List<DeviceUpdateInfo> updateInfoList = checkDeviceUpdateResult.getDeviceUpdateInfos();
                final DeviceUpdateInfo deviceUpdateInfo = updateInfoList.get(0);
                if (deviceUpdateInfo != null && !TextUtils.isEmpty(deviceUpdateInfo.getUpdateUrl())) {
                    new AlertDialog.Builder(LivePreviewActivity.this)
                            .setTitle("是否开始升级")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    doUpdate(deviceUpdateInfo, false);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    showToast("已是最新版本");
                    return;
                }
            }
        });
    }


    /**
     * Runs on a new thread. A relay update targets the camera's relay id on channel 0, while a
     * camera update targets its source id with the channel parsed from getChannelNo. Both pass the
     * URL, service type, version and checksum from the update info.
     */
    private void doUpdate(final DeviceUpdateInfo deviceUpdateInfo, final boolean relay) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (relay) {
                    mDeviceSession.getCmdSession()
                            .startCameraUpdate(mCameraInfo.getRelaySrcId(), deviceUpdateInfo.getUpdateUrl(), deviceUpdateInfo.getServiceType(),
                                    deviceUpdateInfo.getNewServiceVersion(), deviceUpdateInfo.getChecksum(), 0, 50000);
                } else {
                    mDeviceSession.getCmdSession()
                            .startCameraUpdate(mCameraInfo.getSrcId(), deviceUpdateInfo.getUpdateUrl(), deviceUpdateInfo.getServiceType(),
                                    deviceUpdateInfo.getNewServiceVersion(), deviceUpdateInfo.getChecksum(), Integer.valueOf(mCameraInfo.getChannelNo()), 50000);
                }
            }
        }).start();
    }
    
    /**
     * While rendering, it pauses and labels the button Resume. Otherwise it resumes only when the
     * play status is 10, and labels it Pause. GB devices are also sent pause or resume through the
     * SDK.
     */
    public void onPauseClick(View view) {
        if (isRendering){
            playerController.pause();
            isRendering = false;
            ((Button)view).setText("Resume");

            if (mCameraInfo.isGBDevice()) {
                SDKInstance.getInstance().gbMediaControl(mCameraInfo.getSrcId(), "pause", new CLCallback<GBAPIResult>() {
                    @Override
                    public void onResponse(GBAPIResult result) {
                        CLLog.d(TAG, "gbMediaControl pause:" + result);
                    }
                });
            }
        }else if (playerController.getPlayStatus() == 10){
            playerController.start();
            isRendering = true;
            ((Button)view).setText("Pause");

            if (mCameraInfo.isGBDevice()) {
                SDKInstance.getInstance().gbMediaControl(mCameraInfo.getSrcId(), "resume", new CLCallback<GBAPIResult>() {
                    @Override
                    public void onResponse(GBAPIResult result) {
                        CLLog.d(TAG, "gbMediaControl resume:" + result);
                    }
                });
            }
        }
    }

    /**
     * Maps relay message types to toasts: 2 and 3 for low bandwidth, 12 and 13 for SD-card
     * playback and cleanup, and 14 with param 0 or 1 for card removal or insertion.
     */
    FullRelayProxy.FullRelayProxyCallback fullRelayProxyCallback = new FullRelayProxy.FullRelayProxyCallback() {
        @Override
        public void onMessage(int messageType, int param, String message, byte[] bytes) {
            CLLog.d(TAG, String.format("onMessage， type = [%s], value = [%s], data = [%s]", messageType, param, message));
            if (messageType == 2) {
                showToast("Client low downstream.");
            } else if (messageType == 3) {
                showToast("Camera low upstream.");
            } else if (messageType == 12) {
                showToast("Some client is playing recorded video on sdcard");
            } else if (messageType == 13) {
                showToast("Camera delete some old data on sdcard");
            } else if (messageType == 14) {
                if (param == 0){
                    showToast("SDCard is Pluged out");
                }else if (param == 1){
                    showToast("SDCard is Pluged in.");
                }
            }
        }

        @Override
        public void onCommon(String common) {

        }

        @Override
        public void onAudioTalkStatusChanged(String srcId, int status) {
            // Status 2 for this camera stops local talkback, so the microphone is not left sending
            // after the relay ends the session.
            if (!TextUtils.isEmpty(srcId) && srcId.equalsIgnoreCase(mCameraInfo.getSrcId())){
                if (status == 2){
                    stopAudioTalk();
                }
            }
        }
    };

    /**
     * Sends the GB start-play command with a new request id on its own thread and only logs the
     * result.
     */
    class GBStartPlayback extends Thread {

        @Override
        public void run() {
            CLLog.d(TAG, "gbSendStartPlay start");
            int result = mDeviceSession.getCmdSession().gbSendStartPlay(mCameraInfo.getSrcId(), ProtoLogManager.generateRequestId());
            CLLog.d(TAG, "gbSendStartPlay end:" + result);
        }

    }

    /**
     * Keeps the latest recorded time in seconds, which the final success toast reports. run()
     * shows that time formatted after multiplying it by 1000 to get milliseconds.
     */
    private class MyRecordLisenter implements Mp4MuxProxy.IRecordListener, Runnable{

        private long mLastRecedT = 0;

        @Override
        public void onRecordStop(boolean success, String recordPath, boolean onFinishCalled) {
            if (success){
                showToast(String.format("record save success, total time: %ss, savePath: %s", mLastRecedT, recordPath));
            }else {
                showToast("record failed");
            }
        }

        @Override
        public void run() {
            showToast(TimeZoneUtils.millisecondToTimeString(mLastRecedT * 1000, false));
        }

        @Override
        public void onRecordTime(long recordedTime) {
            CLLog.d("LiveRecord", "time = " + recordedTime);
            mLastRecedT = recordedTime;
        }
    }
}
