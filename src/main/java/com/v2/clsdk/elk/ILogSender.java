package com.v2.clsdk.elk;

/** Sends one encoded log record; returns the channel's result code. */
public interface ILogSender {
    int sendLog(byte[] data);
}
