/*
 * Mutable bean for one domain entry: a name, a url and a flag marking it as a backup entry.
 */
package com.v2.clsdk.model;

public class DnsDomain {
	private String name;
	private boolean backup;
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public boolean isBackup() {
		return backup;
	}

	public void setBackup(boolean backup) {
		this.backup = backup;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
