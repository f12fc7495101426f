/*
 * Holds the string keys for device settings, each a slash-separated path under profile/general/ or
 * profile/alerts/; the class itself reads or writes none of them. Every field is a public static
 * final String set from a literal, so Java copies the value into each class that reads it, and
 * changing a value needs those classes recompiled. Several constants share one value, so either
 * name yields the same key. A value's last segment can differ from its constant's name in spelling
 * or case.
 */
package com.v2.clhttpclient.api;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance carries no
 * state and the constants are reached through the class.
 */
public class SettingPaths {
    /**
     * In the general group, each value is profile/general/ plus one segment whose case need not
     * follow the constant name. For example, GENERAL_SDKVERSION holds SDKVersion. A key compared
     * with String.equals must match in case exactly.
     */
    public static final String GENERAL_DESCRIPTION = "profile/general/description";
    public static final String GENERAL_SDKVERSION = "profile/general/SDKVersion";
    public static final String GENERAL_IMAGETYPE = "profile/general/imageType";
    public static final String GENERAL_MODEL = "profile/general/model";
    public static final String GENERAL_EXTOSD = "profile/general/extOSD";
    public static final String GENERAL_MOTIONREGIONS = "profile/general/motionRegions";
    public static final String GENERAL_MACADDRESS = "profile/general/macAddress";
    public static final String GENERAL_IMAGETIMINGLEVEL = "profile/general/imageTimingLevel";
    public static final String GENERAL_DEVICETYPE = "profile/general/deviceType";
    public static final String GENERAL_TIMEZONE = "profile/general/timeZone";
    public static final String GENERAL_FACEDETECTION = "profile/general/faceDetection";
    public static final String GENERAL_IMAGETIMINGSCHEDULE = "profile/general/imageTimingSchedule";
    public static final String GENERAL_MOTIONSENSITIVITY = "profile/general/motionSensitivity";
    public static final String GENERAL_SCHEDULEMUTE = "profile/general/scheduleMute";
    public static final String GENERAL_VIEW_TIMELINE = "profile/general/viewTimeline";
    public static final String GENERAL_SELFDEFINE = "profile/general/selfDefine";
    public static final String GENERAL_DEVICEID = "profile/general/deviceId";
    public static final String GENERAL_TIMEOSD = "profile/general/timeOSD";
    public static final String GENERAL_WEBSOCKET = "profile/general/webSocket";
    public static final String GENERAL_SELFUNREG = "profile/general/selfUnreg";
    /**
     * The order of static and final makes no difference in Java. This value is also held by
     * GENERAL_FULLDUPLEX_TALK, so both constants name the same key.
     */
    public final static String GENERAL_FULLDUPLEXTALK = "profile/general/fullDuplexTalk";
    public final static String GENERAL_AUTOTRACKING = "profile/general/autoTracking";
    public final static String GENERAL_IMAGETIMINGLEVELS = "profile/general/imageTimingLevels";
    public final static String GENERAL_SCREENSHOTWATERMARK = "profile/general/screenshotWatermark";
    public final static String GENERAL_EMAILNOTIFICATION = "profile/general/emailNotification";
    public final static String GENERAL_PHONENOTIFICATION = "profile/general/phoneNotification";
    public final static String GENERAL_NOTIFICATIONINTERVAL = "profile/general/notificationInterval";
    /**
     * These four keys sit under profile/alerts/ rather than profile/general/.
     */
    public static final String ALERTS_SENDALERTS = "profile/alerts/sendAlerts";
    public static final String ALERTS_SENDMOTIONALERTS = "profile/alerts/sendMotionAlerts";
    public static final String ALERTS_SENDOFFLINEALERTS = "profile/alerts/sendOfflineAlerts";
    public static final String ALERTS_SENDSOUNDALERTS = "profile/alerts/sendSoundAlerts";
    public final static String GENERAL_NIGHTVISION = "profile/general/nightVision";
    /**
     * The segment is wifiNetWork with a capital W in the middle, and GENERAL_WIFI_NETWORK holds
     * the same string.
     */
    public final static String GENERAL_WIFINETWORK = "profile/general/wifiNetWork";
    public final static String GENERAL_SDCARD = "profile/general/sdCard";
    public final static String GENERAL_MOTIONDETECTION = "profile/general/motionDetection";
    public final static String GENERAL_RECORDTO = "profile/general/recordTo";
    public final static String GENERAL_CLOUDRECORD = "profile/general/cloudRecord";
    public final static String GENERAL_LOCALRECORDING = "profile/general/localRecording";
    public static final String GENERAL_SCHEDULECLOUDRECORD = "profile/general/scheduleCloudRecord";
    public static final String GENERAL_INFRAREDLIGHT = "profile/general/infraredLight";
    public final static String GENERAL_VIDEOQUALITY = "profile/general/videoQuality";
    /**
     * The constant is named for a screenshot, but its key ends in image, not screenshot.
     */
    public final static String GENERAL_SCREENSHOT = "profile/general/image";
    public final static String GENERAL_SCHEDULETURNOFF = "profile/general/scheduleTurnOff";
    public final static String GENERAL_CAMERASOUND = "profile/general/cameraSound";
    public final static String GENERAL_BOOTSOUND = "profile/general/bootSound";
    public final static String GENERAL_NIGHTVISIONSENSITIVITY = "profile/general/nightVisionSensitivity";
    public final static String GENERAL_TAMPERDETECTION = "profile/general/tamperDetection";
    public final static String GENERAL_NETWORKQUALITY = "profile/general/networkQuality";
    /**
     * GENERAL_MECHICAL_SHUTTER holds this same value.
     */
    public final static String GENERAL_MECHICALSHUTTER = "profile/general/mechicalShutter";
    /**
     * Mixed-case names such as GENERAL_PIRDetection are still constants; only the value after the
     * prefix is used as the key.
     */
    public final static String GENERAL_PIRDetection = "profile/general/PIRDetection";
    public final static String GENERAL_PIRSensitivity = "profile/general/PIRSensitivity";
    public final static String GENERAL_PIRStatus = "profile/general/PIRStatus";
    public final static String GENERAL_STATUS = "profile/general/status";
    public final static String GENERAL_REBOOT = "profile/general/reboot";
    public final static String GENERAL_SDCARDFEATURE = "profile/general/sdCardFeature";
    public final static String GENERAL_WIFIQUALITY = "profile/general/wifiQuality";
    public final static String GENERAL_SOUNDDETECTION = "profile/general/soundDetection";
    public final static String GENERAL_SOUNDSENSITIVITY = "profile/general/soundSensitivity";
    public final static String GENERAL_HLSTATUS = "profile/general/hlStatus";
    /**
     * The segment is hlPeroid exactly as written; a key built by hand with other spelling will not
     * equal it.
     */
    public final static String GENERAL_HLPEROID = "profile/general/hlPeroid";
    public final static String GENERAL_HLFREQUENCY = "profile/general/hlFrequency";
    public final static String GENERAL_CAMERAIMAGEROTATE = "profile/general/cameraImageRotate";
    public final static String GENERAL_ANTIFLICKER = "profile/general/antiFlicker";
    public final static String GENERAL_MOTIONTRACKBACKTIME = "profile/general/motionTrackBackTime";
    public final static String GENERAL_LOG = "profile/general/log";
    public final static String GENERAL_TITLE = "profile/general/title";
    public final static String GENERAL_STATUSLIGHT = "profile/general/statusLight";
    public final static String GENERAL_IdLocBackTime = "profile/general/idLocBackTime";
    /**
     * Duplicates the value of GENERAL_FULLDUPLEXTALK.
     */
    public final static String GENERAL_FULLDUPLEX_TALK = "profile/general/fullDuplexTalk";
    public final static String GENERAL_PTZPANO = "profile/general/ptzPano";
    public final static String GENERAL_SDCardRecordDuration = "profile/general/sdCardRecordDuration";
    public final static String GENERAL_ZoomRatio = "profile/general/zoomRatio";
    public final static String GENERAL_VIDEORECORDTIME = "profile/general/videoRecordTime";
    public final static String GENERAL_SOUNDIDLOC = "profile/general/soundIDLoc";
    public final static String GENERAL_SoundIDLocDuration = "profile/general/soundIDLocDuration";
    public final static String GENERAL_SoundIDLocVolume = "profile/general/soundIDLocVolume";
    public final static String GENERAL_PeopleDetection = "profile/general/peopleDetection";
    public final static String GENERAL_LightIntensity = "profile/general/lightIntensity";
    /**
     * Despite the GENERAL_ prefix in its name, this key lives under profile/alerts/.
     */
    public final static String GENERAL_SCHEDULENOTSENDALERTS = "profile/alerts/scheduleNotSendAlerts";
    /**
     * GENERAL_NewP2P holds the same newp2p key.
     */
    public final static String GENERAL_NEWP2P = "profile/general/newp2p";
    public final static String GENERAL_HDVIDEO = "profile/general/HDVideo";
    public final static String GENERAL_OFFLINECONFIG = "profile/general/offlineConfig";
    /**
     * GENERAL_P2P_THUMBNAIL holds the same p2pthumb value.
     */
    public final static String GENERAL_P2PTHUMB = "profile/general/p2pthumb";
    /**
     * Same string as GENERAL_P2PTHUMB.
     */
    public final static String GENERAL_P2P_THUMBNAIL = "profile/general/p2pthumb";
    public final static String GENERAL_OPTICAL_ZOOM = "profile/general/opticalZoom";
    public final static String GENERAL_MAGICZOOM = "profile/general/magicZoom";
    /**
     * The key segment is g4NetWork, with the letter before the digit, unlike the constant name.
     */
    public final static String GENERAL_4GNet = "profile/general/g4NetWork";
    public final static String GENERAL_AutoCruise = "profile/general/autoCruise";
    public final static String GENERAL_Andlink = "profile/general/andlink";
    public final static String GENERAL_ALARMBUZZ = "profile/general/alarmBuzz";
    public final static String GENERAL_DVRPLAN = "profile/general/DVRPlan";
    public final static String GENERAL_BinoCam = "profile/general/binoCam";
    public final static String GENERAL_BinoParam = "profile/general/binoParam";
    /**
     * The key segment is offlineSpeechRecongize, spelled as written, so a text search for the
     * constant's own wording will not find it.
     */
    public final static String GENERAL_SpeechRecognition = "profile/general/offlineSpeechRecongize";
    public final static String GENERAL_Resolution = "profile/general/resolution";
    public final static String GENERAL_ACOUSTOOPTICFEATURE = "profile/general/acoustoOpticFeature";
    public final static String GENERAL_RecordTime = "profile/general/recordTime";
    public final static String GENERAL_MotionTrack = "profile/general/motionTrack";
    public final static String GENERAL_MotionTrackSensitivity = "profile/general/motionTrackSensitivity";
    public final static String GENERAL_CameraFocus = "profile/general/cameraFocus";
    public final static String GENERAL_VOLUMEMUTE = "profile/general/volumeMute";
    /**
     * Same value as GENERAL_MECHICALSHUTTER.
     */
    public static final String GENERAL_MECHICAL_SHUTTER = "profile/general/mechicalShutter";
    public final static String GENERAL_FISHEYE_INSTALL_POS = "profile/general/fisheyeInstallPos";
    /**
     * Repeats the value of GENERAL_NEWP2P.
     */
    public final static String GENERAL_NewP2P = "profile/general/newp2p";
    public final static String GENERAL_PeopleDetectionNotify = "profile/general/peopleDetectionNotify";
    public final static String GENERAL_AudioVideo = "profile/general/audioVideo";
    public final static String GENERAL_BellRing = "profile/general/bellRing";
    public final static String GENERAL_ACOUSTO_OPTIC = "profile/general/acoustoOptic";
    public final static String GENERAL_TalkVolume = "profile/general/talkVolume";
    public final static String GENERAL_NoPtzPreset = "profile/general/noPtzPreset";
    /**
     * GENERAL_LIVE_CTRL holds this same liveCtrl key.
     */
    public final static String GENERAL_LIVECTRL = "profile/general/liveCtrl";
    public final static String GENERAL_LIVE_CTRL = "profile/general/liveCtrl";
    /**
     * This key is the bare segment light, separate from lightFeature on the next constant.
     */
    public final static String GENERAL_LIGHT_CONTROL = "profile/general/light";
    public final static String GENERAL_LIGHT_FEATURE = "profile/general/lightFeature";
    public final static String GENERAL_DeviceLensPTZ = "profile/general/deviceLensPTZ";
    public final static String GENERAL_DeviceAngle = "profile/general/deviceAngle";
    /**
     * Same string as GENERAL_WIFINETWORK.
     */
    public final static String GENERAL_WIFI_NETWORK = "profile/general/wifiNetWork";
    public final static String GENERAL_PERSON_STATUS = "profile/general/personStatus";
    public final static String GENERAL_RICHTEXT = "profile/general/richText";
}
