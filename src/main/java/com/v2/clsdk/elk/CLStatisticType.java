package com.v2.clsdk.elk;

/** Which statistics channel a log goes to. */
public enum CLStatisticType {
    ELK, PROTOBUF
}
