/*
 * Describes a cloud video file and builds its download, playing and thumbnail URLs from
 * downloadServer and the session token current at call time. Both parse methods return null unless
 * fileType is 100 and the upload status is 1, so every parsed instance meets both; the public
 * constructor checks neither. The playing and download URLs are identical, and only the download
 * form carries the file version.
 */
package com.v2.clsdk.model;

import com.v2.clhttpclient.CloudManager;
import com.v2.clsdk.api.model.CloudFileInfo;
import com.v2.clsdk.CLSDK;

import org.json.JSONObject;

public class VideoClipInfo {
    private String fileId;
    private String fileName;
    private int fileType;
    private int uploadStatus;
    private long size;
    private String downloadServer;
    private long createTime;
    private String duration;
    private int version;

    /**
     * Used by both parse methods, which fill the fields directly.
     */
    public VideoClipInfo() {

    }

    /**
     * Leaves uploadStatus at 0.
     */
    public VideoClipInfo(
            String fileid,
            String filename,
            int type,
            long size,
            String downloadserver,
            long createTime,
            String duration,
            int version) {
        this.fileId = fileid;
        this.fileName = filename;
        this.fileType = type;
        this.size = size;
        this.downloadServer = downloadserver;
        this.createTime = createTime;
        this.duration = duration;
        this.version = version;
    }


    /**
     * Builds the download or thumbnail URL of this file; download URLs also carry the file version.
     */
    private String getUrl(String token, boolean isDownload) {
        // With server S, file F and version 3, a download gives
        // "S/core/v1/file/download?client_id=…&token=…&fileId=F&version=3"; a thumbnail uses the
        // same form without the version.
        String url = String.format("%s/core/v1/file/%s?client_id=%s&token=%s&fileId=%s%s",
                downloadServer, isDownload ? "download" : "thumbnail", CLSDK.getClientId(), token, fileId, isDownload ? "&version=" + version : "");
        return url;
    }

    /**
     * Returns null for a null input, a fileType other than 100, or an upload status string other
     * than "1".
     */
    public static VideoClipInfo parse(CloudFileInfo cloudFileInfo) {
        VideoClipInfo info = null;
        if (cloudFileInfo == null) {
            return null;
        }

        if (cloudFileInfo.fileType != 100) {
            return null;
        }

        if (!cloudFileInfo.uploadStatus.equalsIgnoreCase("1")) {
            return null;
        }

        info = new VideoClipInfo();
        info.fileName = cloudFileInfo.fileName;
        info.fileId = cloudFileInfo.fileId;
        info.fileType = cloudFileInfo.fileType;
        try {
            // Only "1" passes the check above, so this always parses to 1.
            info.uploadStatus = Integer.parseInt(cloudFileInfo.uploadStatus);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        info.size = cloudFileInfo.size;
        info.downloadServer = cloudFileInfo.downloadServer;
        info.createTime = cloudFileInfo.createTime;
        info.duration = cloudFileInfo.duration;
        info.version = cloudFileInfo.version;
        return info;
    }

    /**
     * Missing keys give 0 or an empty string through the opt getters, so a record without fileType
     * or uploadStatus ends up as null by the checks below.
     */
    public static VideoClipInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        VideoClipInfo info = new VideoClipInfo();
        info.fileName = jsonObject.optString("fileName");
        info.fileId = jsonObject.optString("fileId");
        info.fileType = jsonObject.optInt("fileType");
        info.uploadStatus = jsonObject.optInt("uploadStatus");
        info.size = jsonObject.optLong("size");
        info.downloadServer = jsonObject.optString("downloadServer");
        info.createTime = jsonObject.optLong("createTime");
        info.duration = jsonObject.optString("duration");
        info.version = jsonObject.optInt("version");

        // The filter runs after the fields are filled, so a rejected record still costs a full
        // read.
        if (info.fileType != 100) {
            return null;
        }

        if (info.uploadStatus != 1) {
            return null;
        }

        return info;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Gives the same URL as getPlayingUrl: the download path with the version.
     */
    public String getDownloadUrl() {
        return getUrl(CloudManager.getInstance().getToken(), true);
    }

    public String getFileDuration() {
        return duration;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return size;
    }

    public int getFileVersion() {
        return version;
    }

    public String getPlayingUrl() {
        return getUrl(CloudManager.getInstance().getToken(), true);
    }

    /**
     * Thumbnail path, with no version parameter.
     */
    public String getThumbnailUrl() {
        return getUrl(CloudManager.getInstance().getToken(), false);
    }
}
