/*
 * Maps a device's general settings to and from XML with the Simple XML framework. Reading a
 * general element fills each field from the child element whose name matches, and each field left
 * unmatched stays null. Every field is optional and the root is non-strict, so a document that
 * carries only a few settings, or settings with no field here, still parses. The mapping works on
 * the fields, so field names, not accessor names, decide the element names. The getters and
 * setters only read and write the fields, and toString prints them all.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the reader skip child elements and attributes that match no field instead of
 * throwing. A tag whose spelling or case differs from its field is therefore dropped without any
 * error, and the field stays null.
 */
@Root(name = "general", strict = false)
public class General {

	@Element(required = false)
	private TimeZone timeZone;

	@Element(required = false)
	private MacAddress macAddress;

	@Element(required = false)
	private DeviceId deviceId;

	/**
	 * The tag keeps the field's exact case, wifiNetWork with a capital W. Changing the field's
	 * case changes the tag, and documents using the old spelling stop filling it.
	 */
	@Element(required = false)
	private WifiNetWork wifiNetWork;

	@Element(required = false)
	private AntiFlicker antiFlicker;

	/**
	 * The explicit name is needed because the field is hdVideo but the tag is HDVideo. Without it
	 * the reader would look for hdVideo and, the root being non-strict, would skip HDVideo and
	 * leave this field null.
	 */
	@Element(name = "HDVideo", required = false)
	private HDVideo hdVideo;

	/**
	 * Named explicitly for the same reason as HDVideo: the tag DVRPlan differs in case from the
	 * field dvrPlan.
	 */
	@Element(name = "DVRPlan", required = false)
	private DVRPlan dvrPlan;

	@Element(required = false)
	private VideoQuality videoQuality;
	
	@Element(required = false)
	private CameraImageRotate cameraImageRotate;

	/**
	 * Status is looked up in this package, since java.lang has no type of that name and nothing is
	 * imported. The tag is status.
	 */
	@Element(required = false)
	private Status status;

	@Element(required = false)
	private ScheduleTurnOff scheduleTurnOff;

	@Element(required = false)
	private InfraredLight infraredLight;

	@Element(required = false)
	private NightVision nightVision;

	@Element(required = false)
	private StatusLight statusLight;

	@Element(required = false)
	private CameraSound cameraSound;

	@Element(required = false)
	private VolumeMute volumeMute;

	@Element(required = false)
	private ScheduleMute scheduleMute;

	@Element(required = false)
	private MotionRegions motionRegions;

	@Element(required = false)
	private MotionSensitivity motionSensitivity;
	
	@Element(required = false)
	private SoundSensitivity soundSensitivity;

	@Element(required = false)
	private NotificationInterval notificationInterval;
	
	@Element(required = false)
	private MagicZoom magicZoom;

	/**
	 * Title and Description are same-package types bound to the tags title and description.
	 */
	@Element(required = false)
	private Title title;

	@Element(required = false)
	private Description description;

	@Element(required = false)
	private RecordTo recordTo;

	@Element(required = false)
	private MotionDetection motionDetection;
	
	@Element(required = false)
	private SoundDetection soundDetection;
	
	@Element(required = false)
	private FaceDetection faceDetection;

	@Element(required = false)
	private CloudRecord cloudRecord;

	@Element(required = false)
	private ScheduleCloudRecord scheduleCloudRecord;

	@Element(required = false)
	private WifiQuality wifiQuality;

	@Element(required = false)
	private NetworkQuality networkQuality;
	
	@Element(required = false)
	private PhoneNotification phoneNotification;
	
	@Element(required = false)
	private EmailNotification emailNotification;

	@Element(required = false)
	private OfflineConfig offlineConfig;

	@Element(required = false)
	private NightVisionSensitivity nightVisionSensitivity;

	/**
	 * WebSocket here is the type from this package, because no import brings in any other type of
	 * that name. The tag is webSocket.
	 */
	@Element(required = false)
	private WebSocket webSocket;

	@Element(required = false)
	private SdCard sdCard;

	@Element(required = false)
	private AlarmBuzz alarmBuzz;

	@Element(required = false)
	private ImageType imageType;
	
	/**
	 * The explicit name gives the tag SDKVersion. The default would be the field name sdkVersion,
	 * which would not match.
	 */
	@Element(name = "SDKVersion", required = false)
	private SDKVersion sdkVersion;
	
	@Element(required = false)
	private Model model;
	
	/**
	 * Log is the type from this package, not a logging class, because nothing is imported under
	 * that name. The tag is log.
	 */
	@Element(required = false)
	private Log log;
	
	@Element(required = false)
	private SdcardFeature sdcardFeature;
	
	@Element(required = false)
	private SelfDefine selfDefine;
		
	@Element(required = false)
	private TimeOSD timeOSD;
		
	@Element(required = false)
	private TamperDetection tamperDetection;
		
	@Element(required = false)
	private SelfUnreg selfUnreg;

	@Element(required = false)
	private Reboot reboot;

	@Element(required = false)
	private P2pthumb p2pthumb;

	@Element(required = false)
	private ExtOSD extOSD;

	@Element(required = false)
	private LiveCtrl liveCtrl;
	
	@Element(required = false)
	private FisheyeInstallPos fisheyeInstallPos;
	
	@Element(required = false)
	private DeviceType deviceType;
	
	@Element(required = false)
	private FullDuplexTalk fullDuplexTalk;
	
	@Element(required = false)
	private HlStatus hlStatus;
	
	@Element(required = false)
	private HlPeroid hlPeroid;
	
	@Element(required = false)
	private HlFrequency hlFrequency;
	
	/**
	 * The tag is image, taken from the field name, though the type is ScreenShot. The accessors
	 * getImage and setImage follow the field name as well.
	 */
	@Element(required = false)
	private ScreenShot image;
	
	@Element(required = false)
	private ImageTimingLevel imageTimingLevel;
	
	/**
	 * imageTimingLevels is a separate tag from imageTimingLevel above; the two differ only by the
	 * trailing s.
	 */
	@Element(required = false)
	private ImageTimingLevels imageTimingLevels;
	
	@Element(required = false)
	private ImageTimingSchedule imageTimingSchedule;
	
	@Element(required = false)
	private MechicalShutter mechicalShutter;
	
	@Element(required = false)
	private SoundIDLoc soundIDLoc;
	
	@Element(required = false)
	private BootSound bootSound;
	
	@Element(required = false)
	private MotionTrackBackTime motionTrackBackTime;
	
	@Element(required = false)
	private LocalRecording localRecording;
	
	@Element(required = false)
	private ScreenshotWatermark screenshotWatermark;
	
	@Element(required = false)
	private VideoRecordTime videoRecordTime;
	
	/**
	 * The tag is light, from the field name, while the accessors are getLightControl and
	 * setLightControl. Renaming the field changes the tag; renaming the accessors does not.
	 */
	@Element(required = false)
	private LightControl light;
	
	@Element(required = false)
	private RichText richText;
	
	/**
	 * The tag is g4NetWork with this exact case.
	 */
	@Element(required = false)
	private G4NetWork g4NetWork;
	
	@Element(required = false)
	private AudioVideo audioVideo;
	
	/**
	 * The field name starts with capitals, so the default tag is PIRSensitivity. The field shares
	 * its name with its type, which Java allows because variables and types are separate
	 * namespaces. Inside this class, PIRSensitivity in an expression means the field.
	 */
	@Element(required = false)
	private PIRSensitivity PIRSensitivity;
	
	/**
	 * Same pattern as PIRSensitivity: the tag and the field name are both PIRStatus, matching the
	 * type name.
	 */
	@Element(required = false)
	private PIRStatus PIRStatus;
   
	@Element(required = false)
	private BellRing bellRing;
	
	@Element(required = false)
	private RecordModel recordModel;
	
	@Element(required = false)
	private PeopleDetectionNotify peopleDetectionNotify;
	
	@Element(required = false)
	private PeopleDetection peopleDetection;
	
	@Element(required = false)
	private RecordTime recordTime;
	
	@Element(required = false)
	private TalkVolume talkVolume;
	
	@Element(required = false)
	private MotionTrack motionTrack;
	
	@Element(required = false)
	private MotionTrackSensitivity motionTrackSensitivity;
	
	/**
	 * soundIDLocDuration and soundIDLocVolume are their own tags and fields. The soundIDLoc
	 * element above does not contain them as far as this class is concerned.
	 */
	@Element(required = false)
	private SoundIDLocDuration soundIDLocDuration;
	
	@Element(required = false)
	private SoundIDLocVolume soundIDLocVolume;
	
	@Element(required = false)
	private IdLocBackTime idLocBackTime;
	
	@Element(required = false)
	private AutoTracking autoTracking;

	@Element(required = false)
	private Andlink andlink;

	@Element(required = false)
	private ViewTimeline viewTimeline;

	/**
	 * The tag is PIRDetection, from the field. The accessors are spelled getPirDetection and
	 * setPirDetection, so bean-style tools see the property pirDetection while the XML uses
	 * PIRDetection.
	 */
	@Element(required = false)	
	private PIRDetection PIRDetection;

	@Element(required = false)	
	private DeviceLensPTZ deviceLensPTZ;

	@Element(required = false)
	private LightIntensity lightIntensity;

	@Element(required = false)
	private AcoustoOptic acoustoOptic;
	
	@Element(required = false)
	private OpticalZoom opticalZoom;

	/**
	 * No explicit name is given, so the tag is ptzPano, the field name, not the type name PTZPano.
	 * This differs from HDVideo and DVRPlan, which name their capitalised tags.
	 */
	@Element(required = false)
	private PTZPano ptzPano;

	@Element(required = false)
	private AutoCruise autoCruise;

	/**
	 * The tag keeps the field's spelling, offlineSpeechRecongize. The accessors are
	 * getSpeechRecognition and setSpeechRecognition, so renaming them leaves the XML unchanged.
	 * Renaming the field changes which tag fills it.
	 */
	@Element(required = false)
	private OfflineSpeechRecongize offlineSpeechRecongize;

	@Element(required = false)
	private CameraFocus cameraFocus;

	@Element(required = false)
	private NoPtzPreset noPtzPreset;

	@Element(required = false)
	private ZoomRatio zoomRatio;

	/**
	 * The last field maps to the tag sdCardRecordDuration and, like the others, stays null when
	 * that element is absent.
	 */
	@Element(required = false)
	private SDCardRecordDuration sdCardRecordDuration;


	/**
	 * Returns the stored reference or null. It is null when the read document had no timeZone
	 * element and no setter supplied one, so callers must check before use. The same holds for
	 * every getter here.
	 */
	public TimeZone getTimeZone() {
		return timeZone;
	}

	public MacAddress getMacAddress() {
		return macAddress;
	}

	public DeviceId getDeviceId() {
		return deviceId;
	}

	public WifiNetWork getWifiNetWork() {
		return wifiNetWork;
	}

	public AntiFlicker getAntiFlicker() {
		return antiFlicker;
	}

	/**
	 * Returns the object bound to the HDVideo tag, through the field hdVideo.
	 */
	public HDVideo getHdVideo() {
		return hdVideo;
	}

	public DVRPlan getDvrPlan() {
		return dvrPlan;
	}

	public VideoQuality getVideoQuality() {
		return videoQuality;
	}

	public CameraImageRotate getCameraImageRotate() {
		return cameraImageRotate;
	}	
	
	/**
	 * Returns the nested Status object as stored; no other field is consulted.
	 */
	public Status getStatus() {
		return status;
	}

	public ScheduleTurnOff getScheduleTurnOff() {
		return scheduleTurnOff;
	}

	public InfraredLight getInfraredLight() {
		return infraredLight;
	}

	public NightVision getNightVision() {
		return nightVision;
	}

	public StatusLight getStatusLight() {
		return statusLight;
	}

	public CameraSound getCameraSound() {
		return cameraSound;
	}

	public VolumeMute getVolumeMute() {		
		return volumeMute;
	}

	public ScheduleMute getScheduleMute() {
		return scheduleMute;
	}
	
	public MotionRegions getMotionRegions() {
		return motionRegions;
	}
	
	public MotionSensitivity getMotionSensitivity() {
		return motionSensitivity;
	}
	
	public SoundSensitivity getSoundSensitivity() {
		return soundSensitivity;
	}


	/**
	 * Like the other getters, returns whatever the reader or setter stored, without a default
	 * value for a missing element.
	 */
	public NotificationInterval getNotificationInterval() {
		return notificationInterval;
	}

	public MagicZoom getMagicZoom() {
		return magicZoom;
	}

	public Title getTitle() {
		return title;
	}

	public Description getDescription() {
		return description;
	}

	public RecordTo getRecordTo() {
		return recordTo;
	}

	public MotionDetection getMotionDetection() {
		return motionDetection;
	}

	public SoundDetection getSoundDetection() {	
		return soundDetection;
	}

	public FaceDetection getFaceDetection() {	
		return faceDetection;
	}
	
	public CloudRecord getCloudRecord() {
		return cloudRecord;
	}

	public ScheduleCloudRecord getScheduleCloudRecord() {
		return scheduleCloudRecord;
	}

	public WifiQuality getWifiQuality() {
		return wifiQuality;
	}

	public NetworkQuality getNetworkQuality() {
		return networkQuality;
	}
	
	public PhoneNotification getPhoneNotification() {
		return phoneNotification;
	}
	
	public EmailNotification getEmailNotification() {
		return emailNotification;
	}
	
	public OfflineConfig getOfflineConfig() {
		return offlineConfig;
	}

	public NightVisionSensitivity getNightVisionSensitivity() {
		return nightVisionSensitivity;
	}

	public WebSocket getWebSocket() {
		return webSocket;
	}
	
	public SdCard getSdCard() {
		return sdCard;
	}

	public AlarmBuzz getAlarmBuzz() {
		return alarmBuzz;
	}

	public ImageType getImageType() {
		return imageType;
	}
	
	/**
	 * Returns the object bound to the SDKVersion tag. The accessor spells the name as SdkVersion,
	 * following the field.
	 */
	public SDKVersion getSdkVersion() {
		return sdkVersion;
	}

	public Model getModel() {
		return model;
	}

	public Log getLog() {
		return log;
	}
	
	public SdcardFeature getSdcardFeature() {
		return sdcardFeature;
	}
	
	public SelfDefine getSelfDefine() {
		return selfDefine;
	}
		
	public TimeOSD getTimeOSD() {
		return timeOSD;
	}
		
	public TamperDetection getTamperDetection() {
		return tamperDetection;
	}
		
	public SelfUnreg getSelfUnreg() {
		return selfUnreg;
	}

	public Reboot getReboot() {
		return reboot;
	}

	public P2pthumb getP2pthumb() {
		return p2pthumb;
	}

	public ExtOSD getExtOSD() {
		return extOSD;
	}

	public LiveCtrl getLiveCtrl() {
		return liveCtrl;
	}

	public FisheyeInstallPos getFisheyeInstallPos() {
		return fisheyeInstallPos;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}
	
	public FullDuplexTalk getFullDuplexTalk() {
		return fullDuplexTalk;
	}

	public HlStatus getHlStatus() {
		return hlStatus;
	}
	
	public HlPeroid getHlPeroid() {
		return hlPeroid;
	}
	
	public HlFrequency getHlFrequency() {
		return hlFrequency;
	}

	/**
	 * Returns the ScreenShot held under the image tag.
	 */
	public ScreenShot getImage() {
		return image;
	}
    
	/**
	 * Stores the reference as given, with no copy and no null check. Passing null drops the
	 * timeZone element from the next write. The same holds for every setter here.
	 */
	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	public void setMacAddress(MacAddress macAddress) {
		this.macAddress = macAddress;
	}

	public void setDeviceId(DeviceId deviceId) {
		this.deviceId = deviceId;
	}

	public void setWifiNetWork(WifiNetWork wifiNetWork) {
		this.wifiNetWork = wifiNetWork;
	}

	public void setAntiFlicker(AntiFlicker antiFlicker) {
		this.antiFlicker = antiFlicker;
	}

	public void setHdVideo(HDVideo hdVideo) {
		this.hdVideo = hdVideo;
	}

	public void setDvrPlan(DVRPlan dvrPlan) {
		this.dvrPlan = dvrPlan;
	}

	public void setVideoQuality(VideoQuality videoQuality) {
		this.videoQuality = videoQuality;
	}

	public void setCameraImageRotate(CameraImageRotate cameraImageRotate) {
		this.cameraImageRotate = cameraImageRotate;
	}
	
	public void setStatus(Status status) {
		this.status = status;
	}

	public void setScheduleTurnOff(ScheduleTurnOff scheduleTurnOff) {
		this.scheduleTurnOff = scheduleTurnOff;
	}

	public void setInfraredLight(InfraredLight infraredLight) {
		this.infraredLight = infraredLight;
	}

	public void setNightVision(NightVision nightVision) {
		this.nightVision = nightVision;
	}

	public void setStatusLight(StatusLight statusLight) {
		this.statusLight = statusLight;
	}

	public void setCameraSound(CameraSound cameraSound) {
		this.cameraSound = cameraSound;
	}

	public void setVolumeMute(VolumeMute volumeMute) {
		this.volumeMute = volumeMute;
	}

	public void setScheduleMute(ScheduleMute scheduleMute) {
		this.scheduleMute = scheduleMute;
	}
	
	public void setMotionRegions(MotionRegions motionRegions) {
		this.motionRegions = motionRegions;
	}
	
	public void setMotionSensitivity(MotionSensitivity motionSensitivity) {
		this.motionSensitivity = motionSensitivity;
	}
	
	public void setSoundSensitivity(SoundSensitivity soundSensitivity) {
		this.soundSensitivity = soundSensitivity;
	}

	public void setNotificationInterval(NotificationInterval notificationInterval) {
		this.notificationInterval = notificationInterval;
	}
	
	public void setMagicZoom(MagicZoom magicZoom) {
		this.magicZoom = magicZoom;
	}
	
	public void setTitle(Title title) {
		this.title = title;
	}

	public void setDescription(Description description) {
		this.description = description;
	}

	public void setRecordTo(RecordTo recordTo) {
		this.recordTo = recordTo;
	}

	public void setMotionDetection(MotionDetection motionDetection) {
		this.motionDetection = motionDetection;
	}	
	
	public void setSoundDetection(SoundDetection soundDetection) {
		this.soundDetection = soundDetection;
	}	
	
	public void setFaceDetection(FaceDetection faceDetection) {
		this.faceDetection = faceDetection;
	}	
	
	public void setCloudRecord(CloudRecord cloudRecord) {
		this.cloudRecord = cloudRecord;
	}

	public void setScheduleCloudRecord(ScheduleCloudRecord scheduleCloudRecord) {
		this.scheduleCloudRecord = scheduleCloudRecord;
	}

	public void setWifiQuality(WifiQuality wifiQuality) {
		this.wifiQuality = wifiQuality;
	}

	public void setNetworkQuality(NetworkQuality networkQuality) {
		this.networkQuality = networkQuality;
	}	
	
	public void setPhoneNotification(PhoneNotification phoneNotification) {
		this.phoneNotification = phoneNotification;
	}

	public void setEmailNotification(EmailNotification emailNotification) {
		this.emailNotification = emailNotification;
	}	
	public void setOfflineConfig(OfflineConfig offlineConfig) {
		this.offlineConfig = offlineConfig;
	}	

	public void setNightVisionSensitivity(NightVisionSensitivity nightVisionSensitivity) {
		this.nightVisionSensitivity = nightVisionSensitivity;
	}	
	
	public void setWebSocket(WebSocket webSocket) {
		this.webSocket = webSocket;
	}
	
	public void setSdCard(SdCard sdCard) {
		this.sdCard = sdCard;
	}

	public void setAlarmBuzz(AlarmBuzz alarmBuzz) {
		this.alarmBuzz = alarmBuzz;
	}	

	public void setImageType(ImageType imageType) {
		this.imageType = imageType;
	}
	
	/**
	 * The parameter is called version, but it is stored in sdkVersion and written under the
	 * SDKVersion tag.
	 */
	public void setSdkVersion(SDKVersion version) {
		this.sdkVersion = version;
	}
	
	public void setModel(Model model) {
		this.model = model;
	}

	public void setLog(Log log) {
		this.log = log;
	}
	
	public void setSdcardFeature(SdcardFeature sdcardFeature) {
		this.sdcardFeature = sdcardFeature;
	}
	
	public void setSelfDefine(SelfDefine selfDefine) {
		this.selfDefine = selfDefine;
	}
		
	public void setTimeOSD(TimeOSD timeOSD) {
		this.timeOSD = timeOSD;
	}
		
	public void setTamperDetection(TamperDetection tamperDetection) {
		this.tamperDetection = tamperDetection;
	}
		
	public void setSelfUnreg(SelfUnreg selfUnreg) {
		this.selfUnreg = selfUnreg;
	}

	public void setReboot(Reboot reboot) {
		this.reboot = reboot;
	}

	public void setP2pthumb(P2pthumb p2pthumb) {
		this.p2pthumb = p2pthumb;
	}

	public void setExtOSD(ExtOSD extOSD) {
		this.extOSD = extOSD;
	}

	public void setLiveCtrl(LiveCtrl liveCtrl) {
		this.liveCtrl = liveCtrl;
	}

	public void setFisheyeInstallPos(FisheyeInstallPos fisheyeInstallPos) {
		this.fisheyeInstallPos = fisheyeInstallPos;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}
	
	public void setFullDuplexTalk(FullDuplexTalk fullDuplexTalk) {
		this.fullDuplexTalk = fullDuplexTalk;
	}

	public void setHlStatus(HlStatus hlStatus) {
		this.hlStatus = hlStatus;
	}
	
	public void setHlPeroid(HlPeroid hlPeroid) {
		this.hlPeroid = hlPeroid;
	}
	
	public void setHlFrequency(HlFrequency hlFrequency) {
		this.hlFrequency = hlFrequency;
	}

	/**
	 * Stores a ScreenShot that is written under the image tag.
	 */
	public void setImage(ScreenShot image) {
		this.image = image;
	}

	/**
	 * Returns the field under the imageTimingLevel tag, not imageTimingLevels. Each of the two
	 * getters reads only its own field.
	 */
	public ImageTimingLevel getImageTimingLevel() {
		return imageTimingLevel;
	}

	public ImageTimingLevels getImageTimingLevels() {
		return imageTimingLevels;
	}

	public ImageTimingSchedule getImageTimingSchedule() {
		return imageTimingSchedule;
	}
	
	public void setImageTimingLevel(ImageTimingLevel imageTimingLevel) {
		this.imageTimingLevel = imageTimingLevel;
	}

	public void setImageTimingLevels(ImageTimingLevels imageTimingLevels) {
		this.imageTimingLevels = imageTimingLevels;
	}

	public void setImageTimingSchedule(ImageTimingSchedule imageTimingSchedule) {
		this.imageTimingSchedule = imageTimingSchedule;
	}	

	public MechicalShutter getMechicalShutter() {
		return mechicalShutter;
	}

	public void setMechicalShutter(MechicalShutter mechicalShutter) {
		this.mechicalShutter = mechicalShutter;
	}

	/**
	 * Returns only the soundIDLoc element's object; its duration and volume come from
	 * getSoundIDLocDuration and getSoundIDLocVolume.
	 */
	public SoundIDLoc getSoundIDLoc() {
		return soundIDLoc;
	}

	public void setSoundIDLoc(SoundIDLoc soundIDLoc) {
		this.soundIDLoc = soundIDLoc;
	}
	
	public BootSound getBootSound() {
		return bootSound;
	}
	
	public void setBootSound(BootSound bootSound) {
		this.bootSound = bootSound;
	}

	public MotionTrackBackTime getMotionTrackBackTime() {
		return motionTrackBackTime;
	}

	public void setMotionTrackBackTime(MotionTrackBackTime motionTrackBackTime) {
		this.motionTrackBackTime = motionTrackBackTime;
	}

	public LocalRecording getLocalRecording() {
		return localRecording;
	}

	public void setLocalRecording(LocalRecording localRecording) {
		this.localRecording = localRecording;
	}	

	public ScreenshotWatermark getScreenshotWatermark() {
		return screenshotWatermark;
	}

	public void setScreenshotWatermark(ScreenshotWatermark screenshotWatermark) {
		this.screenshotWatermark = screenshotWatermark;
	}

	public VideoRecordTime getVideoRecordTime() {
		return videoRecordTime;
	}

	public void setVideoRecordTime(VideoRecordTime videoRecordTime) {
		this.videoRecordTime = videoRecordTime;
	}

	/**
	 * Reads the field light, so this value comes from the light tag despite the accessor's name.
	 */
	public LightControl getLightControl() {
		return light;
	}

	/**
	 * Writes the field light, which is serialised under the light tag.
	 */
	public void setLightControl(LightControl light) {
		this.light = light;
	}

	public RichText getRichText() {
		return richText;
	}

	public void setRichText(RichText richText) {
		this.richText = richText;
	}

	public G4NetWork getG4NetWork() {
		return g4NetWork;
	}
		
	/**
	 * Stores the argument in g4NetWork, written under that tag. The parameter name network4G has
	 * no effect on the XML.
	 */
	public void setG4NetWork (G4NetWork network4G) {
		this.g4NetWork = network4G;
	}

	public AudioVideo getAudioVideo() {
		return audioVideo;
	}

	public void setAudioVideo(AudioVideo audioVideo) {
		this.audioVideo = audioVideo;
	}
	
	/**
	 * PIRSensitivity here names the field, not the type: a simple name in an expression is taken
	 * as a variable before a type.
	 */
	public PIRSensitivity getPIRSensitivity() {
		return PIRSensitivity;
	}

	/**
	 * The parameter is spelled pirSensitivity, so the assignment targets the field PIRSensitivity
	 * without clashing with it.
	 */
	public void setPIRSensitivity(PIRSensitivity pirSensitivity) {
		this.PIRSensitivity = pirSensitivity;
	}
	
	/**
	 * Returns the field PIRStatus, resolved as a variable over the type of the same name.
	 */
	public PIRStatus getPIRStatus() {
		return PIRStatus;
	}

	public void setPIRStatus(PIRStatus pirStatus) {
		this.PIRStatus = pirStatus;
	}
	
	public BellRing getBellRing() {
		return bellRing;
	}

	public void setBellRing(BellRing bellRing) {
		this.bellRing =bellRing;
	}
	
	public RecordModel getRecordModel() {
		return recordModel;
	}

	public void setRecordModel(RecordModel recordModel) {
		this.recordModel = recordModel ;
	}
	
	public PeopleDetectionNotify getPeopleDetectionNotify() {
		return peopleDetectionNotify;
	}

	public void setPeopleDetectionNotify(PeopleDetectionNotify peopleDetectionNotify) {
		this.peopleDetectionNotify = peopleDetectionNotify;
	}
	
	public PeopleDetection getPeopleDetection() {
		return peopleDetection;
	}

	public void setPeopleDetection(PeopleDetection peopleDetection) {
		this.peopleDetection = peopleDetection;
	}
	
	public RecordTime getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(RecordTime recordTime) {
		this.recordTime =recordTime;
	}

	public TalkVolume getTalkVolume() {
		return talkVolume;
	}

	public void setTalkVolume(TalkVolume talkVolume) {
		this.talkVolume = talkVolume;
	}


	public MotionTrack getMotionTrack() {
		return motionTrack;
	}

	public void setMotionTrack(MotionTrack motionTrack) {
		this.motionTrack = motionTrack;
	}
	
	public MotionTrackSensitivity getMotionTrackSensitivity() {
		return motionTrackSensitivity;
	}

	public void setMotionTrackSensitivity(MotionTrackSensitivity motionTrackSensitivity) {
		this.motionTrackSensitivity = motionTrackSensitivity;
	}


	public SoundIDLocDuration getSoundIDLocDuration() {
		return soundIDLocDuration;
	}

	/**
	 * The parameter sdDuration is stored in soundIDLocDuration and written under that tag.
	 */
	public void setSoundIDLocDuration(SoundIDLocDuration sdDuration) {
		this.soundIDLocDuration = sdDuration;
	}
	
	public SoundIDLocVolume getSoundIDLocVolume() {
		return soundIDLocVolume;
	}

	public void setSoundIDLocVolume(SoundIDLocVolume soundIDLocVolume) {
		this.soundIDLocVolume = soundIDLocVolume;
	}

	/**
	 * idLocBackTime and motionTrackBackTime are distinct tags and fields; this getter returns only
	 * the former.
	 */
	public IdLocBackTime getIdLocBackTime() {
		return idLocBackTime;
	}

	public void setIdLocBackTime(IdLocBackTime idLocBackTime) {
		this.idLocBackTime = idLocBackTime;
	}

	public AutoTracking getAutoTracking() {
		return autoTracking;
	}

	public void setAutoTracking(AutoTracking autoTracking) {
		this.autoTracking = autoTracking;
	}

	public Andlink getAndlink() {
		return andlink;
	}

	public void setAndlink(Andlink andlink) {
		this.andlink = andlink;
	}

	public ViewTimeline getViewTimeline() {
		return viewTimeline;
	}
	
	public void setViewTimeline(ViewTimeline viewTimeline) {
		this.viewTimeline = viewTimeline;
	}

	/**
	 * Returns the field PIRDetection; the accessor is spelled with Pir while the tag keeps
	 * PIRDetection.
	 */
	public PIRDetection getPirDetection() {
		return PIRDetection;
	}

	/**
	 * Stores into the field PIRDetection, so the value is written under the PIRDetection tag.
	 */
	public void setPirDetection(PIRDetection pirDetection) {
		this.PIRDetection = pirDetection;
	}


	public DeviceLensPTZ getDeviceLensPTZ() {
		return deviceLensPTZ;
	}

	public void setDeviceLensPTZ(DeviceLensPTZ deviceLensPTZ) {
		this.deviceLensPTZ = deviceLensPTZ;
	}

	public LightIntensity getLightIntensity() {
		return lightIntensity;
	}

	public void setLightIntensity(LightIntensity lightIntensity) {
		this.lightIntensity = lightIntensity;
	}


	public AcoustoOptic getAcoustoOptic() {
		return acoustoOptic;
	}

	public void setAcoustoOptic(AcoustoOptic acoustoOptic) {
		this.acoustoOptic = acoustoOptic;
	}


	public OpticalZoom getOpticalZoom() {
		return opticalZoom;
	}

	public void setOpticalZoom(OpticalZoom opticalZoom) {
		this.opticalZoom = opticalZoom;
	}

	/**
	 * Returns the object bound to the ptzPano tag, whose name comes from the field rather than the
	 * type PTZPano.
	 */
	public PTZPano getPtzPano() {
		return ptzPano;
	}
	
	public void setPtzPano(PTZPano ptzPano) {
		this.ptzPano = ptzPano;
	}

	public AutoCruise getAutoCruise() {
		return autoCruise;
	}
	
	public void setAutoCruise(AutoCruise autoCruise) {
		this.autoCruise = autoCruise;
	}

	/**
	 * Returns the object read from the offlineSpeechRecongize tag, though the accessor is named
	 * getSpeechRecognition.
	 */
	public OfflineSpeechRecongize getSpeechRecognition() {
		return offlineSpeechRecongize;
	}
	
	/**
	 * Stores the argument in offlineSpeechRecongize, so it is written under that tag, not under
	 * any speechRecognition tag.
	 */
	public void setSpeechRecognition(OfflineSpeechRecongize offlinespeechRecognize) {
		this.offlineSpeechRecongize = offlinespeechRecognize;
	}

	public CameraFocus getCameraFocus() {
		return cameraFocus;
	}

	public void setCameraFocus(CameraFocus cameraFocus) {
		 this.cameraFocus = cameraFocus;
	}

	public NoPtzPreset getNoPtzPreset() {
		return noPtzPreset;
	}

	public void setNoPtzPreset(NoPtzPreset noPtzPreset) {
		this.noPtzPreset = noPtzPreset;
	}

	public ZoomRatio getZoomRatio() {
		return zoomRatio;
	}

	public void setZoomRatio(ZoomRatio zoomRatio) {
		this.zoomRatio = zoomRatio;
	}

	/**
	 * Returns null unless the read document carried an sdCardRecordDuration element.
	 */
	public SDCardRecordDuration getSdCardRecordDuration() {
		return sdCardRecordDuration;
	}

	/**
	 * Builds a single-line dump with each field as name=value. Labels use the field names, so they
	 * read light=, image= and offlineSpeechRecongize=, not the accessor names. Each non-null field
	 * prints through its own toString, so the detail depends on those nested types.
	 */
	@Override
	public String toString() {
		// The + concatenation turns each operand into text via String.valueOf, so null fields
		// print as null instead of throwing. A new field must be added here by hand to appear in
		// the output.
		return "General{" +
				"timeZone=" + timeZone +
				", macAddress=" + macAddress +
				", deviceId=" + deviceId +
				", wifiNetWork=" + wifiNetWork +
				", antiFlicker=" + antiFlicker +
				", hdVideo=" + hdVideo +
				", dvrPlan=" + dvrPlan +
				", videoQuality=" + videoQuality +
				", cameraImageRotate=" + cameraImageRotate +
				", status=" + status +
				", scheduleTurnOff=" + scheduleTurnOff +
				", infraredLight=" + infraredLight +
				", nightVision=" + nightVision +
				", statusLight=" + statusLight +
				", cameraSound=" + cameraSound +
				", volumeMute=" + volumeMute +
				", scheduleMute=" + scheduleMute +
				", motionRegions=" + motionRegions +
				", motionSensitivity=" + motionSensitivity +
				", soundSensitivity=" + soundSensitivity +
				", notificationInterval=" + notificationInterval +
				", magicZoom=" + magicZoom +
				", title=" + title +
				", description=" + description +
				", recordTo=" + recordTo +
				", motionDetection=" + motionDetection +
				", soundDetection=" + soundDetection +
				", faceDetection=" + faceDetection +
				", cloudRecord=" + cloudRecord +
				", scheduleCloudRecord=" + scheduleCloudRecord +
				", wifiQuality=" + wifiQuality +
				", networkQuality=" + networkQuality +
				", phoneNotification=" + phoneNotification +
				", emailNotification=" + emailNotification +
				", offlineConfig=" + offlineConfig +
				", nightVisionSensitivity=" + nightVisionSensitivity +
				", webSocket=" + webSocket +
				", sdCard=" + sdCard +
				", alarmBuzz=" + alarmBuzz +
				", imageType=" + imageType +
				", sdkVersion=" + sdkVersion +
				", model=" + model +
				", log=" + log +
				", sdcardFeature=" + sdcardFeature +
				", selfDefine=" + selfDefine +
				", timeOSD=" + timeOSD +
				", tamperDetection=" + tamperDetection +
				", selfUnreg=" + selfUnreg +
				", reboot=" + reboot +
				", p2pthumb=" + p2pthumb +
				", extOSD=" + extOSD +
				", liveCtrl=" + liveCtrl +
				", fisheyeInstallPos=" + fisheyeInstallPos +
				", deviceType=" + deviceType +
				", fullDuplexTalk=" + fullDuplexTalk +
				", hlStatus=" + hlStatus +
				", hlPeroid=" + hlPeroid +
				", hlFrequency=" + hlFrequency +
				", image=" + image +
				", imageTimingLevel=" + imageTimingLevel +
				", imageTimingLevels=" + imageTimingLevels +
				", imageTimingSchedule=" + imageTimingSchedule +
				", mechicalShutter=" + mechicalShutter +
				", soundIDLoc=" + soundIDLoc +
				", bootSound=" + bootSound +
				", motionTrackBackTime=" + motionTrackBackTime +
				", localRecording=" + localRecording +
				", screenshotWatermark=" + screenshotWatermark +
				", videoRecordTime=" + videoRecordTime +
				", light=" + light +
				", richText=" + richText +
				", g4NetWork=" + g4NetWork +
				", audioVideo=" + audioVideo +
				", PIRSensitivity=" + PIRSensitivity +
				", PIRStatus=" + PIRStatus +
				", bellRing=" + bellRing +
				", recordModel=" + recordModel +
				", peopleDetectionNotify=" + peopleDetectionNotify +
				", peopleDetection=" + peopleDetection +
				", recordTime=" + recordTime +
				", talkVolume=" + talkVolume +
				", motionTrack=" + motionTrack +
				", motionTrackSensitivity=" + motionTrackSensitivity +
				", soundIDLocDuration=" + soundIDLocDuration +
				", soundIDLocVolume=" + soundIDLocVolume +
				", idLocBackTime=" + idLocBackTime +
				", autoTracking=" + autoTracking +
				", andlink=" + andlink +
				", viewTimeline=" + viewTimeline +
				", PIRDetection=" + PIRDetection +
				", deviceLensPTZ=" + deviceLensPTZ +
				", lightIntensity=" + lightIntensity +
				", acoustoOptic=" + acoustoOptic +
				", opticalZoom=" + opticalZoom +
				", ptzPano=" + ptzPano +
				", autoCruise=" + autoCruise +
				", offlineSpeechRecongize=" + offlineSpeechRecongize +
				", cameraFocus=" + cameraFocus +
				", noPtzPreset=" + noPtzPreset +
				", zoomRatio=" + zoomRatio +
				", sdCardRecordDuration=" + sdCardRecordDuration +
				'}';
	}
}
