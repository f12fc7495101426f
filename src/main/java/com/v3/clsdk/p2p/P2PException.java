/*
 * Checked exception carrying a text message for peer-to-peer failures inside this package.
 */
package com.v3.clsdk.p2p;

class P2PException extends Exception {
	private static final long serialVersionUID = 2L;

	public P2PException(String string) {
		super(string);
	}

}
