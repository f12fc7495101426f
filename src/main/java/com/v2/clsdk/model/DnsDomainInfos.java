/*
 * Groups DnsDomain entries into two lists, one for abroad and one for china; the lists are stored
 * and returned by reference.
 */
package com.v2.clsdk.model;

import java.util.List;

public class DnsDomainInfos {

	private List<DnsDomain> abroad;
	private List<DnsDomain> china;

	public List<DnsDomain> getAbroad() {
		return abroad;
	}

	public List<DnsDomain> getChina() {
		return china;
	}

	public void setAbroad(List<DnsDomain> abroad) {
		this.abroad = abroad;
	}

	public void setChina(List<DnsDomain> china) {
		this.china = china;
	}
}
