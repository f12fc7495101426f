package com.v2.clhttpclient.api.model;

/**
 * File list answer.
 */
public class GetFileListParam {

    public static class OutParam {
    }
}
