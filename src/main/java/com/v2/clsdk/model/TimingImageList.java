/*
 * Holds one page of timed images from the server: a result code, error and description, the device
 * id, a download server, a page size, a flag for whether more remain, and the ImageInfo entries.
 * The fields have package access, so code in this package can fill them without the setters;
 * nothing is checked or converted on the way in.
 */
package com.v2.clsdk.model;

import java.util.List;
import java.util.Locale;

public class TimingImageList {
    int code;
    String error;
    String description;
    String deviceId;
    String downloadServer;
    long pageSize;
    boolean hasMore;
    List<ImageInfo> images;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDownloadServer() {
        return downloadServer;
    }

    public String getError() {
        return error;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public long getPageSize() {
        return pageSize;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDownloadServer(String downloadServer) {
        this.downloadServer = downloadServer;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        // The fixed locale keeps %d output the same on every device; a null list prints as null,
        // and downloadServer is left out.
        return String.format(Locale.CHINA, "[code=%d, error=%s, descripton=%s, deviceId=%s, pageSize=%d, hasMore=%b, images=%s]",
                code, error, description, deviceId, pageSize, hasMore, images == null ? null : images.toString());
    }

    /**
     * One image entry whose four values are kept as strings; fileTime is not parsed.
     */
    public static class ImageInfo {
        String id;
        String name;
        String fileTime;
        String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getFileTime() {
            return fileTime;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setFileTime(String fileTime) {
            this.fileTime = fileTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {

            // Uses the default locale, which only %s placeholders make harmless.
            return String.format("[id=%s, name=%s, fileTime=%s, downloadUrl=%s]", id, name, fileTime, downloadUrl);
        }
    }
}
