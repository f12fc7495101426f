/*
 * Holds one page of a camera's cloud images together with its paging state: hasMore tells whether
 * another page follows and pageSize gives the page's size. Unlike most results in this package,
 * every field has a setter, so the object can be filled or changed in code as well as read.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * One page of a camera's cloud images.
 */
public class GetImageListResult extends CloudRequestResult {
    private String deviceId;
    private boolean hasMore;
    private int pageSize;
    /**
     * Server address for the page as a whole; each ImageInfo holds only its own per-image values.
     */
    private String downloadServer;
    public List<ImageInfo> images;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getDownloadServer() {
        return downloadServer;
    }

    public void setDownloadServer(String downloadServer) {
        this.downloadServer = downloadServer;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    /**
     * Stores the given list reference as is; no copy is made.
     */
    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    /**
     * One image; fileTime is kept as text, so any time arithmetic needs parsing first.
     */
    public static class ImageInfo {
        private String id;
        private String fileTime;
        private String name;
        private String downloadUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFileTime() {
            return fileTime;
        }

        public void setFileTime(String fileTime) {
            this.fileTime = fileTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
