/*
 * Mutable bean describing a client update: checksum, newest marker, update type, url, url type and
 * version. The fields are public as well as wrapped by getters and setters, so direct field writes
 * and setter calls change the same state.
 */
package com.v2.clsdk.model;

public class EsdClientUpdateInfo {
	public String checksum;
	public int clientnewest;
	public int updatetype;
	public String url;
	public int urltype;
	public String version;

	public String getChecksum() {
		return checksum;
	}

	public int getClientnewest() {
		return clientnewest;
	}

	public int getUpdatetype() {
		return updatetype;
	}

	public String getUrl() {
		return url;
	}

	public int getUrltype() {
		return urltype;
	}

	public String getVersion() {
		return version;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setClientnewest(int clientnewest) {
		this.clientnewest = clientnewest;
	}

	public void setUpdatetype(int updatetype) {
		this.updatetype = updatetype;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrltype(int urltype) {
		this.urltype = urltype;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
