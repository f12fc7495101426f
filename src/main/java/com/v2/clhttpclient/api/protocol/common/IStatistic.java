/*
 * Declares log upload to the ELK service: sendLog returns its SendLogResult directly, while
 * getLogInfo delivers an ELKRequestResult that wraps a GetLogInfoResult through the callback.
 */
package com.v2.clhttpclient.api.protocol.common;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.ELKRequestResult;
import com.v2.clhttpclient.api.model.GetLogInfoResult;
import com.v2.clsdk.elk.statistic.model.SendLogResult;

import java.io.File;

/**
 * 日志上传相关
 */
public interface IStatistic extends IBaseConfig {
    /**
     * 发送日志文件
     * @param action      ELK操作指令
     * @param token       ELK日志参数
     * @param zipFilename 日志文件
     * @return
     */
    SendLogResult sendLog(int action, String token, File zipFilename);

    void getLogInfo(CLCallback<ELKRequestResult<GetLogInfoResult>> callback);
}
