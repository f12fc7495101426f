package com.v2.clsdk.model;

/**
 * Statistics event of an API request.
 */
public class CLGPAPIReqMessage extends CLGPBaseMessage {
}
