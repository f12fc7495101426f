/*
 * EventInfo subclass that wraps a TimelineDef.EventInfo and answers each accessor from that
 * object's fields. It reads the wrapped object on every call, so later changes to it show through.
 */
package com.v2.clsdk.model;

import com.arcsoft.fullrelayjni.TimelineDef;

public class SDCardEventInfo extends EventInfo {

	private TimelineDef.EventInfo eventInfo;

	public SDCardEventInfo(TimelineDef.EventInfo event ,long channelid,String downloadServer) {
		// The event is dereferenced here to pass its type code to super, so a null event throws.
		super(event.szType, downloadServer,channelid);
		this.eventInfo = event;
	}

	@Override
	public String getTag() {
		return eventInfo.szTag;
	}

	@Override
	public long getStartTime() {
		return eventInfo.llStartTime;
	}

	@Override
	public long getEndTime() {
		return eventInfo.llEndTime;
	}

	@Override
	public String getName() {
		return eventInfo.szName;
	}

	@Override
	public String getC_Key(){
		return eventInfo.szCKey;
	}
	@Override
	public String getPersonIds() {
		return eventInfo.szPersonId;
	}

	@Override
	public String getEventId() {
		return eventInfo.szEventId;
	}

	public int getStatus() {
		return eventInfo.lStatus;
	}

	@Override
	public int getThumbnailCount() {
		// Returns the thumbnail array's length, or 1 when the array is null; an empty array gives
		// 0.
		return eventInfo.thumbnailInfo != null ? eventInfo.thumbnailInfo.length : 1;
	}
}
