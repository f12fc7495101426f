/*
 * Adapts the device-data interface onto a single ICdn request object built from the DNS resolver
 * and configuration. Most methods forward straight to that object, passing the cloud server
 * address from mDns where the call needs one. The two timeline list methods each start a worker
 * thread and page through synchronous V1 requests, passing every page to onDataChanged. A paging
 * run ends with onDataError(-1) on a null page, or otherwise with onDataComplete once no more
 * pages remain or the callback stops continuing. Album, collect and event-delete calls throw
 * NoSuchMethodException instead of sending a request.
 */
package com.v2.cldevicedata.impl;

import com.v2.cldevicedata.CLRegionCallback;
import com.v2.cldevicedata.CLXTimeSection;
import com.v2.cldevicedata.TimelineInterval;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.impl.device.Cdn;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CheckNewAlbumResult;
import com.v2.clhttpclient.api.model.ClipStorageResult;
import com.v2.clhttpclient.api.model.CloudFileInfo;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.CollectAlbumResult;
import com.v2.clhttpclient.api.model.EventInfo;
import com.v2.clhttpclient.api.model.GetAlbumListResult;
import com.v2.clhttpclient.api.model.GetAlbumPicListResult;
import com.v2.clhttpclient.api.model.GetClipFileListResult;
import com.v2.clhttpclient.api.model.GetEventSummaryResult;
import com.v2.clhttpclient.api.model.GetImageListResult;
import com.v2.clhttpclient.api.model.GetRecentEventListResult;
import com.v2.clhttpclient.api.model.GetSectionSummaryResult;
import com.v2.clhttpclient.api.model.GetTimelineDataListResult;
import com.v2.clhttpclient.api.model.TimelineClipResult;
import com.v2.clhttpclient.api.model.TimelineRegionResult;
import com.v2.clhttpclient.api.protocol.device.ICdn;
import com.v2.clsdk.common.CLLog;

import java.util.List;

import org.json.JSONObject;

/**
 * 旧接口封装类
 */

public class OldDeviceData extends BaseRequestWrapper implements IDeviceData, IBaseConfig {
    /**
     * Log tag passed to CLLog.
     */
    private static final String TAG = "OldDeviceData";

    /**
     * Built once in the constructor; all network requests and URL building in this class go
     * through it.
     */
    private ICdn cdn;

    public OldDeviceData(IDns dns, BaseConfiguration configuration){
        // mDns and mConfig are assigned before the request is created because createRequest is
        // handed these fields; creating cdn first would pass it their earlier values.
        mDns = dns;
        mConfig = configuration;

        cdn = Cdn.createRequest(mDns, mConfig);
    }

    // Interval lengths in milliseconds; unknown intervals yield 0
    private long calculateEndTime(long startTime, TimelineInterval interval){
        // Stays 0 and is what the default branch returns.
        long endTime = 0;
        // Only a starting value, since every matched case sets the length again.
        long timeInterval = 86400000L;
        switch (interval){
            // The forward interval uses the same 24-hour length as Timeline_Interval_24H.
            case Timeline_Interval_Foward:
            case Timeline_Interval_24H:
                timeInterval = 86400000L;
                break;
            case Timeline_Interval_12H:
                timeInterval = 43200000L;
                break;
            case Timeline_Interval_6H:
                timeInterval = 21600000L;
                break;
            case Timeline_Interval_48H:
                timeInterval = 172800000L;
                break;
            case Timeline_Interval_7D:
                timeInterval = 604800000L;
                break;
            case Timeline_Interval_1H:
                timeInterval = 3600000L;
                break;
            default:
                return endTime;
        }

        // Example: startTime 1000 with the 6H interval gives 1000 + 21600000 = 21601000.
        endTime = startTime+timeInterval;

        long now = System.currentTimeMillis();
        // The end is capped at the current clock, so a 24H window that started two hours ago ends
        // now rather than 22 hours ahead.
        if(endTime>now){
            endTime=now;
        }
        return endTime;
    }

    @Override
    public boolean setDeviceDataParams(String name, String data) {
        // Returns whatever boolean the request object reports.
        return cdn.setDeviceDataParams(name,data);
    }

    @Override
    public void getRecentEvents(String clid, String eventType, int eventCount, CLRegionCallback<GetRecentEventListResult> callback) {

    }

    @Override
    public void getEventSummary(String clid, int type, CLRegionCallback<GetEventSummaryResult> callback) {

    }

    @Override
    public void getEventThumnailUrl(String clid, String eventId, long timestamp, CLCallback<String> callback) {

    }

    @Override
    public void getSectionSummary(String clid, String tag, CLRegionCallback<GetSectionSummaryResult> callback) {

    }

    @Override
    public void checkNewAlbum(CLCallback<CheckNewAlbumResult> callback) throws NoSuchMethodException {
        // A checked exception, so callers of the album and CDS methods must catch or declare
        // NoSuchMethodException.
        throw new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void getAlbumList(String token, long startTime, long endTime, CLRegionCallback<GetAlbumListResult> callback) throws NoSuchMethodException {
        throw  new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void getAlbumPicList(String token, String id, long startTime, long endTime, CLCallback<GetAlbumPicListResult> callback) throws NoSuchMethodException {
        throw  new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void getImageList(String deviceId, int num, long startTime, long timeStamp, CLRegionCallback<GetImageListResult> callback) {

    }

    @Override
    public void collectAlbum(String id, String type, long startTime, long endTime, CLCallback<CollectAlbumResult> callback) throws NoSuchMethodException {
        throw  new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void renameAlbumPic(String clid, String owner, String oldName, String newName, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException {
        throw  new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void deleteAlbum(String fileId, String type, long startTime, long endTime, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException {
        throw  new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void deleteAlbumPicList(String type, String ownerId, List<String> fileNames, String fileId, String url, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException {
        throw  new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void deleteTimelineEvents(String deviceId, List<EventInfo> events, CLRegionCallback<CloudRequestResult> callback) throws NoSuchMethodException {
        throw  new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void deleteFile(String deviceId, String url, long time, String key, CLCallback<CloudRequestResult> callback){
        // Only url, time and the cloud server address are forwarded; deviceId and key are not
        // passed on.
        cdn.deleteFile(url, time, mDns.getCloudServer(),callback);
    }

    @Override
    public void deleteTimelineSection(String clid, String tag, boolean isImage, long startTime, long endTime, CLCallback<CloudRequestResult> callback) {

    }

    @Override
    public void deleteTimelineEvent(String clid, String token, String eventId, String type, long time, CLCallback<CloudRequestResult> callback) {

    }

    @Override
    public void renameFile(String deviceId, String key, String url, String newurl,CLCallback<CloudRequestResult> callback){
        // Forwards key and url with the cloud server address, and the result goes to callback.
        cdn.renameFile(key,url,mDns.getCloudServer(),callback);
    }

    @Override
    public void getFileInfo(String deviceId, String key, String url, long time, boolean thumb, String codeKey, CLCallback<CloudFileInfo> callback){
        // deviceId and codeKey are not passed on; thumb selects the variant requested from cdn.
        cdn.getFileInfo(key,url,time,thumb,mDns.getCloudServer(),callback);
    }

    /**
     * 老的云端接口中不支持
     */
    @Override
    public void getFileList(String deviceId, long startTime, int cnt, CLRegionCallback<GetClipFileListResult> callback){
        // Only logs an error, and the callback is never invoked.
        CLLog.e(TAG,"error: OldDeviceData not support getFileList");
    }


    @Override
    public void getTimelineEventList(int channel, boolean flag, String sn, CLXTimeSection section, int count, long eventFilter, boolean extraFlag, String extra, final CLRegionCallback<GetTimelineDataListResult> callback) {
        // All results are delivered through the callback, so with none there is nothing to do and
        // no thread is started.
        if(callback==null){
            return;
        }
        // A new thread runs for each call because getTimelineEventListV1 returns its result
        // directly; every callback method is invoked on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long endTime=0;
                // The forward interval asks for an open end, sent as -1; other intervals use the
                // section's own end time.
                if(section.getInterval() == TimelineInterval.Timeline_Interval_Foward){
                    endTime = -1;
                }else{
                    endTime = section.getEndTime();
                }

                GetTimelineDataListResult eventResult = cdn.getTimelineEventListV1(mDns.getCloudServer(),"",channel,flag,sn,section.getStartTime(),endTime,count,eventFilter,null);
                // A failed first page reports -1 and returns, so onDataComplete is not called.
                if(eventResult==null){
                    callback.onDataError(-1);
                    return;
                }

                callback.onDataChanged(eventResult);

                // More pages are requested only while the server reports more and the callback
                // still wants data.
                while (eventResult.isHasMore() && callback.isContinue()){
                    // Forward paging moves the start to the previous page's start and keeps the
                    // end open. Backward paging keeps the section start and moves the end to the
                    // previous page's start. Example: for section 0..1000, a page whose start is
                    // 600 leads to a request for 0..600.
                    if(section.getInterval() == TimelineInterval.Timeline_Interval_Foward){
                        eventResult = cdn.getTimelineEventListV1(mDns.getCloudServer(),"",channel,flag,sn,eventResult.getStartTime(),-1L,count,eventFilter,null);
                    }else{
                        eventResult = cdn.getTimelineEventListV1(mDns.getCloudServer(),"",channel,flag,sn,section.getStartTime(),eventResult.getStartTime(),count,eventFilter,null);
                    }
                    if(eventResult==null){
                        callback.onDataError(-1);
                        return;
                    }
                    callback.onDataChanged(eventResult);
                }
                // Reports the section's own bounds, including when the loop ended because
                // isContinue returned false.
                callback.onDataComplete(section.getStartTime(),section.getEndTime());
            }
        }).start();
    }

    @Override
    public void getTimelineSectionList(int channel, String sn, CLXTimeSection section, long intarvalSec, int fixedIntarval, final CLRegionCallback<GetTimelineDataListResult> callback) {
        if(callback==null){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long endTime=0;
                // The same open end (-1) for the forward interval as in the event list.
                if(section.getInterval() == TimelineInterval.Timeline_Interval_Foward){
                    endTime = -1;
                }else{
                    endTime = section.getEndTime();
                }

                GetTimelineDataListResult sectionResult = cdn.getTimelineSectionListV1(mDns.getCloudServer(),channel,sn,section.getStartTime(),endTime,intarvalSec,fixedIntarval,"",null);
                // A null first page ends the run with onDataError(-1) and no completion call.
                if(sectionResult==null){
                    callback.onDataError(-1);
                    return;
                }

                callback.onDataChanged(sectionResult);

                // Follows the event-list paging, but isContinue is checked inside the loop, after
                // hasMore.
                while (sectionResult.isHasMore()){
                    if(!callback.isContinue()){
                        break;
                    }
                    long startTime;
                    // Forward continues from the previous page's start time with an open end.
                    // Otherwise the start stays at the section start and the end becomes the
                    // previous page's end time, not its start time as in the event list.
                    if(section.getInterval() == TimelineInterval.Timeline_Interval_Foward){
                        startTime = sectionResult.getStartTime();
                        endTime = -1;
                    }else{
                        startTime = section.getStartTime();
                        endTime = sectionResult.getEndTime();
                    }
                    sectionResult = cdn.getTimelineSectionListV1(mDns.getCloudServer(),channel,sn,startTime,endTime,intarvalSec,fixedIntarval,"",null);
                    // A failure on a later page stops paging, and pages already delivered stay
                    // with the caller.
                    if(sectionResult==null){
                        callback.onDataError(-1);
                        return;
                    }
                    callback.onDataChanged(sectionResult);
                }
                // Completion again uses the section bounds, not the range actually fetched.
                callback.onDataComplete(section.getStartTime(),section.getEndTime());
            }
        }).start();
    }

    @Override
    public String getImageUrl(String sn, String code, String Key) {
        // Builds the URL synchronously through cdn; nothing is sent to a callback.
        return cdn.getPhotoUrl(sn,code,Key);
    }

    @Override
    public String getThumbnailUrl(String sn, String user, String coverKey) {
        return cdn.getThumbnailUrl(sn,user,coverKey);
    }

    @Override
    public String getRawUrl(String sn, String code, String key, String ver){
        // The raw URL comes from the V2 play-URL builder, with ver passed through.
        return cdn.getPlayUrlV2(sn,code,key,ver);
    }

    @Override
    public void getClipStorage(String sn, CLCallback<ClipStorageResult> callback){
        // Uses sn alone and needs no cloud server address.
        cdn.getClipStorage(sn,callback);
    }

    @Override
    public void makeClip(int channelId, String strBeginTime, long begin, long end, boolean isRecord, String describe, boolean isNotify, CLRegionCallback<TimelineClipResult> callback){
        // Turns the single CLCallback response into the region-callback sequence: onDataChanged
        // with the response, then onDataComplete with the requested begin and end.
        this.cdn.makeClip(channelId, strBeginTime, begin, end, isRecord, describe, isNotify, this.mDns.getCloudServer(), new CLCallback<TimelineClipResult>() {
            @Override
            public void onResponse(TimelineClipResult response) {
                // callback is checked when the response arrives, so a null callback still sends
                // the request but delivers nothing.
                if(callback!=null){
                    callback.onDataChanged(response);

                    callback.onDataComplete(begin,end);
                }
            }
        });
    }

    @Override
    public TimelineRegionResult getRegionList(String clid, String token, CLCallback<TimelineRegionResult> callback) {
        // Returns cdn's direct result and also passes callback on to it.
        return cdn.getRegionList(clid,token,callback);
    }

    @Override
    public boolean setConfig(String key, String value) {
        // Forwards the key/value pair to cdn and returns its boolean.
        return cdn.setConfig(key,value);
    }


    @Override
    public JSONObject getCommonParams(BaseConfiguration mConfig) {
        // Adds no common parameters; the parameter named mConfig hides the inherited field inside
        // this method.
        return null;
    }
}
