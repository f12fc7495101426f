package com.v2.clsdk.model;

/**
 * Statistics event of a PTZ command.
 */
public class CLGPPTZMessage extends CLGPBaseMessage {
}
