package com.v3.clsdk.model;

/**
 * The session router's settings, from which each session's settings are copied.
 */
public class RouterParam extends SessionParam {

    public String arcConfigFilePath;
    public String flowInfo;
}
