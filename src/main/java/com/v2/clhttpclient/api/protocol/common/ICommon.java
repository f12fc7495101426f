package com.v2.clhttpclient.api.protocol.common;

import com.v2.clhttpclient.api.interfaces.IBaseConfig;

/**
 * 通用接口的集合
 */
public interface ICommon extends IBaseConfig,IGateWay,IInfo,IStatistic,IUpdate{


}
