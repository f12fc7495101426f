/*
 * Hosts a Weex page that lists one camera's recordings of a single kind and opens the chosen item
 * for playback. onCreate renders the page named in the intent, takes the camera from the intent
 * and creates a device-data client. The page then calls getTimelineEvents, getTimelineSections or
 * getTimelineClips. Each of these fills one of three in-memory lists as results arrive and, on
 * completion, hands the page name/time rows in the same order. A later tap comes back as an index
 * into that same list through goToPlayEvent, goToPlaySection or goToPlayClip, so list order is
 * what ties a row to its recording.
 */
package com.dalvolix.intelligent.activity.carema;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.event.MessageEvent;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.v2.cldevicedata.CLRegionCallback;
import com.v2.cldevicedata.CLXTimeSection;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.ClipStorageResult;
import com.v2.clhttpclient.api.model.EventInfo;
import com.v2.clhttpclient.api.model.GetClipFileList;
import com.v2.clhttpclient.api.model.GetClipFileListResult;
import com.v2.clhttpclient.api.model.GetTimelineDataListResult;
import com.v2.clhttpclient.api.model.SectionInfo;
import com.v2.clhttpclient.api.model.TimelineParam;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.TimelineEventInfo;
import com.v2.clsdk.model.TimelineSectionInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContentActivity extends AbstractWeexActivity {

    private static final String TAG = "ContentActivity";
    /**
     * Message codes read by mHandler, which treats both the same way.
     */
    private static final int UPDATE_DATA = 1;
    private static final int UPDATE_COMPLETED = 2;
    public static String VIEW_TYPE = "type_view";
    public static String DEVICE_ID = "device_id";
    public static int DAY_MAX_COUNT = 30;

    public static int EVENT_LIST = 1;
    public static int SECTION_LIST = 2;
    public static int FAVORITE_LIST = 3;

    /**
     * 24*60*60*1000 = 86,400,000 ms, the same span that the timeline queries subtract from the
     * current time.
     */
    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;

    /**
     * Formats row timestamps with the zone name appended. onCreate switches it to the camera's own
     * time zone, so every time shown on the page reads in the camera's local time rather than the
     * phone's.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.US);
    /**
     * Camera handed over by the launching screen. Every query and playback intent in this class
     * reads its ids from here, so it must be set before the page calls in.
     */
    private CameraInfo mCameraInfo;
    private IDeviceData mDeviceData;
    /**
     * Second half of the "key=value" string given as Json_data. It is used both as the page title
     * parameter and in the header text, and stays empty until onCreate parses it.
     */
    private String type;

    /**
     * Rows backing the three page lists. Their indexes are the positions the page passes back to
     * the goToPlay methods.
     */
    private List<TimelineEventInfo> mEventlist;
    private List<TimelineSectionInfo> mSectionlist;
    private List<GetClipFileList.ClipFileInfo> mFavoritelist;

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity. Both
     * message kinds only dismiss the loading indicator.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

            case UPDATE_DATA:

                hideLoading();
                break;
            case UPDATE_COMPLETED:

                hideLoading();

                break;

            default:
                break;
            }
        }
    };

    /**
     * Creates the lists and an empty type up front, so the list fields are never null, even before
     * onCreate runs.
     */
    public ContentActivity(){
        mEventlist = new ArrayList<>();
        mSectionlist = new ArrayList<>();
        mFavoritelist = new ArrayList<>();
        type = "";
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wx_content_view);
        // Registers the container for the page before renderPage is called below.
        setContainer((ViewGroup) findViewById(R.id.content_container));

        String jsonName = getIntent().getStringExtra("Json_name");
        String jsonData = getIntent().getStringExtra("Json_data");
        // Splits Json_data on "=". For "type=Event" the parts are "type" and "Event", so the title
        // parameter and type become "Event" and the header reads "Event List". With no "=" there
        // is only one part, and the page is not rendered at all.
        String[] strings = jsonData.split("=");
        if (null != strings && strings.length > 1){
            CLLog.d(TAG, "path=" + jsonName + ", param=" + strings[1]);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("title", strings[1]);
            type = strings[1];

            renderPage(jsonName, params);
        }

        // The camera arrives as a serialized object under the "XXXCameraInfo" extra, unlike the
        // face screens, which pass only a source id under that key.
        mCameraInfo = (CameraInfo) getIntent().getSerializableExtra("XXXCameraInfo");
        mDeviceData = SDKInstance.getInstance().createDeviceData();
        format.setTimeZone(mCameraInfo.getTimeZone(this.getApplicationContext()));

        initViews();
    }
    //播放片段录像
    public void goToPlaySection(int pos){
        // Looks up the row by the index the page reports. The player receives the camera, the
        // timeline result's download server as "region", and a Bundle "sd" whose long array holds
        // a fixed 1 followed by the section's start and end times.
        TimelineSectionInfo sectionInfo = mSectionlist.get(pos);
        Intent intent = new Intent(this, RecordedVideoPreviewActivity.class);
        intent.putExtra("XXXCameraInfo",mCameraInfo);
        intent.putExtra("region",sectionInfo.getServer());
        long[] data = { 1 ,sectionInfo.getStartTime(),sectionInfo.getEndTime()};
        Bundle bundle = new Bundle();
        bundle.putLongArray("data",data);
        intent.putExtra("sd",bundle);
        startActivity(intent);
    }
    //播放事件录像
    public void goToPlayEvent(int pos){
        // Same intent shape as goToPlaySection, built from an event row's server and time span
        // instead.
        TimelineEventInfo eventInfo = mEventlist.get(pos);
        Intent intent = new Intent(this, RecordedVideoPreviewActivity.class);
        intent.putExtra("XXXCameraInfo",mCameraInfo);
        intent.putExtra("region",eventInfo.getServer());
        long[] data = { 1 ,eventInfo.getStartTime(),eventInfo.getEndTime()};
        Bundle bundle = new Bundle();
        bundle.putLongArray("data",data);
        intent.putExtra("sd",bundle);
        startActivity(intent);
    }

    //播放收藏的片段
    public void goToPlayClip(int pos){
        // Clips are played from a URL, not a time span. The clip entry builds the URL from the SDK
        // product key, and no region or sd bundle is sent.
        GetClipFileList.ClipFileInfo fileInfo = mFavoritelist.get(pos);
        Intent intent = new Intent(this, RecordedVideoPreviewActivity.class);
        intent.putExtra("XXXCameraInfo",mCameraInfo);
        intent.putExtra("url",fileInfo.getPlayingUrl(SDKInstance.getProductKey()));
        startActivity(intent);
    }

    private void initViews() {

        // The header text is type plus " List", for example "Event List". An intent without "=" in
        // Json_data leaves it as " List".
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(type + " List");
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * Returns 23:59:59.999 of the day containing the given instant. It is computed in the phone's
     * default time zone, not the camera zone used by format.
     */
    private long getDayEndMark(long currTimeMillis) {

        long dayEndMark;
        Date date = new Date(currTimeMillis);

        GregorianCalendar curDay = new GregorianCalendar();
        curDay.setTime(date);
        curDay.set(GregorianCalendar.HOUR_OF_DAY, 23);
        curDay.set(GregorianCalendar.MINUTE, 59);
        curDay.set(GregorianCalendar.SECOND, 59);
        curDay.set(GregorianCalendar.MILLISECOND, 999);

        dayEndMark = curDay.getTimeInMillis();

        return dayEndMark;
    }

    /**
     * Counterpart of getDayEndMark: returns 00:00:00.000 of the same day, also in the default
     * zone. Together the two marks bracket one calendar day.
     */
    private long getDayStartMark(long currTimeMillis) {

        long startMark;
        Date date = new Date(currTimeMillis);

        GregorianCalendar curDay = new GregorianCalendar();
        curDay.setTime(date);
        curDay.set(GregorianCalendar.HOUR_OF_DAY, 0);
        curDay.set(GregorianCalendar.MINUTE, 0);
        curDay.set(GregorianCalendar.SECOND, 0);
        curDay.set(GregorianCalendar.MILLISECOND, 0);

        startMark = curDay.getTimeInMillis();

        return startMark;
    }

    public void getTimelineEvents(final JSCallback jsCallback){

        // Queries the last 24 hours, from now minus 86,400,000 ms up to now.
        final CLXTimeSection section = new CLXTimeSection(System.currentTimeMillis()-24*60*60*1000,System.currentTimeMillis());
        // Defaults to 2. A camera with a relay source id instead uses its channel number with "2"
        // appended, so channel 3 gives 32. If that text is not a valid int, the exception is
        // swallowed and 2 stays.
        int type = 2;
        try {
            if (!TextUtils.isEmpty(mCameraInfo.getRelaySrcId())) {
                type = Integer.valueOf(mCameraInfo.getChannelNo() + "2");
            }
        }catch (Exception e){}

        // Targets the relay source id when one is set, otherwise the camera's own source id.
        mDeviceData.getTimelineEventList(type,
                false, /* 是否设备本地录像 */
                (!TextUtils.isEmpty(mCameraInfo.getRelaySrcId())) ? mCameraInfo.getRelaySrcId(): mCameraInfo.getSrcId() /* 设备序列号 */,
                section, 100,
                -1L, /* 页面指针*/
                false, /*是否由近到远排序*/
                null,
                new CLRegionCallback<GetTimelineDataListResult>() {
                    @Override
                    public void onDataChanged(GetTimelineDataListResult getTimelineDataListResult) {
                        // Null results and results with a non-zero code are dropped without
                        // notice; an onDataError call gives the page an empty list.
                        if (getTimelineDataListResult != null&&
                                getTimelineDataListResult.getCode()==0) {
                            String server = getTimelineDataListResult.getDownloadServer();
                            // Copies each returned event into a TimelineParam.EventInfo, then
                            // wraps it as a TimelineEventInfo tagged with the result's download
                            // server. goToPlayEvent later sends that server as the region.
                            TimelineParam.OutParam outParam = new TimelineParam.OutParam();
                            if(outParam.events==null){
                                outParam.events = new ArrayList<TimelineParam.EventInfo>();
                            }
                            for (EventInfo fileInfo : getTimelineDataListResult.getEvents()) {
                                TimelineParam.EventInfo info = new TimelineParam.EventInfo();
                                info.eventType = fileInfo.getEventType();
                                info.startTime = fileInfo.getStartTime();
                                info.eventId = fileInfo.getEventId();
                                info.endTime = fileInfo.getEndTime();
                                info.personIds = fileInfo.getPersonIds();
                                info.status = fileInfo.getStatus();
                                info.tag = fileInfo.getTag();
                                outParam.events.add(info);
                            }
                            List<TimelineEventInfo> list = new ArrayList<>();
                            for (TimelineParam.EventInfo info:outParam.events){
                                list.add(new TimelineEventInfo(info,0,server));
                            }
                            // Appends rather than replaces: every onDataChanged call adds to
                            // mEventlist, and nothing in this class clears it. A second
                            // getTimelineEvents call therefore lists the window's events again
                            // after the first set.
                            mEventlist.addAll(list);
                        }

                    }

                    @Override
                    public void onDataComplete(long startTime, long endTime) {
                        // Builds {"data": [{"name", "time"}, ...]} from the whole accumulated list
                        // in list order, so row i on the page is mEventlist index i. Each name is
                        // the event's name plus its event type's enum name, and time is the start
                        // time formatted in the camera's zone.
                        Map<String,Object> map = new HashMap<>();
                        List<Map<String,String>> data = new ArrayList<>();
                        for(TimelineEventInfo sectionInfo:mEventlist){
                            Map<String,String> m = new HashMap<>();
                            m.put("name",sectionInfo.getName()+" "+sectionInfo.getEventType().name());
                            m.put("time",format.format(sectionInfo.getStartTime()));
                            data.add(m);
                        }
                        map.put("data",data);
                        jsCallback.invoke(map);

                    }

                    @Override
                    public boolean isContinue() {
                        return true;
                    }

                    @Override
                    public void onDataError(int i) {
                        jsCallback.invoke(emptyTimeline());
                    }
                }
        );
    }

    public void getTimelineSections(JSCallback callback){
        // Same 24-hour window and type rule as getTimelineEvents.
        final CLXTimeSection section = new CLXTimeSection(System.currentTimeMillis()-24*60*60*1000,System.currentTimeMillis());
        int type = 2;
        try {
            if (!TextUtils.isEmpty(mCameraInfo.getRelaySrcId())) {
                type = Integer.valueOf(mCameraInfo.getChannelNo() + "2");
            }
        }catch (Exception e){}

        mDeviceData.getTimelineSectionList(type,(!TextUtils.isEmpty(mCameraInfo.getRelaySrcId())) ? mCameraInfo.getRelaySrcId(): mCameraInfo.getSrcId(),
                section, -1L, 100, new CLRegionCallback<GetTimelineDataListResult>() {
                    @Override
                    public void onDataChanged(GetTimelineDataListResult getTimelineDataListResult) {
                        if (getTimelineDataListResult != null&&
                                getTimelineDataListResult.getCode()==0) {
                            String server = getTimelineDataListResult.getDownloadServer();
                            // Keeps only the start, end and section id from each returned section,
                            // then tags each with the download server, as goToPlaySection expects.
                            TimelineParam.OutParam outParam = new TimelineParam.OutParam();
                            if(outParam.sections==null){
                                outParam.sections = new ArrayList<TimelineParam.SectionInfo>();
                            }
                            for (SectionInfo fileInfo : getTimelineDataListResult.getSections()) {
                                TimelineParam.SectionInfo info = new TimelineParam.SectionInfo();
                                info.startTime=fileInfo.getStartTime();
                                info.endTime=fileInfo.getEndTime();
                                info.sectionId=fileInfo.getSectionId();
                                outParam.sections.add(info);
                            }
                            List<TimelineSectionInfo> list = new ArrayList<>();
                            for (TimelineParam.SectionInfo info:outParam.sections){
                                list.add(new TimelineSectionInfo(info,0,server));
                            }
                            // Like mEventlist, this list only grows.
                            mSectionlist.addAll(list);
                        }

                    }

                    @Override
                    public void onDataComplete(long startTime, long endTime) {
                        // Section rows carry the start time, formatted in the camera's zone, as
                        // their name and an empty time, so the page still gets both keys.
                        Map<String,Object> map = new HashMap<>();
                        List<Map<String,String>> data = new ArrayList<>();
                        for(TimelineSectionInfo sectionInfo:mSectionlist){
                            Map<String,String> m = new HashMap<>();
                            m.put("name",format.format(sectionInfo.getStartTime()));
                            m.put("time","");
                            data.add(m);
                        }
                        map.put("data",data);
                        callback.invoke(map);

                    }

                    @Override
                    public boolean isContinue() {
                        return true;
                    }

                    @Override
                    public void onDataError(int errno) {
                        callback.invoke(emptyTimeline());
                    }
                });
    }

    public void getTimelineClips(JSCallback callback){

        // Fetches clips for the camera's own source id, never the relay id, passing the current
        // time and 1000 as given.
        mDeviceData.getFileList(
                mCameraInfo.getSrcId(), System.currentTimeMillis(), 1000,
                new CLRegionCallback<GetClipFileListResult>() {
                    @Override
                    public void onDataChanged(GetClipFileListResult getClipResult) {

                        if (getClipResult != null) {
                            GetClipFileList clipFileList = getClipResult.getData();

                            // Missing or empty data lists are skipped. Non-empty ones are appended
                            // to mFavoritelist as they are.
                            if (clipFileList != null && clipFileList.getData_list() != null &&
                                    clipFileList.getData_list().size() > 0) {
                                mFavoritelist.addAll(clipFileList.getData_list());
                            }
                        }

                    }

                    @Override
                    public void onDataComplete(long startTime, long endTime) {

                        // Clip rows use the file name and the duration converted to text, so
                        // "time" here holds a duration, not a timestamp.
                        Map<String,Object> map = new HashMap<>();
                        List<Map<String,String>> data = new ArrayList<>();
                        for(GetClipFileList.ClipFileInfo sectionInfo:mFavoritelist){
                            Map<String,String> m = new HashMap<>();
                            m.put("name",sectionInfo.getFile_name());
                            m.put("time",String.valueOf(sectionInfo.getDuration()));
                            data.add(m);
                        }
                        map.put("data",data);
                        callback.invoke(map);
                    }

                    @Override
                    public boolean isContinue() {
                        return true;
                    }

                    @Override
                    public void onDataError(int errno) {
                        callback.invoke(emptyTimeline());
                    }
                }
        );

        // Runs alongside the file list request with no ordering between the two. Its result only
        // updates the storage text view.
        mDeviceData.getClipStorage(
                mCameraInfo.getSrcId(),
                new CLCallback<ClipStorageResult>() {
                    @Override
                    public void onResponse(ClipStorageResult clipStorageResult) {
                        // The response can arrive after the activity has started finishing. In
                        // that case it returns before touching any view.
                        if (isFinishing()) return;

                        if (clipStorageResult != null) {
                            TextView storage = (TextView) findViewById(R.id.storage);
                            storage.setVisibility(View.VISIBLE);
                            // Makes the view visible, then fills it with the used and maximum
                            // storage time through the storage_used_total string.
                            storage.setText(getString(R.string.storage_used_total,
                                    clipStorageResult.getUsedStorageTime(),
                                    clipStorageResult.getMaxStorageTime()));
                        }
                    }
                }
        );


    }

    /**
     * EventBus delivers this on the main thread. After the base class handles it, a type-1 event's
     * payload is cast to String and only logged here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);

        if (event.msgType == MessageEvent.NewPageEvent) {
            String param = (String) event.data;

            CLLog.d(TAG, "receive data:" + param);
        }
    }

    /** What a page's timeline callback gets when the data can't be had: an empty list. */
    private static Map<String,Object> emptyTimeline() {
        Map<String,Object> map = new HashMap<>();
        map.put("data",new ArrayList<Map<String,String>>());
        return map;
    }
}
