/*
 * Supplies the credentials that CLXSessionConsole.connect hands to the session router.
 */
package com.v3.clsdk.console;

/**
 * Data source for CLXSessionConsole
 */
public interface CLXSessionConsoleDataSource {

	public String getAccount();

	public String getPassword();

	public String getUnifiledId();

	public String getToken();
}
