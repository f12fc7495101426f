package com.v2.clsdk.elk.statistic;

import com.v2.clsdk.elk.statistic.model.SendLogResult;

import java.io.File;

/** Uploads a log file to the log server. */
public interface IELKLogSender {
    SendLogResult sendLog(int logType, String logName, File logFile);
}
