package com.v2.clsdk.elk.statistic;

import com.v2.clsdk.elk.statistic.model.ELKRequestResult;
import com.v2.clsdk.elk.statistic.model.GetLogInfoResult;
import com.v2.clsdk.elk.CLStatisticCallback;

/** Asks the log server for its log settings. */
public interface IELKLogInfoGetter {
    void getLogInfo(CLStatisticCallback<ELKRequestResult<GetLogInfoResult>> callback);
}
