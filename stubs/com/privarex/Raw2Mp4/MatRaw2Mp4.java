// Stand-in for the vendor's native raw-stream-to-MP4 downloader. No native library is loaded, so
// it keeps its settings but start() fails.
package com.privarex.Raw2Mp4;

import java.util.Map;

public class MatRaw2Mp4 {
    public interface OnProgressListener {
    }

    private OnProgressListener listener;
    private String mp4Path;
    private float mp4FileLength;

    public void create(int logLevel, OnProgressListener listener) {
        this.listener = listener;
    }

    public void setMp4Path(String path) {
        mp4Path = path;
    }

    public void setMp4FileLength(float length) {
        mp4FileLength = length;
    }

    public void start(String url, Map<String, String> headers, long[] frameTypes) {
        throw new UnsupportedOperationException("no native MP4 converter");
    }

    public void stop() {
    }

    public void destroy() {
        listener = null;
    }
}
