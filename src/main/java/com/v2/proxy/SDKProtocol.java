/*
 * The combined type that the proxy returned by initSDK is cast to.
 */
package com.v2.proxy;

public interface SDKProtocol extends IBaseApiV3, SDKProtocolBase {
}
