package com.v2.clhttpclient.api.protocol.account;

/** The cloud account module: session, account options, login history and third-party login. */
public interface IAccount extends IHistory, IOption, ISession, IThirdParty {
}
