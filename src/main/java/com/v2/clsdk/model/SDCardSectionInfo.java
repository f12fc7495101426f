/*
 * SectionInfo subclass that wraps a TimelineDef.SectionInfo and answers the start time, end time
 * and section id from its fields.
 */
package com.v2.clsdk.model;

import com.arcsoft.fullrelayjni.TimelineDef;

public class SDCardSectionInfo extends SectionInfo {
	private TimelineDef.SectionInfo sectionInfo;
	public SDCardSectionInfo(TimelineDef.SectionInfo section,long channelid,String downloadServer) {
		super(downloadServer,channelid);
		this.sectionInfo = section;
	}
	@Override
	public long getStartTime() {
		return sectionInfo.llStartTime;
	}

	@Override
	public long getEndTime() {
		return sectionInfo.llEndTime;
	}

	@Override
	public String getSectionId() {
		return sectionInfo.szSectionId;
	}
	@Override
	public String getC_Key() {
		// This section type has no key, so null is always returned.
		return null;
	}
}
