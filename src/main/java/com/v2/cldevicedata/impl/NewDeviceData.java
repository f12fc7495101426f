/*
 * Routes a device's cloud-storage requests (timeline sections and events, clips, files, images,
 * albums and summaries) to the regional servers that hold that device's data. Each device's region
 * list is fetched once through cdn.getRegionList and kept in a static map that CloudManager also
 * receives; filterRegionsByTime cuts that list into per-region time windows, and findRegion picks
 * one region by name or URL. The heavier methods run on ThreadManager, call cdn synchronously for
 * each region, and report through callbacks: onDataChanged for each page, onDataError on failure
 * and onDataComplete at the end. Paging loops ask isContinue before fetching another page, while
 * the simple calls pass straight through to cdn.
 */
package com.v2.cldevicedata.impl;

import android.text.TextUtils;

import com.v2.cldevicedata.CLRegionCallback;
import com.v2.cldevicedata.CLXTimeSection;
import com.v2.cldevicedata.TimelineInterval;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.impl.device.Cdn;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CheckNewAlbumResult;
import com.v2.clhttpclient.api.model.ClipStorageResult;
import com.v2.clhttpclient.api.model.ClipStorageUsedTime;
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
import com.v2.clhttpclient.api.model.GetTimelineEventListV5Result;
import com.v2.clhttpclient.api.model.GetTimelineSectionListV3Result;
import com.v2.clhttpclient.api.model.RecentDeviceList;
import com.v2.clhttpclient.api.model.RegionInfo;
import com.v2.clhttpclient.api.model.SectionInfo;
import com.v2.clhttpclient.api.model.TimelineClipResult;
import com.v2.clhttpclient.api.model.TimelineRegionResult;
import com.v2.clhttpclient.api.model.util.FormatUtil;
import com.v2.clhttpclient.api.protocol.device.ICdn;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the device-data protocol and the config interface on top of BaseRequestWrapper,
 * whose fields mDns, mConfig and mDeviceConfig are assigned or read here without being declared in
 * this class.
 */
public class NewDeviceData extends BaseRequestWrapper implements IDeviceData, IBaseConfig {
    private static final String TAG = "NewDeviceData";
    /**
     * Single request object built in the constructor; every network call in this class goes
     * through it, mostly in its blocking form with a null callback.
     */
    private ICdn cdn;
    /**
     * Static, so one map keyed by device id is shared by every instance and, after construction,
     * by CloudManager. getCachedRegionList stores only non-empty lists, and clearRegionCache
     * empties it for everyone.
     */
    private static Map<String, List<RegionInfo>> regionCache = new ConcurrentHashMap<>();

    public NewDeviceData(IDns dns, BaseConfiguration configuration) {
        // Each construction hands CloudManager the same shared map, so regions cached here are
        // visible there and a clear here is seen there too.
        CloudManager.getInstance().setRegionMap(regionCache);
        // The cdn request is built from the same dns and configuration that are then kept in the
        // inherited fields, so convertImageListResult reads the same product_key and
        // product_secret that cdn was configured with.
        cdn = Cdn.createRequest(dns, configuration);
        this.mDns = dns;
        this.mConfig = configuration;
    }

    /**
     * Both setters forward to cdn and return its boolean unchanged; this class keeps no copy of
     * the key or content.
     */
    @Override
    public boolean setDeviceDataParams(String key, String content) {
        return cdn.setDeviceDataParams(key, content);
    }

    @Override
    public boolean setConfig(String key, String content) {
        return cdn.setConfig(key, content);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration configuration) {
        // Builds the common request body: client_id comes from product_key, and token starts as
        // the account token. A non-empty token in mDeviceConfig then overwrites it. With a null
        // configuration the object stays empty, and on a JSONException whatever was put so far is
        // still returned.
        JSONObject common = new JSONObject();
        try {
            if (configuration != null) {
                common.put("client_id", configuration.getValue("product_key"));
                common.put("token", configuration.getValue("token"));
                if (mDeviceConfig != null) {
                    String deviceToken = (String) mDeviceConfig.getValue("token");
                    if (!TextUtils.isEmpty(deviceToken)) {
                        common.put("token", deviceToken);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getCommonParams error", e);
        }
        return common;
    }

    /**
     * Asks the server directly and neither reads nor fills regionCache, so a later
     * getCachedRegionList call can still fetch the list again.
     */
    @Override
    public TimelineRegionResult getRegionList(String did, String country, CLCallback<TimelineRegionResult> callback) {
        return cdn.getRegionList(did, country, callback);
    }

    @Override
    public void getTimelineSectionList(final int size, final String did, final CLXTimeSection section, final long clipType, final int groupFlag, final CLRegionCallback<GetTimelineDataListResult> callback) {
        // Without a callback there is nowhere to deliver pages, so the request is dropped before
        // any thread work starts.
        if (callback == null) {
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Resolves which regions cover the section window. A forward section whose end is
                // -1 gets only the first cached region.
                List<RegionInfo> regionList = filterRegionsByTime(did, section.getStartTime(), section.getEndTime());
                if (regionList == null || regionList.size() <= 0) {
                    callback.onDataError(-1);
                    CLLog.e(TAG, "Selected time not in regions");
                    return;
                }
                for (RegionInfo regionInfo : regionList) {
                    GetTimelineSectionListV3Result result = null;
                    // Forward intervals pass -1 as the end bound so the server pages onward from
                    // the start time; otherwise both section bounds are sent. Each region is
                    // queried with the section's own times, not the region's clipped window.
                    if (section.getInterval() == TimelineInterval.Timeline_Interval_Foward) {
                        result = cdn.getTimelineSectionListV3(regionInfo.getCds_url(), "", "", size, did, section.getStartTime(), -1, null);
                    } else {
                        result = cdn.getTimelineSectionListV3(regionInfo.getCds_url(), "", "", size, did, section.getStartTime(), section.getEndTime(), null);
                    }
                    // Tags the page with this region's cds URL as its download server; a null
                    // result means cdn returned nothing.
                    GetTimelineDataListResult dataListResult = convertTimelineSectionListV3(result, regionInfo.getCds_url());
                    boolean resultDone = false;
                    // A missing page ends the whole request with onDataError(-1) and no
                    // onDataComplete, and regions not yet visited are skipped.
                    if (dataListResult == null) {
                        if (callback != null) {
                            callback.onDataError(-1);
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onDataChanged(dataListResult);
                        resultDone = true;
                    }

                    // resultDone is set after the first delivered page and never reset, so this
                    // loop ends only through a break or a return.
                    while (resultDone) {
                        if (dataListResult.isHasMore() && callback.isContinue()) {
                            if (section.getInterval() == TimelineInterval.Timeline_Interval_Foward) {
                                // Forward paging restarts from the start time the previous page
                                // reported, with the end still open (-1).
                                result = cdn.getTimelineSectionListV3(regionInfo.getCds_url(), "", "", size, did, dataListResult.getStartTime(), -1, null);
                            } else {
                                // Backward paging needs the previous page's sections; an empty or
                                // missing list stops paging for this region and moves to the next.
                                List<SectionInfo> sectionInfos = dataListResult.getSections();
                                if (sectionInfos == null || sectionInfos.size() == 0) {
                                    break;
                                }
                                SectionInfo sectionInfo = sectionInfos.get(sectionInfos.size() - 1);
                                // The start time of the last section in the previous page becomes
                                // the new end bound. For example, if that section starts at 700,
                                // the next request covers the section start up to 700.
                                result = cdn.getTimelineSectionListV3(regionInfo.getCds_url(), "", "", size, did, section.getStartTime(), sectionInfo.getStartTime(), null);
                            }

                            dataListResult = convertTimelineSectionListV3(result, regionInfo.getCds_url());
                            if (dataListResult == null) {
                                if (callback != null) {
                                    callback.onDataError(-1);
                                }
                                return;
                            }

                            if (callback != null) {
                                callback.onDataChanged(dataListResult);
                                resultDone = true;
                            }
                        } else {
                            break;
                        }
                    }
                }
                // Completion reports the originally requested section window, whichever regions
                // actually returned data.
                if (callback != null) {
                    callback.onDataComplete(section.getStartTime(), section.getEndTime());
                }
            }
        });
    }

    /**
     * Copies the V3 response into the shared result type, mapping msg to error and memo to
     * description. Paging fields are copied only when data is present, so a response without data
     * yields only the code fields. A null input returns null, which callers treat as a failed
     * page.
     */
    private GetTimelineDataListResult convertTimelineSectionListV3(GetTimelineSectionListV3Result sectionListV3Result, String url) {
        if (sectionListV3Result == null) {
            CLLog.e(TAG, "data is null");
            return null;
        }
        GetTimelineDataListResult dataListResult = new GetTimelineDataListResult();
        dataListResult.setCode(sectionListV3Result.getCode());
        dataListResult.setError(sectionListV3Result.getMsg());
        dataListResult.setDescription(sectionListV3Result.getMemo());
        if (sectionListV3Result.getData() != null) {
            dataListResult.setStartTime(sectionListV3Result.getData().getStart_time());
            dataListResult.setEndTime(sectionListV3Result.getData().getEnd_time());
            dataListResult.setHasMore(sectionListV3Result.getData().isHas_more());
            dataListResult.setPageSize(sectionListV3Result.getData().getPage_size());
            dataListResult.setSections(sectionListV3Result.getData().getSection_list());
            dataListResult.setDownloadServer(url);
        }
        return dataListResult;
    }

    @Override
    public void getTimelineEventList(final int size, final boolean needRawUrl, final String did, final CLXTimeSection section, final int index, final long groupFlag, final boolean dash, final String groupId, final CLRegionCallback<GetTimelineDataListResult> callback) {
        if (callback == null) {
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Unlike getTimelineSectionList, every failure path in this method also calls
                // onDataComplete(-1, -1), so the caller always receives a completion.
                List<RegionInfo> regionList = filterRegionsByTime(did, section.getStartTime(), section.getEndTime());
                if (regionList == null || regionList.size() <= 0) {
                    callback.onDataError(-1);
                    callback.onDataComplete(-1, -1);
                    CLLog.e(TAG, "Selected time not in regions");
                    return;
                }
                for (RegionInfo regionInfo : regionList) {
                    GetTimelineDataListResult dataListResult = null;
                    // dash selects the V4 endpoint, which already returns the shared result type
                    // and takes groupFlag. Otherwise the V5 endpoint takes groupId and needs
                    // convertTimelineEventListV5.
                    if (dash) {
                        if (section.getInterval() == TimelineInterval.Timeline_Interval_Foward) {
                            dataListResult = cdn.getTimelineEventListV4(regionInfo.getCds_url(), "", size, needRawUrl, did, section.getStartTime(), -1, index, groupFlag, null);
                        } else {
                            dataListResult = cdn.getTimelineEventListV4(regionInfo.getCds_url(), "", size, needRawUrl, did, section.getStartTime(), section.getEndTime(), index, groupFlag, null);
                        }
                    } else {
                        GetTimelineEventListV5Result result = null;
                        if (section.getInterval() == TimelineInterval.Timeline_Interval_Foward) {
                            result = cdn.getTimelineEventListV5(regionInfo.getCds_url(), size, needRawUrl, groupId, did, section.getStartTime(), -1, index, null);
                        } else {
                            result = cdn.getTimelineEventListV5(regionInfo.getCds_url(), size, needRawUrl, groupId, did, section.getStartTime(), section.getEndTime(), index, null);
                        }
                        dataListResult = convertTimelineEventListV5(result, regionInfo.getCds_url());
                    }

                    // Any null page, from either endpoint, aborts the remaining regions after
                    // reporting an error and a (-1, -1) completion.
                    if (dataListResult == null) {
                        callback.onDataError(-1);
                        callback.onDataComplete(-1, -1);
                        return;
                    }

                    boolean resultDone = false;
                    if (callback != null) {
                        callback.onDataChanged(dataListResult);
                        resultDone = true;
                    }

                    while (resultDone) {
                        if (dataListResult.isHasMore()) {
                            // When the caller stops paging, completion reports the section start
                            // and this region's end time, and later regions are not queried.
                            if (!callback.isContinue()) {
                                callback.onDataComplete(section.getStartTime(), regionInfo.getEnd_time());
                                return;
                            }
                            if (dash) {
                                if (section.getInterval() == TimelineInterval.Timeline_Interval_Foward) {
                                    // V4 forward paging continues from the previous page's start
                                    // time; V4 backward paging uses the previous page's end time
                                    // as the new end bound.
                                    dataListResult = cdn.getTimelineEventListV4(regionInfo.getCds_url(), "", size, needRawUrl, did, dataListResult.getStartTime(), -1, index, groupFlag, null);
                                } else {
                                    dataListResult = cdn.getTimelineEventListV4(regionInfo.getCds_url(), "", size, needRawUrl, did, section.getStartTime(), dataListResult.getEndTime(), index, groupFlag, null);
                                }
                            } else {
                                GetTimelineEventListV5Result result = null;
                                if (section.getInterval() == TimelineInterval.Timeline_Interval_Foward) {
                                    result = cdn.getTimelineEventListV5(regionInfo.getCds_url(), size, needRawUrl, groupId, did, dataListResult.getStartTime(), -1, index, null);
                                } else {
                                    // V5 backward paging instead uses the previous page's start
                                    // time as the new end bound. That start time may have been
                                    // filled from the last event by the converter.
                                    result = cdn.getTimelineEventListV5(regionInfo.getCds_url(), size, needRawUrl, groupId, did, section.getStartTime(), dataListResult.getStartTime(), index, null);
                                }
                                dataListResult = convertTimelineEventListV5(result, regionInfo.getCds_url());
                            }


                            if (dataListResult == null) {
                                callback.onDataError(-1);
                                callback.onDataComplete(-1, -1);
                                return;
                            }

                            if (callback != null) {
                                callback.onDataChanged(dataListResult);
                                resultDone = true;
                            }
                        } else {
                            break;
                        }
                    }
                }
                // Normal completion, reached after every region has paged to its end, reports the
                // requested section window.
                if (callback != null) {
                    callback.onDataComplete(section.getStartTime(), section.getEndTime());
                }
            }
        });
    }

    /**
     * Builds the shared result from a V5 response and stamps every event with the region URL.
     * deleteTimelineEvents later groups events by that server. A null response returns null, and a
     * response without data keeps only the code, error and description fields.
     */
    private GetTimelineDataListResult convertTimelineEventListV5(GetTimelineEventListV5Result eventListV5Result, String url) {
        if (eventListV5Result == null) {
            CLLog.e(TAG, "data is null");
            return null;
        }
        GetTimelineDataListResult dataListResult = new GetTimelineDataListResult();
        dataListResult.setCode(eventListV5Result.getCode());
        dataListResult.setError(eventListV5Result.getMsg());
        dataListResult.setDescription(eventListV5Result.getMemo());
        if (eventListV5Result.getData() != null) {
            dataListResult.setDeviceId(eventListV5Result.getData().getDevice_id());
            dataListResult.setStartTime(eventListV5Result.getData().getStart_time());
            dataListResult.setEndTime(eventListV5Result.getData().getEnd_time());
            dataListResult.setHasMore(eventListV5Result.getData().isHas_more());
            dataListResult.setPageSize(eventListV5Result.getData().getPage_size());
            List<EventInfo> eventInfos = eventListV5Result.getData().getEvent_list();
            if(eventInfos != null && eventInfos.size() > 0) {
                // A start time of 0 from the server is replaced with the last event's start time,
                // which gives backward paging a bound. For example, events starting at 500, 400
                // and 300 with start_time 0 give start 300.
                if(dataListResult.getStartTime() == 0) {
                    dataListResult.setStartTime(eventInfos.get(eventInfos.size() - 1).getStartTime());
                }
                for (int i = 0; i < eventInfos.size(); i++) {
                    eventInfos.get(i).setDownloadServer(url);
                }
            }
            dataListResult.setEvents(eventInfos);
            dataListResult.setDownloadServer(url);
        }
        return dataListResult;
    }

    @Override
    public void makeClip(final int type, final String did, final long start, final long end, final boolean audio, final String key, final boolean addPadding, final CLRegionCallback<TimelineClipResult> callback) {
        // Unlike the other paged methods, the callback may be null here; every callback use is
        // guarded, and the clip requests still run.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<RegionInfo> regionList = filterRegionsByTime(did, start, end);
                if (regionList == null || regionList.size() <= 0) {
                    if (callback == null) {
                        return;
                    }
                    callback.onDataError(-1);
                    CLLog.e(TAG, "Selected time not in regions");
                    return;
                }
                for (RegionInfo regionInfo : regionList) {
                    // One clip request is made per region, each with the full start and end times
                    // and that region's cds URL. The first null result stops the loop with an
                    // error and no completion.
                    TimelineClipResult clipResult = cdn.makeClipNew(type, did, start, end, audio, key, addPadding, regionInfo.getCds_url(), null);
                    if (clipResult == null) {
                        if (callback != null) {
                            callback.onDataError(-1);
                        }
                        CLLog.e(TAG, "result is null");
                        return;
                    }
                    if (callback != null) {
                        callback.onDataChanged(clipResult);
                    }
                }

                if (callback != null) {
                    callback.onDataComplete(start, end);
                }
            }
        });
    }

    @Override
    public void renameFile(final String did, final String fileId, final String newName, final String cdsUrl, final CLCallback<CloudRequestResult> cloudRequestCallback) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The caller supplies the server URL directly, so no region lookup is done. An
                // empty URL yields a synthetic code -1 "get region failed" response instead of a
                // request.
                if (!TextUtils.isEmpty(cdsUrl)) {
                    cdn.renameFileNew(fileId, newName, cdsUrl, cloudRequestCallback);
                    return;
                }
                if (cloudRequestCallback != null) {
                    CloudRequestResult info = new CloudFileInfo();
                    info.setCode(-1);
                    info.setError("get region failed");
                    info.setDescription("get region failed");
                    cloudRequestCallback.onResponse(info);
                }
            }
        });
    }

    @Override
    public void getFileInfo(final String did, final String fileName, final String clipId, final long groupFlag, final boolean appFlag, final String extId, final CLCallback<CloudFileInfo> cloudRequestCallback) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // extId is matched against each cached region's name or cds URL,
                // case-insensitively. With no match, the same synthetic code -1 failure is
                // delivered if a callback exists.
                RegionInfo regionInfo = findRegion(did, extId, false);
                if (regionInfo != null) {
                    cdn.getFileInfoNew(fileName, clipId, groupFlag, appFlag, regionInfo.getCds_url(), cloudRequestCallback);
                } else if (cloudRequestCallback != null) {
                    CloudFileInfo info = new CloudFileInfo();
                    info.setCode(-1);
                    info.setError("get region failed");
                    info.setDescription("get region failed");
                    cloudRequestCallback.onResponse(info);
                }
            }
        });
    }

    @Override
    public void deleteFile(final String did, final String fileName, final long groupFlag, final String region, final CLCallback<CloudRequestResult> cloudRequestCallback) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Same lookup as getFileInfo, with region as the name or URL to match. The delete
                // is sent only to the matched region's server.
                RegionInfo regionInfo = findRegion(did, region, false);
                if (regionInfo != null) {
                    cdn.deleteFileNew(fileName, groupFlag, regionInfo.getCds_url(), cloudRequestCallback);
                } else if (cloudRequestCallback != null) {
                    CloudFileInfo info = new CloudFileInfo();
                    info.setCode(-1);
                    info.setError("get region failed");
                    info.setDescription("get region failed");
                    cloudRequestCallback.onResponse(info);
                }
            }
        });
    }

    @Override
    public void deleteTimelineSection(final String did, final String tag, final boolean appendTime, final long clipFlag, final long clipType, final CLCallback<CloudRequestResult> cloudRequestCallback) {
        // This result object is reused for every failure. It starts at code -1 and is switched to
        // 4097 only for the parameter check below.
        CloudRequestResult requestResult = new CloudRequestResult();
        requestResult.setCode(-1);
        // clipFlag and clipType serve as the start and end bounds of the time window. An empty or
        // reversed window, or a missing callback, is rejected on the calling thread before any
        // thread work.
        if (cloudRequestCallback == null || clipFlag >= clipType) {
            requestResult.setCode(4097);
            if (cloudRequestCallback != null) {
                cloudRequestCallback.onResponse(requestResult);
            }
            CLLog.e(TAG, "deleteTimelineSection, Params error");
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A window that no cached region covers is reported once, with code -1.
                List<RegionInfo> regionList = filterRegionsByTime(did, clipFlag, clipType);
                if (regionList == null || regionList.size() <= 0) {
                    cloudRequestCallback.onResponse(requestResult);
                    CLLog.e(TAG, "Selected time not in regions");
                    return;
                }
                for (RegionInfo regionInfo : regionList) {
                    // One delete is sent per covered region, so the callback can fire once per
                    // region. A null response reports code -1 and the loop still goes on to the
                    // next region.
                    CloudRequestResult cloudRequestResult = cdn.deleteTimelineSection(tag, did, appendTime, clipFlag, clipType, regionInfo.getCds_url(), null);
                    if(cloudRequestResult == null) {
                        cloudRequestCallback.onResponse(requestResult);
                        continue;
                    }
                    cloudRequestCallback.onResponse(cloudRequestResult);
                }
            }
        });
    }

    @Override
    public void deleteTimelineEvent(final String did, final String clipId, final String token, final String eventId, final long clipTime, final CLCallback<CloudRequestResult> cloudRequestCallback) {
        // Without a callback the method only logs and returns; the 4097 code set below is never
        // delivered.
        CloudRequestResult requestResult = new CloudRequestResult();
        requestResult.setCode(-1);
        if (cloudRequestCallback == null) {
            requestResult.setCode(4097);
            CLLog.e(TAG, "deleteTimelineEvent, Params error");
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A one-unit window, for example 1000 to 1001 for clipTime 1000, selects the
                // region that contains that exact instant.
                List<RegionInfo> regionList = filterRegionsByTime(did, clipTime, clipTime + 1);
                if (regionList == null || regionList.size() <= 0) {
                    cloudRequestCallback.onResponse(requestResult);
                    CLLog.e(TAG, "Selected time not in regions");
                    return;
                }
                for (RegionInfo regionInfo : regionList) {
                    CloudRequestResult cloudRequestResult = cdn.deleteTimelineEvent(clipId, did, token, eventId, clipTime, regionInfo.getCds_url(), null);
                    // Unlike deleteTimelineSection, a null response here reports code -1 and
                    // stops, so later regions get no delete.
                    if(cloudRequestResult == null) {
                        cloudRequestCallback.onResponse(requestResult);
                        return;
                    }
                    cloudRequestCallback.onResponse(cloudRequestResult);
                }
            }
        });
    }

    @Override
    public void deleteTimelineEvents(final String did, final List<EventInfo> eventInfos, final CLRegionCallback<CloudRequestResult> callback) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Null checks run on the worker thread, so invalid input is reported
                // asynchronously through onDataError(4097) followed by onDataComplete(-1, -1).
                if(callback == null) {
                    CLLog.w(TAG, "warning: callback is null, return!");
                    return;
                }
                if (eventInfos == null) {
                    CLLog.e(TAG, "error: eventInfos is null!");
                    callback.onDataError(4097);
                    callback.onDataComplete(-1, -1);
                    return;
                }
                if (eventInfos.size() == 0) {
                    CLLog.e(TAG, "error: eventInfos is empty!");
                    callback.onDataError(4097);
                    callback.onDataComplete(-1, -1);
                    return;
                }

                // A single event uses cdn's asynchronous form. Both the result and a completion
                // carrying that event's start and end times are delivered from cdn's callback.
                if (eventInfos.size() == 1) {
                    List<String> eventList = new ArrayList<>();
                    eventList.add(eventInfos.get(0).getEventId());
                    cdn.deleteTimelineEvents(eventInfos.get(0).getDownloadServer(), did, eventList, new CLCallback<CloudRequestResult>() {
                        @Override
                        public void onResponse(CloudRequestResult cloudRequestResult) {
                            callback.onDataChanged(cloudRequestResult);
                            callback.onDataComplete(eventInfos.get(0).getStartTime(), eventInfos.get(0).getEndTime());
                        }
                    });
                    return;
                }

                // Events are grouped by their download server so each server gets one batch
                // delete. For example, servers A, B, A give one request for events 0 and 2 to A,
                // then one for event 1 to B; index 2 is skipped because A is already done.
                String downloadServer = "";
                List<String> doneServers = new ArrayList<>();
                List<String> eventList = new ArrayList<>();
                for (int i = 0; i < eventInfos.size(); i++) {
                    eventList.clear();
                    // A new group starts only when the server differs from every server already
                    // handled, compared case-insensitively.
                    if (!containsServer(doneServers, eventInfos.get(i).getDownloadServer())) {
                        downloadServer = eventInfos.get(i).getDownloadServer();
                        doneServers.add(downloadServer);
                        eventList.add(eventInfos.get(i).getEventId());
                        for (int j = i + 1; j < eventInfos.size(); j++) {
                            // Later events join the batch by the same case-insensitive comparison
                            // that containsServer uses.
                            if (eventInfos.get(j).getDownloadServer().equalsIgnoreCase(downloadServer)) {
                                eventList.add(eventInfos.get(j).getEventId());
                            }
                        }
                        CloudRequestResult requestResult = cdn.deleteTimelineEvents(downloadServer, did, eventList, null);
                        // A null response is reported as error -1 but is still passed to
                        // onDataChanged, so the callback must accept null.
                        if (requestResult == null) {
                            callback.onDataError(-1);
                        }
                        callback.onDataChanged(requestResult);
                        // isContinue is checked after each server's batch; stopping completes with
                        // (-1, -1) and leaves the remaining servers untouched.
                        if (!callback.isContinue()) {
                            CLLog.w(TAG, "warning: break by user, exit!");
                            callback.onDataComplete(-1, -1);
                            return;
                        }
                    }
                }

                callback.onDataComplete(-1, -1);
            }
        });
    }

    /**
     * Linear, case-insensitive membership test over the servers already handled. A null server
     * never matches, so each event with a null server starts its own group.
     */
    private boolean containsServer(List<String> servers, String server) {
        for (String done : servers) {
            if (server != null && server.equalsIgnoreCase(done)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getRecentEvents(final String did, final String nextBy, final int size, final CLRegionCallback<GetRecentEventListResult> callback) {
        // Input errors are only logged; the callback is not told.
        if (TextUtils.isEmpty(did) || callback == null) {
            CLLog.e(TAG, "getRecentEvents, params is error");
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Uses every cached region rather than a time window, since recent events have no
                // time bounds here.
                List<RegionInfo> regionList = getCachedRegionList(did);
                if (regionList == null || regionList.size() <= 0) {
                    callback.onDataError(-1);
                    callback.onDataComplete(-1, -1);
                    CLLog.e(TAG, "getRecentEvents, Selected time not in regions");
                    return;
                }

                for (RegionInfo regionInfo : regionList) {
                    // Every region is queried. Each returned device list is tagged with that
                    // region's URL, and even a null result is passed to onDataChanged before the
                    // next region.
                    GetRecentEventListResult eventListResult = cdn.getRecentEventList(did, nextBy, size, regionInfo.getCds_url(), null);
                    if(eventListResult != null && eventListResult.getDevices() != null && eventListResult.getDevices().size() > 0) {
                        for(RecentDeviceList deviceList : eventListResult.getDevices()) {
                            deviceList.setDownloadServer(regionInfo.getCds_url());
                        }
                    }
                    callback.onDataChanged(eventListResult);
                }
                callback.onDataComplete(0, 0);
            }
        });
    }

    @Override
    public void getSectionSummary(final String did, final String tag, final CLRegionCallback<GetSectionSummaryResult> callback) {
        if (TextUtils.isEmpty(did) || callback == null) {
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<RegionInfo> regionList = getCachedRegionList(did);
                if (regionList == null || regionList.size() <= 0) {
                    callback.onDataError(-1);
                    callback.onDataComplete(-1, -1);
                    CLLog.e(TAG, "getSectionSummary, Selected time not in regions");
                    return;
                }

                // Regions that share a cds URL collapse to one map entry, so each server is
                // queried once. Three regions where two share a URL give two requests, in HashMap
                // key order rather than list order.
                Map<String, RegionInfo> cdsUrlMap = new HashMap<>();
                for (RegionInfo regionInfo : regionList) {
                    if (cdsUrlMap.get(regionInfo.getCds_url()) == null) {
                        cdsUrlMap.put(regionInfo.getCds_url(), regionInfo);
                    }
                }
                Set<String> cdsMapKeys = cdsUrlMap.keySet();
                for (String url : cdsMapKeys) {
                    // Each server's summary, null included, goes straight to onDataChanged;
                    // completion is always (0, 0).
                    GetSectionSummaryResult result = cdn.getSectionSummary(url, did, tag, null);
                    callback.onDataChanged(result);
                }

                callback.onDataComplete(0, 0);
            }
        });
    }

    @Override
    public void getEventSummary(final String did, final int date, final CLRegionCallback<GetEventSummaryResult> callback) {
        if (TextUtils.isEmpty(did) || callback == null) {
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<RegionInfo> regionList = getCachedRegionList(did);
                if (regionList == null || regionList.size() <= 0) {
                    callback.onDataError(-1);
                    callback.onDataComplete(-1, -1);
                    CLLog.e(TAG, "Selected time not in regions");
                    return;
                }

                // Same per-server deduplication as getSectionSummary, here for the date-based
                // event summary.
                Map<String, RegionInfo> cdsUrlMap = new HashMap<>();
                for (RegionInfo regionInfo : regionList) {
                    if (cdsUrlMap.get(regionInfo.getCds_url()) == null) {
                        cdsUrlMap.put(regionInfo.getCds_url(), regionInfo);
                    }
                }
                Set<String> cdsMapKeys = cdsUrlMap.keySet();
                for (String url : cdsMapKeys) {
                    GetEventSummaryResult result = cdn.getEventSummary(url, did, date, null);
                    callback.onDataChanged(result);
                }

                callback.onDataComplete(0, 0);
            }
        });
    }

    /**
     * These URL builders run synchronously on the caller's thread and do no region lookup; each
     * returns cdn's URL as is.
     */
    @Override
    public String getThumbnailUrl(String did, String fileName, String token) {
        return cdn.getThumbnailUrl(did, fileName, token);
    }

    @Override
    public void getEventThumnailUrl(String clid, String eventId, long timestamp, CLCallback<String> callback) {
        // Builds the thumbnail URL from clid and eventId with CloudManager's current token,
        // delivering it synchronously on the caller's thread; a null callback would throw here.
        callback.onResponse(cdn.getThumbnailUrl(clid, eventId, CloudManager.getInstance().getToken()));
    }

    @Override
    public String getImageUrl(String did, String extId, String token) {
        return cdn.getPhotoUrl(did, extId, token);
    }

    @Override
    public String getRawUrl(String did, String fileName, String extId, String token) {
        // Play URLs come from cdn's V6 builder, using the file name, extId and caller token.
        return cdn.getPlayUrlV6(did, fileName, extId, token);
    }

    @Override
    public void getImageList(final String did, final int eventId, final long startTime, final long endTime, final CLRegionCallback<GetImageListResult> cloudRequestCallback) {
        // An empty device id is dropped silently, without calling the callback.
        if (TextUtils.isEmpty(did)) {
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<RegionInfo> regionInfos = filterRegionsByTime(did, startTime, endTime);
                if (regionInfos != null && regionInfos.size() > 0) {
                    if (regionInfos.size() == 0) {
                        if (cloudRequestCallback != null) {
                            cloudRequestCallback.onDataComplete(-1, -1);
                            CLLog.e(TAG, "getImageList, filterRegionMap list size is 0");
                        }
                        return;
                    }

                    GetImageListResult result = null;
                    for (RegionInfo info : regionInfos) {
                        result = cdn.getImageList(did, eventId, startTime, endTime, info.getCds_url(), null);
                        // doType drives the loop below: 0 delivers the page, 1 reports the
                        // server's error code, and 2 decides whether to fetch another page. A null
                        // result stays at 2 and so ends this region's loop at once.
                        int doType = 2;
                        if (result != null) {
                            // A non-null result with no callback ends the whole task, so later
                            // regions are not queried.
                            if (cloudRequestCallback == null) {
                                return;
                            } else if (result.getCode() == 0) {
                                doType = 0;
                            } else {
                                doType = 1;
                            }
                        }

                        boolean isDo = true;
                        while (isDo) {
                            switch (doType) {
                                case 0:
                                    // The delivered page has download URLs built from this
                                    // region's URL. The raw result is kept for paging decisions.
                                    cloudRequestCallback.onDataChanged(convertImageListResult(result, info.getCds_url()));
                                    doType = 2;
                                    break;
                                case 1:
                                    cloudRequestCallback.onDataError(result.getCode());
                                    doType = 2;
                                    break;
                                default:
                                    if (result != null && result.isHasMore()) {
                                        // while more pages remain, the next page is only requested once the caller continues
                                        if (cloudRequestCallback.isContinue()) {
                                            long currentTime = 0;
                                            List<GetImageListResult.ImageInfo> images = result.images;
                                            // A page that claims more data but has no images, or a
                                            // null first image, ends the task without
                                            // onDataComplete.
                                            if (images == null || images.size() == 0) {
                                                return;
                                            }
                                            GetImageListResult.ImageInfo imageInfo = images.get(0);
                                            if (imageInfo == null) {
                                                return;
                                            }
                                            // The first image's file time, parsed as a decimal
                                            // long, becomes the new end bound. For example, a
                                            // first image at 5000 makes the next request cover
                                            // startTime to 5000. A non-numeric value would throw
                                            // and end the task.
                                            currentTime = Long.valueOf(imageInfo.getFileTime());
                                            result = cdn.getImageList(did, eventId, startTime, currentTime, info.getCds_url(), null);
                                            doType = 2;
                                            if (result != null) {
                                                if (result.getCode() == 0) {
                                                    doType = 0;
                                                } else {
                                                    doType = 1;
                                                }
                                            }
                                        } else {
                                            isDo = false;
                                        }
                                    } else {
                                        isDo = false;
                                    }
                                    break;
                            }
                        }
                    }

                    // Reached after every region has paged out; completion here is always (0, 0).
                    if (cloudRequestCallback != null) {
                        cloudRequestCallback.onDataComplete(0, 0);
                    }
                    return;
                }

                // Reached only when no region covers the window, or the region list is missing.
                if (cloudRequestCallback != null) {
                    cloudRequestCallback.onDataError(-1);
                    cloudRequestCallback.onDataComplete(-1, -1);
                }
                CLLog.e(TAG, "getImageList, Selected time not in regions or region list is null");
            }
        });
    }

    @Override
    public void getClipStorage(String did, final CLCallback<ClipStorageResult> callback) {
        // Runs on whatever thread cdn uses for its callback, not on ThreadManager. The used-time
        // model is converted to ClipStorageResult, and a null response is passed on as null.
        cdn.getClipStorageNew(did, new CLCallback<ClipStorageUsedTime>() {
            @Override
            public void onResponse(ClipStorageUsedTime clipStorageUsedTime) {
                if (clipStorageUsedTime != null) {
                    if (callback != null) {
                        ClipStorageResult clipStorageResult = clipStorageUsedTime.toClipStorageResult();
                        callback.onResponse(clipStorageResult);
                    }
                } else if (callback != null) {
                    callback.onResponse(null);
                }
            }
        });
    }

    @Override
    public void getFileList(final String did, final long nextBy, final int size, final CLRegionCallback<GetClipFileListResult> cloudRequestCallback) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The file list is fetched without any region lookup, using the caller's nextBy as
                // the first cursor.
                GetClipFileListResult listResult = cdn.getFileListNew(did, nextBy, size, null);
                if (cloudRequestCallback != null) {
                    if (listResult != null && listResult.getCode() == 0) {
                        cloudRequestCallback.onDataChanged(listResult);
                    } else {
                        // A failed or null page is still handed to onDataChanged before the error,
                        // so the callback must accept null. Failure then completes with (-1, -1).
                        cloudRequestCallback.onDataChanged(listResult);
                        cloudRequestCallback.onDataError(-1);
                        cloudRequestCallback.onDataComplete(-1, -1);
                        return;
                    }

                    // More pages are fetched only while the data reports has_more. Each next
                    // cursor is the previous page's last_clip_time.
                    boolean next = listResult.getData() != null && listResult.getData().isHas_more();
                    while (next) {
                        if (!cloudRequestCallback.isContinue()) {
                            break;
                        }
                        listResult = cdn.getFileListNew(did, listResult.getData().getLast_clip_time(), size, null);
                        if (listResult != null && listResult.getCode() == 0) {
                            cloudRequestCallback.onDataChanged(listResult);
                            next = listResult.getData() != null && listResult.getData().isHas_more();
                        } else {
                            cloudRequestCallback.onDataChanged(listResult);
                            cloudRequestCallback.onDataError(-1);
                            cloudRequestCallback.onDataComplete(-1, -1);
                            return;
                        }
                    }
                    // A normal finish also completes with (-1, -1), the same values as the failure
                    // paths, so callers must tell them apart by onDataError.
                    cloudRequestCallback.onDataComplete(-1, -1);
                }
            }
        });
    }

    /**
     * These album operations forward to cdn with the caller's callback; no region lookup happens
     * in this class.
     */
    @Override
    public void deleteAlbum(String did, String albumId, long nextBy, long size, CLCallback<CloudRequestResult> cloudRequestCallback) {
        cdn.deleteAlbum(did, albumId, nextBy, size, cloudRequestCallback);
    }

    @Override
    public void deleteAlbumPicList(String did, String albumId, List<String> clipIds, String fileId, String groupFlag, CLCallback<CloudRequestResult> cloudRequestCallback) {
        cdn.deleteAlbumPicList(did, albumId, clipIds, fileId, groupFlag, cloudRequestCallback);
    }

    @Override
    public void getAlbumList(final String did, final long startTime, final long endTime, final CLRegionCallback<GetAlbumListResult> cloudRequestCallback) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The time window only decides which regions are asked. The album request itself
                // carries no times, just the region URL and device id.
                List<RegionInfo> regionList = filterRegionsByTime(did, startTime, endTime);
                if (regionList == null || regionList.size() <= 0) {
                    if(cloudRequestCallback == null) {
                        return;
                    }
                    cloudRequestCallback.onDataError(-1);
                    CLLog.e(TAG, "Selected time not in regions");
                    return;
                }
                for (RegionInfo regionInfo : regionList) {
                    GetAlbumListResult albumListResult = cdn.getAlbumList(regionInfo.getCds_url(), did, null);
                    // The first null album list reports error -1 and stops without onDataComplete;
                    // earlier regions' lists have already been delivered.
                    if(albumListResult == null) {
                        if(cloudRequestCallback != null) {
                            cloudRequestCallback.onDataError(-1);
                        }
                        CLLog.e(TAG, "result is null");
                        return;
                    }
                    if(cloudRequestCallback != null) {
                        cloudRequestCallback.onDataChanged(albumListResult);
                    }
                }
                // Completion reports the requested window after every region has answered.
                if(cloudRequestCallback != null) {
                    cloudRequestCallback.onDataComplete(startTime, endTime);
                }
            }
        });
    }

    @Override
    public void collectAlbum(String did, String albumId, long nextBy, long size, CLCallback<CollectAlbumResult> cloudRequestCallback) {
        cdn.collectAlbum(did, albumId, nextBy, size, cloudRequestCallback);
    }

    @Override
    public void getAlbumPicList(String did, String albumId, long nextBy, long size, CLCallback<GetAlbumPicListResult> cloudRequestCallback) {
        cdn.getAlbumPicList(did, albumId, nextBy, size, cloudRequestCallback);
    }

    @Override
    public void renameAlbumPic(String did, String albumId, String imageId, String newName, CLCallback<CloudRequestResult> cloudRequestCallback) {
        cdn.renameAlbumPic(did, albumId, imageId, newName, cloudRequestCallback);
    }

    @Override
    public void checkNewAlbum(CLCallback<CheckNewAlbumResult> cloudRequestCallback) {
        cdn.checkNewAlbum(cloudRequestCallback);
    }

    /**
     * Returns the first cached region whose name or cds URL equals url, ignoring case. Empty
     * inputs, a missing region list or no match give null. Fetching the list can block on the
     * network.
     */
    private RegionInfo findRegion(String did, String url, boolean allowCompatExact) {
        if (TextUtils.isEmpty(did) || TextUtils.isEmpty(url)) {
            CLLog.e(TAG, "abbreviation is null");
            return null;
        }

        List<RegionInfo> regionInfos = getCachedRegionList(did);
        if (regionInfos == null || regionInfos.isEmpty()) {
            CLLog.d(TAG, "getSelectRegionList, region list is null");
            return null;
        }

        for (RegionInfo info : regionInfos) {
            if (url.equalsIgnoreCase(info.getRegion())
                    || url.equalsIgnoreCase(info.getCds_url())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Synchronized on this instance. A cached non-empty list is returned as the stored object
     * itself. Otherwise a blocking server call with an empty country fills the cache. Only
     * non-empty lists are stored, so an empty answer is asked for again on the next call but is
     * still returned this time.
     */
    private synchronized List<RegionInfo> getCachedRegionList(String did) {
        if (TextUtils.isEmpty(did)) {
            CLLog.d(TAG, "getRegionListSync device is:" + did);
            return null;
        }

        List<RegionInfo> regionList = null;
        boolean contains = (regionCache != null && regionCache.containsKey(did));
        boolean isEmpty = true;
        if (contains) {
            regionList = regionCache.get(did);
            isEmpty = (regionList == null || regionList.isEmpty());
        }
        // The region dump is built only for the log line; an empty or missing entry logs an empty
        // string.
        String log = isEmpty ? "" : regionsToString(regionList);
        CLLog.d(TAG, String.format("getRegionListSync from cache:%s,contained:%s,isEmpty:%s,regionList:%s"
                , did, contains, isEmpty, log));
        if (isEmpty) {
            TimelineRegionResult response = cdn.getRegionList(did, "", null);
            if (response != null && response.getData() != null) {
                regionList = response.getData().getRegionList();
                if (regionList != null && !regionList.isEmpty()) {
                    regionCache.put(did, regionList);
                }
                log = regionsToString(regionList);
            }
            CLLog.d(TAG, String.format("getRegionListSync from server:%s,isEmpty:%s,regionList:%s"
                    , did, (response == null || response.getData() == null), log));
        }
        return regionList;
    }

    /**
     * Concatenates each region's toString with no separator, for logging only; a null list gives
     * null.
     */
    private String regionsToString(List<RegionInfo> regionInfos) {
        if (regionInfos == null) return null;
        StringBuilder  builder = new StringBuilder();
        for (RegionInfo info : regionInfos) {
            builder.append(info.toString());
        }
        return builder.toString();
    }

    /**
     * Turns a time range into per-region windows. A range where start is not before end is
     * rejected, unless end is -1, which means open-ended.
     */
    private synchronized List<RegionInfo> filterRegionsByTime(String did, long start, long end) {
        if (start >= end && end != -1) {
            CLLog.e(TAG, String.format("getSelectRegionList, input start end time illegal, start=[%s], end=[%s]",
                    start, end));
            return null;
        }

        List<RegionInfo> regionInfos = getCachedRegionList(did);
        if (regionInfos == null || regionInfos.isEmpty()) {
            CLLog.e(TAG, "getSelectRegionList, region list is null");
            return null;
        }

        List<RegionInfo> list = new ArrayList<>();
        // An open end or a single cached region returns the first cached region object unchanged,
        // with no clipping to the range.
        if (end == -1 || regionInfos.size() == 1) {
            list.add(regionInfos.get(0));
            CLLog.d(TAG, String.format("getSelectRegionList, only one region = [%s], end = %s",
                    regionInfos.get(0).toString(), end));
            return list;
        }

        // Start is raised to the last region's start time, the earliest bound this code accepts,
        // and end is lowered to the current time.
        if (start < regionInfos.get(regionInfos.size() - 1).getStart_time()) {
            start = regionInfos.get(regionInfos.size() - 1).getStart_time();
        }

        if (end > System.currentTimeMillis()) {
            end = System.currentTimeMillis();
        }

        // Scanning from the front, idx is the first region whose window, start exclusive and end
        // inclusive, holds end. A region end_time of 0 counts as still open up to now.
        int idx = -2;
        for (int i = 0; i < regionInfos.size(); i++) {
            RegionInfo regionInfo = regionInfos.get(i);
            long regionEndTime = regionInfo.getEnd_time();
            if (regionEndTime == 0) {
                regionEndTime = System.currentTimeMillis();
            }
            if (end > regionInfo.getStart_time() && end <= regionEndTime) {
                idx = i;
                break;
            }
        }

        // Scanning from the back, idxS is the last-listed region whose window, start inclusive and
        // end exclusive, holds start. Either index left negative means no region covers that side,
        // and null is returned.
        int idxS = -1;
        for (int i = regionInfos.size() - 1; i >= 0; i--) {
            RegionInfo regionInfo = regionInfos.get(i);
            long regionEndTime = regionInfo.getEnd_time();
            if (regionEndTime == 0) {
                regionEndTime = System.currentTimeMillis();
            }
            if (start >= regionInfo.getStart_time() && start < regionEndTime) {
                idxS = i;
                break;
            }
        }
        if((idxS < 0) || (idx < 0)) {
            return null;
        }

        // When both ends fall in one region, a new RegionInfo carries that region's name, URL and
        // traffic package with the clipped start and end.
        if (idxS == idx) {
            String cdsUrl = regionInfos.get(idx).getCds_url();
            String region = regionInfos.get(idx).getRegion();
            String trafficPackage = regionInfos.get(idx).getTraffic_package();
            RegionInfo regionInfo = new RegionInfo(region, cdsUrl, trafficPackage, start, end);
            list.add(regionInfo);
        } else if (idxS > idx) {
            for (int i = idx; i <= idxS; i++) {
                RegionInfo regionInfo = null;
                if (i == idxS) {
                    long etime = regionInfos.get(i).getEnd_time();
                    String cdsUrl = regionInfos.get(i).getCds_url();
                    String region = regionInfos.get(i).getRegion();
                    String trafficPackage = regionInfos.get(i).getTraffic_package();
                    regionInfo = new RegionInfo(region, cdsUrl, trafficPackage, start, etime);
                } else if (i == idx) {
                    long stime = regionInfos.get(i).getStart_time();
                    String cdsUrl = regionInfos.get(i).getCds_url();
                    String region = regionInfos.get(i).getRegion();
                    String trafficPackage = regionInfos.get(i).getTraffic_package();
                    regionInfo = new RegionInfo(region, cdsUrl, trafficPackage, stime, end);
                } else {
                    long stime = regionInfos.get(i).getStart_time();
                    long etime = regionInfos.get(i).getEnd_time();
                    String cdsUrl = regionInfos.get(i).getCds_url();
                    String region = regionInfos.get(i).getRegion();
                    String trafficPackage = regionInfos.get(i).getTraffic_package();
                    regionInfo = new RegionInfo(region, cdsUrl, trafficPackage,stime, etime);
                }
                list.add(regionInfo);
            }
        }

        return list;
    }

    /**
     * Rebuilds an image page with a download URL for each image. A null input returns null.
     * Top-level fields, including the download server, are copied from the result. The
     * downloadServer parameter only feeds the URLs. When there are no images, the images field is
     * left unset.
     */
    private GetImageListResult convertImageListResult(GetImageListResult result, String downloadServer) {
        GetImageListResult listResult = null;
        if (result != null) {
            listResult = new GetImageListResult();
        } else {
            return null;
        }

        listResult.setCode(result.getCode());
        listResult.setError(result.getError());
        listResult.setDescription(result.getDescription());
        listResult.setDeviceId(result.getDeviceId());
        listResult.setHasMore(result.isHasMore());
        listResult.setPageSize(result.getPageSize());
        listResult.setDownloadServer(result.getDownloadServer());

        List<GetImageListResult.ImageInfo> imageInfos = result.getImages();
        List<GetImageListResult.ImageInfo> list = new ArrayList<>();
        if (imageInfos != null && imageInfos.size() > 0) {
            for (GetImageListResult.ImageInfo image : imageInfos) {
                GetImageListResult.ImageInfo imageInfo = new GetImageListResult.ImageInfo();
                // The product key and secret are read from mConfig for each image and passed with
                // the device id, server and image id to FormatUtil to sign the download URL;
                // mConfig must be non-null.
                String appId = (String) mConfig.getValue("product_key");
                String appSecret = (String) mConfig.getValue("product_secret");
                String downloadUrl = FormatUtil.getDownloadPhotoUrl(appId, appSecret, result.getDeviceId(), downloadServer, image.getId());
                imageInfo.setDownloadUrl(downloadUrl);
                imageInfo.setFileTime(image.getFileTime());
                imageInfo.setId(image.getId());
                imageInfo.setName(image.getName());
                list.add(imageInfo);
            }
            listResult.setImages(list);
        }

        return listResult;
    }

    /**
     * Static, so it drops cached regions for every instance and for CloudManager's shared
     * reference. The next lookup for any device goes back to the server.
     */
    public static void clearRegionCache() {
        regionCache.clear();
    }
}
