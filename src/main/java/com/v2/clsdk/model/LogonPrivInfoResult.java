package com.v2.clsdk.model;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Answer of the product privileges request (XML): the entries under "r".
 */
@Root(strict = false)
public class LogonPrivInfoResult {

	@ElementList(name = "r", required = false)
	private List<LogonPrivInfo> r;

	public List<LogonPrivInfo> getR() {
		return r;
	}
}
