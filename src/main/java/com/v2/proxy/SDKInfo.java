/*
 * Package-private contract for the SDK version, logon privileges and logon server details,
 * reachable outside the package through SDKProtocol.
 */
package com.v2.proxy;

import android.content.Context;

import com.v3.clsdk.model.LogonIPAndPort;
import com.v3.clsdk.model.LogonPrivsInfo;

//SDK信息
interface SDKInfo {

    String getSDKVersion();
    LogonPrivsInfo getLogonPrivsInfo();
    LogonIPAndPort getLogonServerInfo(Context context);

}
