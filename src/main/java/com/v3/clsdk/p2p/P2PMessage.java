/*
 * Contract for binary peer messages: getBytes serializes a message's fields, and parse fills them
 * from received bytes.
 */
package com.v3.clsdk.p2p;

import com.v2.clsdk.common.utils.UtilException;

import java.io.UnsupportedEncodingException;

interface P2PMessage {

	public byte[] getBytes() throws UtilException,
			UnsupportedEncodingException;

	public void parse(byte[] content) throws UtilException;
}
