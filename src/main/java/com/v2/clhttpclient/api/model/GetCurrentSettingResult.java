package com.v2.clhttpclient.api.model;

/**
 * A camera's current settings: content is the settings XML.
 */
public class GetCurrentSettingResult extends EsdRequestResult {
    private String content;

    public String getContent() {
        return content;
    }
}
