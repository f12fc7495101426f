package com.v3.clsdk.model;

import com.v3.clsdk.constants.SessionDef;

/**
 * Settings of the P2P logon session; the server address and product privileges come from
 * iGetLogonServerInfo.
 */
public class LogonParam extends SessionParam {

    public SessionDef.IGetLogonServerInfo iGetLogonServerInfo;

    public LogonParam(RouterParam router, SessionDef.IGetLogonServerInfo iGetLogonServerInfo) {
        super(router);
        this.iGetLogonServerInfo = iGetLogonServerInfo;
    }
}
