// Stand-in for the camera vendor's HTTP request value: host, path, body, client headers, form
// parameters and an optional file to upload.
package com.v3.httpclient.http;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CLRequest {
    public final String host;
    public final String path;
    public final String body;
    public final String userAgent;
    public final String flowInfo;
    public final Map<String, String> params;
    public final String fileName;
    public final File file;
    public final String requestId;

    public CLRequest(String host, String path, String body, String userAgent, String flowInfo) {
        this(host, path, body, userAgent, flowInfo, null, null, null, null);
    }

    public CLRequest(String host, String path, String body, String userAgent, String flowInfo,
                     Map<String, String> params, String fileName, File file) {
        this(host, path, body, userAgent, flowInfo, params, fileName, file, null);
    }

    public CLRequest(String host, String path, String body, String userAgent, String flowInfo,
                     Map<String, String> params, String fileName, File file, String requestId) {
        this.host = host;
        this.path = path;
        this.body = body == null ? "" : body;
        this.userAgent = userAgent;
        this.flowInfo = flowInfo;
        this.params = params == null ? new HashMap<String, String>() : params;
        this.fileName = fileName;
        this.file = file;
        this.requestId = requestId;
    }
}
