package com.v2.clhttpclient.api.model;

/**
 * One page of saved clips.
 */
public class GetClipFileListResult extends CloudRequestResult {
    private GetClipFileList data;

    public GetClipFileList getData() {
        return data;
    }
}
