package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * Users a camera is shared with.
 */
public class GetPrivateShareListResult extends EsdRequestResult {
    private List<ShareDeviceInfo> sharelist;

    public List<ShareDeviceInfo> getSharelist() {
        return sharelist;
    }
}
