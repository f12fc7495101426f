/*
 * Declares the device data operations a cloud client must offer, on top of IBaseConfig: building
 * image, thumbnail and raw URLs, and listing, renaming, deleting, summarizing and clipping albums,
 * files, events and timeline sections. The three URL builders return strings at once. Apart from
 * getRegionList and setDeviceDataParams, every other operation returns void and reports through
 * either a plain CLCallback or a CLRegionCallback. Several album and batch operations declare the
 * checked NoSuchMethodException, so every caller of those must catch or rethrow it.
 */
package com.v2.cldevicedata.protocol;

import com.v2.cldevicedata.CLRegionCallback;
import com.v2.cldevicedata.CLXTimeSection;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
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

import java.util.List;

public interface IDeviceData extends IBaseConfig{

    /**
     * Returns the URL synchronously. The token comes first here but second in getImageUrl and
     * getThumbnailUrl, so callers must follow each signature's own argument order.
     */
    String getRawUrl(String token, String clid, String recordType,String id);

    String getImageUrl(String id, String token, String serverUrl);

    String getThumbnailUrl(String id, String token, String serverUrl);

    void getImageList(String token, int num, long startTime, long timeStamp, CLRegionCallback<GetImageListResult> callback);

    /**
     * Unlike the other album calls it takes no token or id, only a callback, and it still declares
     * NoSuchMethodException.
     */
    void checkNewAlbum(CLCallback<CheckNewAlbumResult> callback) throws NoSuchMethodException;

    void getAlbumList(String token, long startTime, long endTime, CLRegionCallback<GetAlbumListResult> callback) throws NoSuchMethodException;

    void getAlbumPicList(String token, String id, long startTime, long endTime, CLCallback<GetAlbumPicListResult> callback) throws NoSuchMethodException;

    void collectAlbum(String id,String type,long startTime, long endTime, CLCallback<CollectAlbumResult> callback) throws NoSuchMethodException;

    void renameAlbumPic(String clid ,String owner,String oldName, String newName, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException;

    /**
     * Differs from renameAlbumPic in argument order, since clid comes last here and first there,
     * and this form declares no checked exception.
     */
    void renameFile(String fileId,String oldName, String newName, String clid, CLCallback<CloudRequestResult> callback);

    void deleteFile(String fileId, String fileName, long fileSize,String clid, CLCallback<CloudRequestResult> callback);

    void deleteAlbum(String fileId,String type, long startTime, long endTime, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException;

    /**
     * Takes a whole list of file names for one owner and type in a single call, together with a
     * url string.
     */
    void deleteAlbumPicList(String type,String ownerId,List<String> fileNames,String fileId,String url,CLCallback<CloudRequestResult> callback) throws NoSuchMethodException ;

    /**
     * Delivers the thumbnail location as a plain String through the callback, rather than
     * returning it like the URL builders above.
     */
    void getEventThumnailUrl(String clid, String eventId, long timestamp, CLCallback<String> callback);

    void getFileList(String token, long startTime, int maxEventCount, CLRegionCallback<GetClipFileListResult> callback);

    void getClipStorage(String clid, CLCallback<ClipStorageResult> callback);

    /**
     * Batch form of deleteTimelineEvent. It takes a list of EventInfo and reports through a
     * CLRegionCallback, whereas the single-event form takes an id, type and time and uses a plain
     * CLCallback.
     */
    void deleteTimelineEvents(String clid, List<EventInfo> lst, CLRegionCallback<CloudRequestResult> callback) throws NoSuchMethodException;

    void deleteTimelineEvent(String clid, String token,String eventId, String type,long time, CLCallback<CloudRequestResult> callback);

    void deleteTimelineSection(String clid, String xtoken,boolean isImage,long startTime, long endTime, CLCallback<CloudRequestResult> callback);

    void getRecentEvents(String clid,String eventType,int eventCount, CLRegionCallback<GetRecentEventListResult> callback);

    void getFileInfo(String token, String hash, String deviceuuid, long appID, boolean isPublic, String shortToken, CLCallback<CloudFileInfo> callback);

    void getEventSummary(String clid, int type, CLRegionCallback<GetEventSummaryResult> callback);

    void getTimelineEventList(int xtren, boolean type, String xtoken, CLXTimeSection xtime, int subType, long startTime, boolean isReverse, String deviceuuid, CLRegionCallback<GetTimelineDataListResult> callback);

    void getTimelineSectionList(int interval, String token, CLXTimeSection xtime, long ts, int num, CLRegionCallback<GetTimelineDataListResult> callback);

    void getSectionSummary(String clid, String xtoken, CLRegionCallback<GetSectionSummaryResult> callback);

    /**
     * Unlike the other callback methods it also returns a TimelineRegionResult, so a caller can
     * get a result both from the return value and from the callback.
     */
    TimelineRegionResult getRegionList(String clid, String xtoken, CLCallback<TimelineRegionResult> callback);

    void makeClip(int xtime, String token, long xtoken, long time, boolean type, String id, boolean name, CLRegionCallback<TimelineClipResult> callback);

    /**
     * Synchronous name and value setter that reports its outcome as a boolean rather than through
     * a callback.
     */
    boolean setDeviceDataParams(String name, String data);
}
