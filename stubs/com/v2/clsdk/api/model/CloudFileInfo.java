// Stand-in for the camera cloud's file record as the SDK's clip model reads it.
package com.v2.clsdk.api.model;

public class CloudFileInfo {
    public String fileId;
    public String fileName;
    public int fileType;
    public String uploadStatus;
    public long size;
    public String downloadServer;
    public long createTime;
    public String duration;
    public int version;
}
