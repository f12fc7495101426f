/*
 * Abstract base for timeline events: it turns a numeric type code string into an EventType value
 * and keeps the download server and channel id. The constructor sets all three in one pass, so
 * subclasses must hand the raw type code to super. Subclasses supply the event's id, key, tag,
 * time range, name, person ids and thumbnail count.
 */
package com.v2.clsdk.model;

public abstract class EventInfo {
	/**
	 * File extension for event media, kept public for callers that build event file names.
	 */
	public static final String EVENT_SUFFIX = ".mp4";

	/**
	 * Set exactly once, by parseEventType during construction; Unknown when the code matches no
	 * constant below.
	 */
	protected EventType eventType;

	/**
	 * Each constant below is the exact string the matching EventType is chosen for in
	 * parseEventType.
	 */
	private static final String EVENT_TYPE_MOTION = "1";
	private static final String EVENT_TYPE_SOUND = "2";
	private static final String EVENT_TYPE_FACE = "3";
	private static final String EVENT_TYPE_PEOPLE = "4";

	private static final String EVENT_TYPE_SHUTTER_OPENED = "100";
	private static final String EVENT_TYPE_SHUTTER_CLOSED = "101";
	private static final String EVENT_TYPE_POWER_MODE = "102";
	private static final String EVENT_TYPE_BATTERY_MODE = "103";
	private static final String EVENT_TYPE_TAMPER = "11";
	private static final String EVENT_TYPE_PIR = "13";
	private static final String EVENT_TYPE_PIR_MOTION = "131";
	private static final String EVENT_TYPE_DELETED = "120";
	private static final String EVENT_TYPE_UPDATING = "121";

	private final static String EVENT_TYPE_OFF_BY_FR = "6";
	private final static String EVENT_TYPE_OFF_BY_MANUAL = "7";
	private final static String EVENT_TYPE_OFF_BY_SCHEDULE = "8";

	private static final String EVENT_TYPE_NORMAL_SOUND = "14";
	private static final String EVENT_TYPE_MQ_RING = "16";
	private static final String EVENT_TYPE_MQ_MANUAL_RECORD = "17";
	private static final String EVENT_TYPE_MQ_PIR = "22";
	
	
	private static final String EVENT_TK_RING_LIVING = "15";
	private static final String EVENT_TK_RING_CALLING = "18";
	private static final String EVENT_TK_RING_MISSED = "19";
	
	/**
	 * Channel id values; the constructor argument replaces the Channel_720p default, so these only
	 * name the accepted numbers.
	 */
	public static final long Channel_Qvga = 1;
	public static final long Channel_720p = 2;

	
	

	public enum EventType {
		BatteryMode, Deleted, Face, PEOPLE, Motion, NormalSound, OffByFR, OffByManaul, OffBySchedule, PIR, PIRMotion,
		PowerMode, ShutterClosed, ShutterOpened, Sound, Tamper, Updating,
		MQRing,MQManualRecord,MQPIR,TK_RING_LIVING,TK_RING_CALLING,TK_RING_MISSED,Unknown
	}

	protected long channelid = Channel_720p;

	protected String downloadServer;

	/**
	 * Stores the server and channel first, then parses the type code, so eventType is set before
	 * any subclass code runs.
	 */
	public EventInfo(String type,String downloadServer,long channelid) {
		this.downloadServer = downloadServer;
		this.channelid = channelid;
		parseEventType(type);
	}

	/**
	 * Checks the code against each constant in turn and stops at the first whole-string match. For
	 * example "13" gives PIR while "131" gives PIRMotion, because the comparison is exact rather
	 * than a prefix test. A null type makes every equalsIgnoreCase and equals call return false,
	 * so it falls through to Unknown instead of throwing.
	 */
	private void parseEventType(String type) {
		if (EVENT_TYPE_MOTION.equalsIgnoreCase(type)) {
			eventType = EventType.Motion;
		} else if (EVENT_TYPE_SOUND.equalsIgnoreCase(type)) {
			eventType = EventType.Sound;
		} else if (EVENT_TYPE_FACE.equalsIgnoreCase(type)) {
			eventType = EventType.Face;
		} else if (EVENT_TYPE_PEOPLE.equalsIgnoreCase(type)) {
			eventType = EventType.PEOPLE;
		} else if (EVENT_TYPE_SHUTTER_OPENED.equalsIgnoreCase(type)) {
			eventType = EventType.ShutterOpened;
		} else if (EVENT_TYPE_SHUTTER_CLOSED.equalsIgnoreCase(type)) {
			eventType = EventType.ShutterClosed;
		} else if (EVENT_TYPE_POWER_MODE.equalsIgnoreCase(type)) {
			eventType = EventType.PowerMode;
		} else if (EVENT_TYPE_BATTERY_MODE.equalsIgnoreCase(type)) {
			eventType = EventType.BatteryMode;
		} else if (EVENT_TYPE_TAMPER.equalsIgnoreCase(type)) {
			eventType = EventType.Tamper;
		} else if (EVENT_TYPE_PIR.equalsIgnoreCase(type)) {
			eventType = EventType.PIR;
		} else if (EVENT_TYPE_PIR_MOTION.equalsIgnoreCase(type)) {
			eventType = EventType.PIRMotion;
		} else if (EVENT_TYPE_DELETED.equalsIgnoreCase(type)) {
			eventType = EventType.Deleted;
		} else if (EVENT_TYPE_UPDATING.equalsIgnoreCase(type)) {
			eventType = EventType.Updating;
		}
		else if(EVENT_TYPE_OFF_BY_FR.equals(type)){
			eventType = EventType.OffByFR;
		}
		else if(EVENT_TYPE_OFF_BY_MANUAL.equalsIgnoreCase(type)){
			eventType = EventType.OffByManaul;
		}
		else if(EVENT_TYPE_OFF_BY_SCHEDULE.equalsIgnoreCase(type)){
			eventType = EventType.OffBySchedule;
		}
		else if(EVENT_TYPE_NORMAL_SOUND.equalsIgnoreCase(type)){
			eventType = EventType.NormalSound;
		}
		else if(EVENT_TYPE_MQ_RING.equalsIgnoreCase(type)){
			eventType = EventType.MQRing;
		}
		
		else if(EVENT_TYPE_MQ_MANUAL_RECORD.equalsIgnoreCase(type)){
			eventType = EventType.MQManualRecord;
		}
		else if(EVENT_TYPE_MQ_PIR.equalsIgnoreCase(type)){
			eventType = EventType.MQPIR;
		}
		
		else if(EVENT_TK_RING_LIVING.equalsIgnoreCase(type)){
			eventType = EventType.TK_RING_LIVING;
		}else if(EVENT_TK_RING_CALLING.equalsIgnoreCase(type)){
			eventType = EventType.TK_RING_CALLING;
		}else if(EVENT_TK_RING_MISSED.equalsIgnoreCase(type)){
			eventType = EventType.TK_RING_MISSED;
		}else {
			eventType = EventType.Unknown;
		}
	}

	/**
	 * Each subclass answers these from its own data source.
	 */
	public abstract String getEventId();
	public abstract String getC_Key();
	
	public abstract String getTag();

	public abstract long getStartTime();

	public abstract long getEndTime();

	public abstract String getName();

	public abstract String getPersonIds();

	public abstract int getThumbnailCount();

	public EventType getEventType() {
		return eventType;
	}

	public long getChannleId() {
		return channelid;
	}

	public String getServer() {
		return downloadServer;
	}
}
