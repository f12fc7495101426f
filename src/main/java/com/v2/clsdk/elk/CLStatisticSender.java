/*
 * Combines the protobuf sender role with the ELK info-getter and sender roles, so one object can
 * be passed to CLStatistic.init.
 */
package com.v2.clsdk.elk;

import com.v2.clsdk.elk.statistic.IELKLogInfoGetter;
import com.v2.clsdk.elk.statistic.IELKLogSender;

public interface CLStatisticSender extends ILogSender, IELKLogInfoGetter, IELKLogSender {
}
