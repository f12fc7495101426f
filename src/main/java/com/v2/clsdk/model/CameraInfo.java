/*
 * Holds what the app knows about one camera, built from a standard or SMB cloud device-list entry,
 * an access-point handshake result (parseAPCamera) or a GB list entry (parseGB). The two list
 * constructors copy typed fields through convertStringToInt and convertToDeviceStatus. They then
 * parse, in order, the comment string, the relay IP list, and the white-list, setting and support
 * JSON strings, so later steps can overwrite values set earlier. Most capability queries read bits
 * of ptzFeature or flags filled by parseSupportValues. parse(CameraInfo) merges a fresh instance
 * with the same srcId into an existing one, and equality rests on srcId alone.
 */
package com.v2.clsdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clhttpclient.api.model.DeviceUpdateInfo;
import com.v2.clhttpclient.api.model.GBGetDeviceListResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBGetDeviceListResult;
import com.v2.clsdk.apdevice.model.CLXApDeviceInfo;
import com.v2.clsdk.apdevice.model.CLXApGetDeviceInfoResult;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.GlobalConfig;
import com.v2.clsdk.common.utils.TimeZoneUtils;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.utils.DiscoverChainList;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.model.CameraModel;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.session.CLSessionRouter;

import java.io.Serializable;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identity is the inherited srcId: equals compares only that field, and parse(CameraInfo) refuses
 * to merge a camera whose srcId differs, so one camera can be refreshed in place from a newer list
 * entry.
 */
public class CameraInfo extends ICameraInfo implements Serializable {

    /**
     * Log tag for every CLLog call in this class; it is the simple class name.
     */
    private static final String TAG = CameraInfo.class.getSimpleName();
    /**
     * Compared by isCLXDevice with the three characters of srcId that follow its first character.
     * A match makes isSupportNewP2P report true whatever the stored flag says.
     */
    private static final String MANUFACTURER_NO = "242";
    /**
     * Fallback that getRelayServerPort returns when no port string is stored, when the string does
     * not parse as an integer, or when it parses to zero or less.
     */
    private static final int DEFAULT_RELAY_PORT = 50921;

    /* 镜头是否可上下旋转 */
    private static final int MASK_LENS_PAN = 0xFFEF;
    /* 是否具有鱼眼镜头 */
    private static final int MASK_FISH_EYE = 0xF7FF;
    /* 是否没有麦克风 */
    private static final long DEV_FEATURE_NO_MICPHONE = 0x0200;
    /* 是否没有LED */
    private static final long DEV_FEATURE_NO_LED = 0x0400;
    /* 是否没有扬声器 */
    private static final long DEV_FEATURE_NO_SPEAKER = 0x2000;

    /**
     * Follow values as stored by setFollowType. The SMB constructor fills followType from the
     * entry's star string, so a missing value becomes -1, which matches neither constant.
     */
    public static final int FollowType_Followed = 1;
    public static final int FollowType_NotFollowed = 0;

    /**
     * Payment type codes compared with paymentType. That field starts at -1, which equals
     * PaymentType_Expired, and the list constructors also store -1 when the server value is empty
     * or non-numeric.
     */
    public static final int PaymentType_Expired = -1;
    /**
     * 试用
     */
    public static final int PaymentType_Trial = 0;
    public static final int PaymentType_WebPaypal = 1;
    public static final int PaymentType_WebCreditCard = 2;
    public static final int PaymentType_GooglePlay = 3;
    public static final int PaymentType_AppleStore = 4;
    public static final int PaymentType_Prepaid = 5;
    public static final int PaymentType_AdminConsole = 6;
    public static final int PaymentType_ActiveCode = 7;
    public static final int PaymentType_AliPay = 8;
    /**
     * 网页支付宝
     */
    public static final int PaymentType_WebAliPay = 9;

    /**
     * Service status codes. getServiceStatus and getServiceStatusNew return whatever the list
     * constructors parsed, which is -1 rather than any of these when the server field is empty or
     * non-numeric.
     */
    public static final int ServiceStatus_UnExpired = 1;
    public static final int ServiceStatus_Expiring = 2;
    public static final int ServiceStatus_Expired = 3;
    public static final int ServiceStatus_NOT_PURCHASED = 4;

    /**
     * Secondary device id copied from the list entry's did field; srcId, not this, drives
     * equality, the MAC address and the relay session lookup.
     */
    private String did;
    private String uuid;
    /**
     * Copied from the list entry's limit string; -1 after construction when that string is empty
     * or non-numeric.
     */
    private int connectLimit = 0;
    /**
     * Viewing and PTZ privilege codes; -1 both as the initial value and when the server value
     * cannot be parsed. The SMB constructor fills only privView, so privPTZ stays -1 there.
     */
    private int privView = -1;
    private int privPTZ = -1;
    /**
     * Raw server time-zone string; getTimeZone(Context) turns it into a java.util.TimeZone through
     * TimeZoneUtils and falls back to the device default.
     */
    private String timeZone;
    private String region;
    private String hdVideo;

    /**
     * Empty rather than null by default. The list constructors replace it with the first entry of
     * the thumbnail list, and only when that list is non-empty.
     */
    private String thumbnailURL = "";
    /**
     * Bit field of hardware features, taken from the comment's FEATURE key or built up by
     * parseAPCamera and parseGB. Bit 0x10 means a pan/tilt lens (isSupportPtz) and bit 0x0800 a
     * fisheye lens. Bits 0x0200, 0x0400 and 0x2000 mark a missing microphone, LED and speaker.
     */
    private int ptzFeature = 0;
    /**
     * Only written through setRelaySrcId; the constructors and parsers here never set it, and
     * parse(CameraInfo) does not copy it.
     */
    private String relaySrcId;
    /**
     * Relay endpoint chosen from the list entry's IP list, or the camera's own IP and port in AP
     * mode. The port is kept as a string and converted, with a fallback, only in
     * getRelayServerPort.
     */
    private String relayServerHost;
    private String relayServerPort;
    /**
     * True unless the settings JSON carries a mechicalShutter value other than On; a missing value
     * keeps the shutter on.
     */
    private boolean shutterOn = true;

    /**
     * Set only by the (email, index) constructor and their setters; parse(CameraInfo) leaves both
     * untouched.
     */
    private String email;
    private int index;
    private boolean isThirdParty;

    /**
     * Cloud-recording plan fields, read and written through getServiceName, getServiceId,
     * getServiceDays and their setters rather than accessors named after the fields.
     */
    private String dvrServiceName = "";
    private int dvrServiceId = -1;
    /* 0 Expired */
    private int dvrStatus = 0;
    /**
     * Filled from the list entry's iDVRDays string. isExpired and allowFullRelay look at
     * dvrStatus, not at this count.
     */
    private int dvrDays = 0;

    /**
     * From the comment's HWDID key; getCameraDeviceId trims it on read.
     */
    private String cameraDeviceId;
    /**
     * First set from the list entry's model id, then overwritten by the comment's HW key when a
     * comment is present. optString yields an empty string for a missing key, so a comment without
     * HW clears the model type.
     */
    private String cameraModelType;
    private boolean supportSdcard;
    private boolean supportFullDuplexTalk;
    /**
     * Most capability flags below are written by parseSupportValues. Each keeps its previous value
     * when its key is missing or non-numeric, except the few that parser defaults to "0".
     */
    private boolean mSupportWebsocket = false;
    private boolean supportLiveCtrl;
    private boolean mSupportViewTimeline = false;
    private boolean mSupportChangeWifi = false;
    private boolean supportNewP2P = false;
    private boolean mSupportOpticalZoom = false;
    /**
     * Starts at 1, but parseSettingValues writes optInt("opticalZoom"), which is 0 when the key is
     * absent.
     */
    private int mOpticalZoomValue = 1;
    private boolean supportFaceDetection;
    private boolean supportPeopleDetection;
    /**
     * Set from the ptzPano support key. Like a few other fields here it is package-private, so
     * code in the same package can read it directly.
     */
    boolean ptzPano;
    private boolean supportAutoCruise;
    /**
     * Current cruise state from the settings JSON, true only for On. It is separate from
     * supportAutoCruise, which says whether the device can cruise at all.
     */
    private boolean bAutoCruise;
    private String deviceAngle;
    private String deviceTag;

    /**
     * -1 until set. The value 3 marks a private share: isPrivateShare checks it, and it lets
     * allowFullRelay pass without a positive DVR status.
     */
    private int shareState = -1;
    private int sharePersonCount = 0;
    String serialNumber;
    /**
     * True when the server's aliveStatus equals available, ignoring case; only the standard list
     * constructor sets it.
     */
    boolean isDormant;
    private String resolution;
    String motionTrack;
    boolean supportMotionTrack;
    private boolean supportMotionDetection;

    /**
     * Epoch seconds as a string. getCreateTimeValue converts it to milliseconds, and
     * isCreatedJustNow compares it with the current time.
     */
    private String createTime;
    /**
     * Defaults to 2 and is replaced only by an audio=N pair inside the settings description
     * string, or by copying in parse(CameraInfo).
     */
    private int audioFormat = 2;
    /**
     * Null until setCameraUpdateInfo is called. getUpdateType reports Unknown while it is null,
     * and parse(CameraInfo) never replaces a held value with null.
     */
    private DeviceUpdateInfo mCameraUpdateInfo;

    private CLStreamSession streamSession;
    private boolean supportP2PThumbnail;
    /**
     * Starts at 1; the value 2 together with supportSdcard makes isPlayRecordWithSDCard true.
     * parseSettingValues overwrites it with optInt("viewTimeline"), which is 0 when that key is
     * absent.
     */
    private int mPlayRecordMode = 1;
    private int mImageType = 0;
    private String mModel = "";
    private int dvrStandBy;
    private String dvrStandByStartTime;
    private String dvrStandByEndTime;
    private int dvrStandByServiceId;

    /**
     * Defaults to "1". setFisheyeInstallPos ignores empty input, so a settings JSON without the
     * key leaves the current value.
     */
    private String fisheyeInstallPos = "1";
    private int dvrStandByDays;

    private int serviceStatus;
    private int serviceStatusNew;
    /**
     * -1 means unknown. It is the default and also what convertStringToInt yields for a missing
     * value.
     */
    private int remainingDaysToBeExpire = -1;

    private boolean expireAllowPlayback;
    private boolean expireRecordingWhiteList;

    /**
     * Non-null by default. parseWhiteListConfig swaps in a freshly built config instead of editing
     * this one, while parse(CameraInfo) copies the other camera's reference, so both instances
     * then share one config object.
     */
    private WhiteListConfig whiteListConfig = new WhiteListConfig();
    private boolean isSupportAndlink = false;

    private String liveURL;

    private String dvrStartTime;
    private String dvrEndTime;
    private String dvrBillingPrice;
    private String cameraModelAlias;
    private boolean isAutoPayment = false;
    private String orderStatus;
    /**
     * Initial -1 compares equal to PaymentType_Expired; isTrial is true only for 0.
     */
    private int paymentType = -1;
    /**
     * 0 by default; allowPurchase returns true only for positive values.
     */
    private int purchaseState = 0;
    private boolean isSupportOfflineConfig = false;
    private String dvrSysTime;
    private String channelNo;
    private int followType;
    private String mToken;
    private String mUnifiedId;
    private int mCheckStatus;
    private boolean isSupportPersonCount = false;

    private boolean supportSoundDetection;
    private int lightIntensity;

    /**
     * Relay count strings from the standard list entry, stored unparsed. The SMB constructor and
     * parse(CameraInfo) leave them untouched.
     */
    private String relayNumbs;
    private String hadAddSubRelays;
    private String serviceRelayNumbs;

    /**
     * Light and acousto-optic values and feature codes come from the settings JSON through optInt,
     * so each becomes 0 when its key is missing. The matching support flags come separately from
     * the support JSON.
     */
    private int mLightControlValue;
    private int mAcoustoOpticValue;

    private int mLightControlFeature;
    private int mAcoustoOpticFeature;

    private boolean supportLightControl;

    private boolean supportLightIntensity;
    private boolean supportAcoustoOptic;
    private boolean supportLocalRecording;
    private boolean supportTimeOSD;
    /**
     * True only when the settings timeOSD value is On, or forced true by parseGB.
     */
    private boolean mTimeOSDFeature;

    /**
     * Raw abilities string from the standard list entry, kept unparsed and copied by
     * parse(CameraInfo).
     */
    String deviceAbilities;

    /**
     * Builds a camera from one standard device-list entry. A null entry returns early and leaves
     * every field at its default, while parse() returns null for the same input. Numeric strings
     * go through convertStringToInt, so a missing number becomes -1 rather than 0.
     */
    public CameraInfo(GetDeviceListResult.EsdDeviceInfo esdDeviceInfo) {
        if (esdDeviceInfo == null) {
            return;
        }

        setSrcId(esdDeviceInfo.getDeviceid());
        setName(esdDeviceInfo.getDevicename());
        setDid(esdDeviceInfo.getDid());
        // An empty or unrecognised status maps to 0, which is then treated as 1; e.g. a missing
        // status ends up as deviceStatus 1, while "OffByManual" gives 4.
        int deviceStatus = convertToDeviceStatus(esdDeviceInfo.getDeviceStatus());
        if (deviceStatus == 0) {
            deviceStatus = 1;
        }
        setDeviceStatus(deviceStatus);
        setConnectLimit(convertStringToInt(esdDeviceInfo.getLimit()));
        setServiceId(convertStringToInt(esdDeviceInfo.getServiceid()));
        setServiceName(esdDeviceInfo.getServicename());
        setServiceDays(convertStringToInt(esdDeviceInfo.getiDVRDays()));

        setDvrStatus(convertStringToInt(esdDeviceInfo.getStatus()));
        setDvrStartTime(esdDeviceInfo.getStarttime());
        setDvrEndTime(esdDeviceInfo.getEndtime());
        setDvrBillingPrice(esdDeviceInfo.getBillingamount());

        setTimeZone(esdDeviceInfo.getTimeZone());
        setHDVideo(esdDeviceInfo.getHDVideo());
        setRegion(esdDeviceInfo.getRegion());
        // Online is true only when onlineStatus equals available, ignoring case; any other value,
        // or null, gives false.
        setOnline("available".equalsIgnoreCase(esdDeviceInfo.getOnlineStatus()));
        // Auto payment is true only for the number 1. A missing value parses to -1 and gives
        // false; the two expire flags below follow the same rule.
        setAutoPayment(convertStringToInt(esdDeviceInfo.getAutopayment()) == 1);
        setCameraModelType(esdDeviceInfo.getModelId());
        setShareId(esdDeviceInfo.getShareid());
        setShareState(convertStringToInt(esdDeviceInfo.getShareStatus()));
        setSharePersonCount(convertStringToInt(esdDeviceInfo.getShareToOtherCount()));
        setOrderStatus(esdDeviceInfo.getOrderStatus());
        setPaymentType(convertStringToInt(esdDeviceInfo.getPaymenttype()));
        setPurchaseState(convertStringToInt(esdDeviceInfo.getPurchaseStatus()));
        setCreateTime(esdDeviceInfo.getCreatetime());
        setDvrStandBy(convertStringToInt(esdDeviceInfo.getStandby()));
        setDvrStandByStartTime(esdDeviceInfo.getStandbyStarttime());
        setDvrStandByEndTime(esdDeviceInfo.getStandbyEndtime());
        setDvrStandByServiceId(convertStringToInt(esdDeviceInfo.getStandbyServiceid()));
        setDvrSysTime(esdDeviceInfo.getSysdate());
        setServiceStatus(convertStringToInt(esdDeviceInfo.getServiceStatus()));
        setServiceStatusNew(convertStringToInt(esdDeviceInfo.getServiceStatusNew()));
        setRemainingDaysToBeExpire(convertStringToInt(esdDeviceInfo.getRemainingDaysToBeExpire()));
        setExpireAllowPlayback(convertStringToInt(esdDeviceInfo.getExpireAllowPlayback()) == 1);
        setExpireRecordingWhiteList(convertStringToInt(esdDeviceInfo.getExpireRecordingWhiteList()) ==
                1);
        setPrivView(convertStringToInt(esdDeviceInfo.getPrivView()));
        setPrivPTZ(convertStringToInt(esdDeviceInfo.getPrivPTZ()));
        setSerialNumber(esdDeviceInfo.getSerialNumber());
        setDormant("available".equalsIgnoreCase(esdDeviceInfo.getAliveStatus()));
        setDeviceAbilities(esdDeviceInfo.getDeviceAbilities());
        setChannelNo(esdDeviceInfo.getChannelNo());
        setDeviceTag(esdDeviceInfo.getDeviceTag());
        setHadAddSubRelays(esdDeviceInfo.getHadAddSubRelays());
        setServiceRelayNumbs(esdDeviceInfo.getServiceRelayNumbs());
        setRelayNumbs(esdDeviceInfo.getRelayNumbs());
        // Only the first thumbnail URL is kept; a null or empty list leaves the default empty
        // string.
        if (esdDeviceInfo.getThumbnailUrlList() != null && esdDeviceInfo.getThumbnailUrlList()
                .size() > 0) {
            GetDeviceListResult.EsdDeviceInfo.ThumbnailUrl thumbnailUrl =
                    esdDeviceInfo
                    .getThumbnailUrlList().get(0);
            setThumbnailURL(thumbnailUrl.getUrl());
        }
        // The comment is the first of the parsers and overwrites ptzFeature and the model type set
        // above. Any exception, such as malformed JSON, is logged and construction goes on with
        // the remaining steps.
        if (!TextUtils.isEmpty(esdDeviceInfo.getComment())) {
            try {
                parseComment(this, esdDeviceInfo.getComment());
            } catch (Exception e) {
                CLLog.info(TAG, e, "CameraInfo parse e1");
            }
        }
        // Takes the first IP entry whose channel name matches the full-relay channel from CLDNS,
        // ignoring case. With no match the host stays null, so getRelayServerHost returns an empty
        // string and the port falls back to DEFAULT_RELAY_PORT.
        if (esdDeviceInfo.getIplist() != null) {
            for (GetDeviceListResult.EsdDeviceInfo.IpInfo ipInfo : esdDeviceInfo.getIplist()) {
                if (CLDNS.getFullRelayChannel().equalsIgnoreCase(ipInfo.getChannelname())) {
                    setRelayServerHost(ipInfo.getRelayhost());
                    setRelayServerPort(ipInfo.getRelayport());
                    break;
                }
            }
        }
        // Only JSONException is caught here. The default white-list config is replaced only when
        // the whole string parses.
        if (!TextUtils.isEmpty(esdDeviceInfo.getWhiteListConfig())) {
            try {
                parseWhiteListConfig(this, esdDeviceInfo.getWhiteListConfig());
            } catch (JSONException e) {
                CLLog.info(TAG, e, "CameraInfo parse whiteListConfig");
            }
        }

        // Settings are parsed before support values. If a step fails part-way, for example a
        // non-numeric audio value throwing NumberFormatException, the error is logged and the
        // fields after that point keep their earlier values.
        String controlConfig = esdDeviceInfo.getSettingValues();
        if (!TextUtils.isEmpty(controlConfig)) {
            try {
                parseSettingValues(this, controlConfig);
            } catch (Exception e) {
                CLLog.info(TAG, e, "CameraInfo parse e2");
            }
        }

        // Support values run last, so flags such as newp2p or sdCard have the final say in this
        // constructor. Each key is caught inside the parser, so only malformed JSON reaches this
        // catch, which prints a stack trace instead of using CLLog.
        String supportConfig = esdDeviceInfo.getSupportValues();
        if (!TextUtils.isEmpty(supportConfig)) {
            try {
                parseSupportValues(this, supportConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same sequence for an SMB list entry. Unlike the standard constructor it reads follow state,
     * token, unified id and check status, and it does not set privPTZ, dormancy, device abilities
     * or the relay count strings.
     */
    public CameraInfo(SMBGetDeviceListResult.SMBEsdDeviceInfo smbEsdDeviceInfo) {
        if (smbEsdDeviceInfo == null) {
            return;
        }

        setSrcId(smbEsdDeviceInfo.getDeviceid());
        setName(smbEsdDeviceInfo.getDevicename());
        setDid(smbEsdDeviceInfo.getDid());
        int deviceStatus = convertToDeviceStatus(smbEsdDeviceInfo.getDeviceStatus());
        if (deviceStatus == 0) {
            deviceStatus = 1;
        }
        setDeviceStatus(deviceStatus);
        setConnectLimit(convertStringToInt(smbEsdDeviceInfo.getLimit()));
        setServiceId(convertStringToInt(smbEsdDeviceInfo.getServiceid()));
        setServiceName(smbEsdDeviceInfo.getServicename());
        setServiceDays(convertStringToInt(smbEsdDeviceInfo.getiDVRDays()));

        setDvrStatus(convertStringToInt(smbEsdDeviceInfo.getStatus()));
        setDvrStartTime(smbEsdDeviceInfo.getStarttime());
        setDvrEndTime(smbEsdDeviceInfo.getEndtime());
        setDvrBillingPrice(smbEsdDeviceInfo.getBillingamount());

        setTimeZone(smbEsdDeviceInfo.getTimeZone());
        setHDVideo(smbEsdDeviceInfo.getHDVideo());
        setRegion(smbEsdDeviceInfo.getRegion());
        setOnline("available".equalsIgnoreCase(smbEsdDeviceInfo.getOnlineStatus()));
        setAutoPayment(convertStringToInt(smbEsdDeviceInfo.getAutopayment()) == 1);
        setCameraModelType(smbEsdDeviceInfo.getModelId());
        setShareId(smbEsdDeviceInfo.getShareid());
        setShareState(convertStringToInt(smbEsdDeviceInfo.getShareStatus()));
        setSharePersonCount(convertStringToInt(smbEsdDeviceInfo.getShareToOtherCount()));
        setOrderStatus(smbEsdDeviceInfo.getOrderStatus());
        setPaymentType(convertStringToInt(smbEsdDeviceInfo.getPaymenttype()));
        setPurchaseState(convertStringToInt(smbEsdDeviceInfo.getPurchaseStatus()));
        setCreateTime(smbEsdDeviceInfo.getCreatetime());
        setDvrStandBy(convertStringToInt(smbEsdDeviceInfo.getStandby()));
        setDvrStandByStartTime(smbEsdDeviceInfo.getStandbyStarttime());
        setDvrStandByEndTime(smbEsdDeviceInfo.getStandbyEndtime());
        setDvrStandByServiceId(convertStringToInt(smbEsdDeviceInfo.getStandbyServiceid()));
        setDvrSysTime(smbEsdDeviceInfo.getSysdate());
        setServiceStatus(convertStringToInt(smbEsdDeviceInfo.getServiceStatus()));
        setServiceStatusNew(convertStringToInt(smbEsdDeviceInfo.getServiceStatusNew()));
        setRemainingDaysToBeExpire(convertStringToInt(smbEsdDeviceInfo.getRemainingDaysToBeExpire()));
        setExpireAllowPlayback(convertStringToInt(smbEsdDeviceInfo.getExpireAllowPlayback()) == 1);
        setExpireRecordingWhiteList(convertStringToInt(smbEsdDeviceInfo.getExpireRecordingWhiteList()) ==
                1);
        setPrivView(convertStringToInt(smbEsdDeviceInfo.getPrivView()));
        setSerialNumber(smbEsdDeviceInfo.getSerialNumber());
        // A missing star value becomes -1, which is neither FollowType_Followed nor
        // FollowType_NotFollowed.
        setFollowType(convertStringToInt(smbEsdDeviceInfo.getStar()));
        setToken(smbEsdDeviceInfo.getToken());
        setUnifiedId(smbEsdDeviceInfo.getUnifiedId());
        setCheckStatus(smbEsdDeviceInfo.getCheckedStatus());

        setChannelNo(smbEsdDeviceInfo.getChannelNo());
        setDeviceTag(smbEsdDeviceInfo.getDeviceTag());
        if (smbEsdDeviceInfo.getThumbnailUrlList() != null && smbEsdDeviceInfo.getThumbnailUrlList()
                .size() > 0) {
            SMBGetDeviceListResult.SMBEsdDeviceInfo.ThumbnailUrl thumbnailUrl =
                    smbEsdDeviceInfo
                    .getThumbnailUrlList().get(0);
            setThumbnailURL(thumbnailUrl.getUrl());
        }
        if (!TextUtils.isEmpty(smbEsdDeviceInfo.getComment())) {
            try {
                parseComment(this, smbEsdDeviceInfo.getComment());
            } catch (Exception e) {
                CLLog.info(TAG, e, "CameraInfo parse e1");
            }
        }
        if (smbEsdDeviceInfo.getIplist() != null) {
            for (SMBGetDeviceListResult.SMBEsdDeviceInfo.IpInfo ipInfo : smbEsdDeviceInfo.getIplist()) {
                if (CLDNS.getFullRelayChannel().equalsIgnoreCase(ipInfo.getChannelname())) {
                    setRelayServerHost(ipInfo.getRelayhost());
                    setRelayServerPort(ipInfo.getRelayport());
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(smbEsdDeviceInfo.getWhiteListConfig())) {
            try {
                parseWhiteListConfig(this, smbEsdDeviceInfo.getWhiteListConfig());
            } catch (JSONException e) {
                CLLog.info(TAG, e, "CameraInfo parse whiteListConfig");
            }
        }

        String controlConfig = smbEsdDeviceInfo.getSettingValues();
        if (!TextUtils.isEmpty(controlConfig)) {
            try {
                parseSettingValues(this, controlConfig);
            } catch (Exception e) {
                CLLog.info(TAG, e, "CameraInfo parse e2");
            }
        }

        String supportConfig = smbEsdDeviceInfo.getSupportValues();
        if (!TextUtils.isEmpty(supportConfig)) {
            try {
                parseSupportValues(this, supportConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set by parseAPCamera for cameras reached directly on their access point. apIv2 and apKey2
     * come from that handshake result and are passed to the session router in
     * getBusyStreamSession; apKey3 stays empty unless its setter is called.
     */
    boolean isApMode = false;
    String apIv2 = "", apKey2 = "", apKey3 = "";

    /**
     * Set only by parseGB; parse(CameraInfo) does not copy it.
     */
    boolean isGBDevice = false;

    /**
     * Requires a non-empty srcId: null or empty throws NullPointerException with a message.
     * parseAPCamera and parseGB therefore fail the same way when their source has no id.
     */
    public CameraInfo(String srcId) {
        if (TextUtils.isEmpty(srcId)) {
            throw new NullPointerException("srcId can not be empty.");
        }
        this.srcId = srcId;
    }

    /**
     * Keys a camera by email and index and leaves srcId unset.
     */
    public CameraInfo(String email, int index) {
        this.email = email;
        this.index = index;
    }

    /**
     * Lightweight instance holding only id, DVR status and SD card support. It does no argument
     * checks, unlike the single-argument constructor.
     */
    public CameraInfo(String srcId, int dvrStatus, boolean supportSdcard) {
        this.srcId = srcId;
        this.dvrStatus = dvrStatus;
        this.supportSdcard = supportSdcard;
    }

    /**
     * Maps the server's status words, ignoring case: On gives 1, OffBySchedule 3, OffByManual 4
     * and OffUpdate 5. Empty and unknown words both give 0, which the list constructors then turn
     * into 1; the value 2 is never produced here.
     */
    private static int convertToDeviceStatus(String deviceStatus) {
        int status = 0;
        if (TextUtils.isEmpty(deviceStatus)) {
            status = 0;
        } else if (deviceStatus.equalsIgnoreCase("On")) {
            status = 1;
        } else if (deviceStatus.equalsIgnoreCase("OffBySchedule")) {
            status = 3;
        } else if (deviceStatus.equalsIgnoreCase("OffByManual")) {
            status = 4;
        } else if (deviceStatus.equalsIgnoreCase("OffUpdate")) {
            status = 5;
        }
        return status;
    }

    /**
     * Returns -1 for null, empty or non-numeric input, so -1 stands both for a real -1 and for a
     * missing value; e.g. "7" gives 7, while "abc" and "" give -1. Values beyond int range also
     * give -1 because parseInt throws.
     */
    private static int convertStringToInt(String string) {
        int ret = -1;
        if (!TextUtils.isEmpty(string)) {
            try {
                ret = Integer.parseInt(string);
            } catch (NumberFormatException e) {
            }
        }
        return ret;
    }

    /**
     * Asks the session router for a TCP session built from this camera's id, model, lookup server,
     * relay endpoint, private-share state, share id and AP values. Each call goes to the router
     * again, and the result is not stored in streamSession.
     */
    @Deprecated
    private CLStreamSession getBusyStreamSession() {
        CLStreamSession streamSession = CLSessionRouter.getInstance().getTCPSession(getSrcId(),
                getCameraModel(), CLDNS.getLookupServer(),
                getRelayServerHost(), getRelayServerPort(),
                isPrivateShare(), getShareId(), false, getApIv2(), getApKey2(), getApKey3(), null,
                null, 0);
        return streamSession;
    }

    /**
     * True when the three characters after the first character of srcId equal MANUFACTURER_NO;
     * e.g. srcId "x242..." gives substring(1, 4) = "242", so the result is true. srcId must have
     * at least four characters, otherwise substring throws StringIndexOutOfBoundsException.
     */
    private boolean isCLXDevice() {
        boolean ret = false;
        if (!TextUtils.isEmpty(srcId)) {
            String NO = srcId.substring(1, MANUFACTURER_NO.length() + 1);
            ret = MANUFACTURER_NO.equalsIgnoreCase(NO);
        }
        return ret;
    }

    /**
     * Null-safe wrapper that returns null for a null entry; the constructor itself would return an
     * instance with default fields.
     */
    public static CameraInfo parse(GetDeviceListResult.EsdDeviceInfo esdDeviceInfo) {
        if (esdDeviceInfo == null) {
            return null;
        }

        return new CameraInfo(esdDeviceInfo);
    }

    /**
     * Builds a camera from a direct access-point query. The MAC becomes srcId, the camera's IP and
     * port become the relay endpoint, and the handshake IV and key fill the AP fields. Returns
     * null when the result or its device info is null; a null or empty MAC makes the constructor
     * throw.
     */
    public static CameraInfo parseAPCamera(CLXApGetDeviceInfoResult apGetDeviceInfoResult) {
        if (apGetDeviceInfoResult == null) {
            return null;
        }
        CLXApDeviceInfo apDeviceInfo = apGetDeviceInfoResult.getDeviceInfo();
        if (apDeviceInfo == null) {
            return null;
        }
        CameraInfo cameraInfo = new CameraInfo(apDeviceInfo.getMac());
        cameraInfo.setRelayServerHost(apDeviceInfo.getIp());
        cameraInfo.setRelayServerPort(String.valueOf(apDeviceInfo.getPort()));
        cameraInfo.setApIv2(apGetDeviceInfoResult.getIv());
        cameraInfo.setApKey2(apGetDeviceInfoResult.getKey());
        // Each supported-feature word is matched ignoring case, and unknown words are ignored. ptz
        // sets bit 0x10, so isSupportPtz becomes true; fisheye sets 0x0800, so isFishEyeCamera
        // becomes true; sdcard also switches playback to mode 2, so isPlayRecordWithSDCard holds.
        if (apGetDeviceInfoResult.getSurport() != null) {
            for (String s : apGetDeviceInfoResult.getSurport()) {
                String check = s.toLowerCase();
                if ("ptz".equals(check)) {
                    int ptzFuture = cameraInfo.getPtzFeature();
                    ptzFuture |= 0x10;
                    cameraInfo.setPtzFeature(ptzFuture);
                } else if ("hd".equals(check)) {
                    // HD is taken from the setting block only when that block exists; otherwise
                    // hdVideo stays null.
                    if (apGetDeviceInfoResult.getSetting() != null) {
                        cameraInfo.setHDVideo(apGetDeviceInfoResult.getSetting().getHD());
                    }
                } else if ("sdcard".equals(check)) {
                    cameraInfo.setSupportSdcard(true);
                    cameraInfo.setPlayRecordMode(2);
                } else if("fisheye".equals(check)){
                    int ptzFuture = cameraInfo.getPtzFeature();
                    ptzFuture |= 0x0800;
                    cameraInfo.setPtzFeature(ptzFuture);

                    cameraInfo.setFisheyeInstallPos("1");

                }
            }
        }
        // AP cameras are marked online, new-P2P capable and live-control capable without asking
        // any server.
        cameraInfo.setApMode(true);
        cameraInfo.setOnline(true);
        cameraInfo.setSupportNewP2P(true);
        cameraInfo.setSupportLiveCtrl(true);
        return cameraInfo;
    }

    /**
     * Turns the server's comment into JSON by swapping [ ] for { } and ' for "; e.g.
     * ['FEATURE':16,'HW':'A1'] becomes {"FEATURE":16,"HW":"A1"} and sets ptzFeature to 16 (0x10,
     * pan/tilt). The swap also changes brackets or quotes inside values. Missing keys give 0 for
     * FEATURE and empty strings for the rest, and all four fields are written even then.
     */
    public static void parseComment(CameraInfo camera, String comment) throws JSONException {
        comment = comment.replace('[', '{');
        comment = comment.replace(']', '}');
        comment = comment.replace('\'', '"');
        JSONObject jsonObject = new JSONObject(comment);
        int ptzFeature = jsonObject.optInt("FEATURE", 0);
        String devId = jsonObject.optString("HWDID");
        String modelType = jsonObject.optString("HW");
        String uuid = jsonObject.optString("UUID");

        camera.setPtzFeature(ptzFeature);

        camera.setCameraDeviceId(devId);
        camera.setCameraModelType(modelType);
        camera.setUuid(uuid);
    }

    /**
     * Builds a camera from a GB list entry. Status OK maps to 1 and anything else to 0, online
     * follows the available rule, and time OSD and websocket support are forced on. A ptzType of 1
     * sets bit 0x10, so isSupportPtz returns true. Returns null for a null entry; an empty device
     * id makes the constructor throw.
     */
    public static CameraInfo parseGB(GBGetDeviceListResult.GBDeviceInfo info) {
        if (info == null) {
            return null;
        }
        CameraInfo cameraInfo = new CameraInfo(info.getDeviceId());

        cameraInfo.setName(info.getName());
        cameraInfo.setDeviceStatus("OK".equalsIgnoreCase(info.getStatus()) ? 1 : 0);
        cameraInfo.setOnline("available".equalsIgnoreCase(info.getOnlineStatus()));
        cameraInfo.setCameraModelType(info.getModel());


        cameraInfo.setToken(info.getToken());
        cameraInfo.setFollowType(info.getStar());
        cameraInfo.setCreateTime(info.getCreateTime());
        cameraInfo.setIsGBDevice(true);

        cameraInfo.setTimeOSDFeature(true);
        cameraInfo.setSupportTimeOSD(true);

        cameraInfo.setSupportWebsocket(true);

        if(info.getPtzType()==1){
            int ptzFeuter = cameraInfo.getPtzFeature();
            ptzFeuter|=0x10;
            cameraInfo.setPtzFeature(ptzFeuter);
        }

        return cameraInfo;
    }

    /**
     * Null-safe wrapper around the SMB constructor, returning null for a null entry.
     */
    public static CameraInfo parseSMB(SMBGetDeviceListResult.SMBEsdDeviceInfo smbEsdDeviceInfo) {
        if (smbEsdDeviceInfo == null) {
            return null;
        }

        return new CameraInfo(smbEsdDeviceInfo);
    }

    /**
     * Each white-list flag is true when its integer value is positive; a missing or non-integer
     * key gives 0 through optInt and so false. The new config replaces the camera's current one as
     * a whole, so flags are never merged with earlier ones.
     */
    public static void parseWhiteListConfig(CameraInfo camera, String whiteListConfig)
            throws JSONException {

        JSONObject object = new JSONObject(whiteListConfig);
        WhiteListConfig config = new WhiteListConfig();

        config.setFaceDetection(object.optInt("faceDetection", 0) > 0);
        config.setExpireRecording(object.optInt("expireRecording", 0) > 0);
        config.setFaceRecognition(object.optInt("faceRecognition", 0) > 0);
        config.setSpeechRecognition(object.optInt("speechRecognition", 0) > 0);

        camera.setWhiteListConfig(config);
    }

    /**
     * Full relay is allowed when dvrStatus is positive, otherwise when the camera is a private
     * share (shareState 3), otherwise according to GlobalConfig.ALLOW_FULLRELAY. E.g. dvrStatus -1
     * (missing) with shareState 3 gives true; dvrStatus 0 with shareState 1 falls through to the
     * global flag.
     */
    public boolean allowFullRelay() {
        boolean dvrStatus = this.dvrStatus > 0;
        if (dvrStatus) {
            return true;
        } else {
            boolean privateShare = isPrivateShare();
            if (privateShare) {
                return true;
            } else {
                return GlobalConfig.ALLOW_FULLRELAY;
            }
        }
    }

    public boolean allowPurchase() {
        // if purchaseState > 0, then purchase entry is supported
        return purchaseState > 0;
    }

    /**
     * Accepts any object that is an instance of this object's runtime class and compares srcId
     * only. Null fails isInstance and gives false. The receiver's srcId must be non-null for the
     * comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (!getClass().isInstance(obj)) {
            return false;
        }
        CameraInfo camera = (CameraInfo) obj;
        return (this.srcId.equals(camera.srcId));
    }

    public int getAcoustoOpticFeature() {
        return mAcoustoOpticFeature;
    }

    public int getAcoustoOpticValue() {
        return mAcoustoOpticValue;
    }

    public String getApIv2() {
        return apIv2;
    }

    public String getApKey2() {
        return apKey2;
    }

    public String getApKey3() {
        return apKey3;
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    /**
     * Trims on read; null and empty values are returned as they are.
     */
    public String getCameraDeviceId() {
        if (TextUtils.isEmpty(cameraDeviceId)) {
            return cameraDeviceId;
        }
        return cameraDeviceId.trim();
    }

    /**
     * Derives the model id from the trimmed model type through CameraModel.modelTypeToId on each
     * call, so it follows any later change to cameraModelType.
     */
    public int getCameraModel() {
        String modelType = getCameraModelType();
        return CameraModel.modelTypeToId(modelType);
    }

    public String getCameraModelAlias() {
        return cameraModelAlias;
    }

    /**
     * Trims non-empty values on read; null or empty is returned unchanged.
     */
    public String getCameraModelType() {
        if (!TextUtils.isEmpty(cameraModelType)) {
            return cameraModelType.trim();
        }
        return cameraModelType;
    }

    public DeviceUpdateInfo getCameraUpdateInfo() {
        return mCameraUpdateInfo;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public int getCheckStatus() {
        return mCheckStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Converts createTime from seconds to milliseconds; e.g. "120" gives 120000. Empty or
     * unparsable input gives 0, and a parse error is printed.
     */
    public long getCreateTimeValue() {
        long result = 0;
        if (!TextUtils.isEmpty(createTime)) {
            try {
                result = Long.parseLong(createTime) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getDeviceAbilities() {
        return deviceAbilities;
    }

    public String getDeviceAngle() {
        return deviceAngle;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public String getDeviceTag() {
        return deviceTag;
    }

    public String getDid() {
        return did;
    }

    public String getDvrBillingPrice() {
        return dvrBillingPrice;
    }

    public String getDvrEndTime() {
        return dvrEndTime;
    }

    public int getDvrStandBy() {
        return dvrStandBy;
    }

    public int getDvrStandByDays() {
        return dvrStandByDays;
    }

    public String getDvrStandByEndTime() {
        return dvrStandByEndTime;
    }

    public int getDvrStandByServiceId() {
        return dvrStandByServiceId;
    }

    public String getDvrStandByStartTime() {
        return dvrStandByStartTime;
    }

    public String getDvrStartTime() {
        return dvrStartTime;
    }

    public int getDvrStatus() {
        return dvrStatus;
    }

    public String getDvrSysTime() {
        return dvrSysTime;
    }

    public String getEmail() {
        return email;
    }

    public String getFisheyeInstallPos() {
        return fisheyeInstallPos;
    }

    public int getFollowType() {
        return followType;
    }

    public String getHDVideo() {
        return hdVideo;
    }

    public String getHadAddSubRelays() {
        return hadAddSubRelays;
    }

    public int getImageType() {
        return mImageType;
    }

    public int getIndex() {
        return index;
    }

    public int getLightControlFeature() {
        return mLightControlFeature;
    }

    public int getLightControlValue() {
        return mLightControlValue;
    }

    public int getLightIntensity() {
        return lightIntensity;
    }

    public String getLiveUrl() {
        return liveURL;
    }

    /**
     * Formats the last 12 characters of srcId as a colon-separated upper-case MAC; e.g. srcId
     * "ab0011aabbccdd" keeps "0011aabbccdd" and gives "00:11:AA:BB:CC:DD". Null, empty or shorter
     * ids return null. The characters are not checked to be hex.
     */
    public String getMacAddress() {
        String macAddress = null;
        if (!TextUtils.isEmpty(srcId)) {
            int length = 12;
            if (srcId.length() >= length) {
                StringBuilder sb = new StringBuilder();
                macAddress = srcId.substring(srcId.length() - length);
                // Six two-character groups, each followed by a colon; the trailing colon is
                // removed afterwards.
                int cycles = length / 2;
                for (int i = 0; i < cycles; i++) {
                    sb.append(macAddress.substring(i * 2, (i + 1) * 2)).append(":");
                }
                sb.deleteCharAt(sb.length() - 1);
                macAddress = sb.toString().toUpperCase();
            }
        }
        return macAddress;
    }

    public String getModel() {
        return mModel;
    }

    public String getMotionTrack() {
        return motionTrack;
    }

    public int getOpticalZoomValue() {
        return mOpticalZoomValue;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public int getPlayRecordMode() {
        return mPlayRecordMode;
    }

    public int getPrivPTZ() {
        return privPTZ;
    }

    public int getPrivView() {
        return privView;
    }

    public int getPtzFeature() {
        return ptzFeature;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getRegion() {
        return region;
    }

    public String getRelayNumbs() {
        return relayNumbs;
    }

    /**
     * Never returns null: an unset or empty host becomes the empty string.
     */
    public String getRelayServerHost() {
        return (!TextUtils.isEmpty(relayServerHost)) ? relayServerHost : "";
    }

    /**
     * Parses the stored port string; e.g. "8080" gives 8080, while "0", "-5", "" and "abc" all
     * give DEFAULT_RELAY_PORT (50921). Parse failures are logged.
     */
    public int getRelayServerPort() {
        int port = DEFAULT_RELAY_PORT;
        if (!TextUtils.isEmpty(relayServerPort)) {
            try {
                int storedPort = Integer.parseInt(relayServerPort);
                if (storedPort > 0)
                    port = storedPort;
            } catch (Exception e) {
                CLLog.info(TAG, e, "getRelayServerPort");
            }
        }
        return port;
    }

    public String getRelaySrcId() {
        return relaySrcId;
    }

    public int getRemainingDaysToBeExpire() {
        return remainingDaysToBeExpire;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * Deprecated stubs that ignore their arguments and return 0, as do the two timeline methods
     * below.
     */
    @Deprecated
    public int getSDCardInfo(SDCardInfo.SDCardUsage sdCardUsage) {
        return 0;
    }

    @Deprecated
    public int getSDCardTimeLineSectionList(TimelineDef.InTimeLineParam param,
                                            TimelineDef.OutTimeLineParam result, String iv) {
        return 0;
    }

    @Deprecated
    public int getSDCardTimelineEventList(TimelineDef.InTimeLineParam param,
                                          TimelineDef.OutTimeLineParam result, String iv) {
        return 0;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getServiceDays() {
        return dvrDays;
    }

    public int getServiceId() {
        return dvrServiceId;
    }

    public String getServiceName() {
        return dvrServiceName;
    }

    public String getServiceRelayNumbs() {
        return serviceRelayNumbs;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public int getServiceStatusNew() {
        return serviceStatusNew;
    }

    public int getSharePersonCount() {
        return sharePersonCount;
    }

    public int getShareState() {
        return shareState;
    }

    @Deprecated
    public CLStreamSession getStreamSession() {
        return streamSession;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public boolean getTimeOSDFeature() {
        return mTimeOSDFeature;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Resolves the stored zone string through TimeZoneUtils.splitTimezoneContinentPlace and then
     * TimeZone.getTimeZone. When the helper returns an empty result the device default zone is
     * used. TimeZone.getTimeZone itself returns GMT for an ID it does not recognise.
     */
    public TimeZone getTimeZone(Context context) {
        TimeZone timeZoneDefault = TimeZone.getDefault();
        String timeZone = getTimeZone();
        String timeZonePlace = TimeZoneUtils.splitTimezoneContinentPlace(context, timeZone);
        if (!TextUtils.isEmpty(timeZonePlace)) {
            timeZoneDefault = TimeZone.getTimeZone(timeZonePlace);
        }
        return timeZoneDefault;
    }

    public String getToken() {
        return mToken;
    }

    public String getUnifiedId() {
        return mUnifiedId;
    }

    public DeviceUpdateInfo.UpdateType getUpdateType() {
        return mCameraUpdateInfo != null ? mCameraUpdateInfo.getUpdateType() :
                DeviceUpdateInfo.UpdateType.Unknown;
    }

    public String getUuid() {
        return uuid;
    }

    public WhiteListConfig getWhiteListConfig() {
        return whiteListConfig;
    }

    /**
     * Each has* check returns true when its NO_ bit in ptzFeature is clear, with ptzFeature
     * widened to long for the mask; e.g. ptzFeature 0x0200 makes hasMicrophone false while hasLed
     * and hasSpeaker stay true.
     */
    public boolean hasLed() {
        return (ptzFeature & DEV_FEATURE_NO_LED) == 0L;
    }

    public boolean hasMicrophone() {
        return (ptzFeature & DEV_FEATURE_NO_MICPHONE) == 0L;
    }

    public boolean hasSpeaker() {
        return (ptzFeature & DEV_FEATURE_NO_SPEAKER) == 0L;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public boolean isApMode() {
        return isApMode;
    }

    public boolean isAutoCruise() {
        return bAutoCruise;
    }

    public boolean isAutoPayment() {
        return isAutoPayment;
    }

    /**
     * True when createTime is empty, or when it lies less than 600 seconds (ten minutes) before
     * now; e.g. created at 1000 with now 1500 gives 500 < 600, so true. A non-numeric createTime
     * makes Long.valueOf throw NumberFormatException to the caller.
     */
    public boolean isCreatedJustNow() {
        boolean ret = true;
        if (!TextUtils.isEmpty(createTime)) {
            long currentTime = System.currentTimeMillis() / 1000;
            long cameraCreatedTime = Long.valueOf(createTime);
            if (currentTime - cameraCreatedTime >= 600) {
                ret = false;
            }
        }
        return ret;
    }

    public boolean isDormant() {
        return isDormant;
    }

    public boolean isExpireAllowPlayback() {
        return expireAllowPlayback;
    }

    public boolean isExpireRecordingWhiteList() {
        return expireRecordingWhiteList;
    }

    /**
     * Only a dvrStatus of exactly 0 counts as expired; the -1 stored for a missing server value
     * does not.
     */
    public boolean isExpired() {
        return dvrStatus == 0;
    }

    // 是不是鱼眼摄像头
    public boolean isFishEyeCamera() {
        // ORing with 0xF7FF leaves only bit 0x0800 open, so the result is 0xFFFF exactly when that
        // bit is set and no bit above the low 16 is set; e.g. 0x0810 gives true, 0x0010 gives
        // 0xF7FF and so false.
        return ((ptzFeature | MASK_FISH_EYE) == 0xFFFF);
    }

    public boolean isGBDevice() {
        return isGBDevice;
    }

    /**
     * Returns true when srcId is non-empty and does not match the pattern; a null or empty id
     * gives false.
     */
    public boolean isHXDevice() {
        boolean ret = false;
        if (!TextUtils.isEmpty(srcId)) {
            Pattern pattern = Pattern.compile("^xxxxS_.*$");
            Matcher matcher = pattern.matcher(srcId);
            ret = !matcher.matches();
        }
        return ret;
    }

    /**
     * Online when the inherited relay flag says so or when the message manager reports this srcId
     * online; isRelayOnline exposes the inherited flag alone.
     */
    @Override
    public boolean isOnline() {
        return isRelayOnline() || CLMessageManager.getInstance().isCameraOnline(srcId);
    }

    /**
     * Requires play mode 2 and SD card support together, and logs both inputs on every call.
     */
    public boolean isPlayRecordWithSDCard() {
        boolean ret = (getPlayRecordMode() == 2 && isSupportSdcard());
        CLLog.d(TAG,
                String.format("isPlayRecordWithSDCard=[%s],playRecordMode=[%s],supportSDCard=[%s]",
                        ret, getPlayRecordMode(), isSupportSdcard()));
        return ret;
    }

    public boolean isPrivateShare() {
        return (shareState == 3);
    }

    public boolean isRelayOnline() {
        return super.isOnline();
    }

    public boolean isShutterOn() {
        return shutterOn;
    }

    public boolean isSupportAcoustoOptic() {
        return supportAcoustoOptic;
    }

    public boolean isSupportAndlink() {
        return isSupportAndlink;
    }

    public boolean isSupportAutoCruise() {
        return supportAutoCruise;
    }

    public boolean isSupportChangeWifi() {
        return mSupportChangeWifi;
    }

    public boolean isSupportFaceDetection() {
        return supportFaceDetection;
    }

    public boolean isSupportFullDuplexTalk() {
        return supportFullDuplexTalk;
    }

    public boolean isSupportLightControl() {
        return supportLightControl;
    }

    public boolean isSupportLightIntensity() {
        return supportLightIntensity;
    }

    public boolean isSupportLiveCtrl() {
        return supportLiveCtrl;
    }

    public boolean isSupportLocalRecording() {
        return supportLocalRecording;
    }

    public boolean isSupportMotionDetection() {
        return this.supportMotionDetection;
    }

    public boolean isSupportMotionTrack() {
        return supportMotionTrack;
    }

    /**
     * Also true for ids that pass isCLXDevice, whatever the stored flag.
     */
    public boolean isSupportNewP2P() {
        return supportNewP2P || isCLXDevice();
    }

    public boolean isSupportOfflineConfig() {
        return isSupportOfflineConfig;
    }

    public boolean isSupportOpticalZoom() {
        return mSupportOpticalZoom;
    }

    public boolean isSupportP2PThumbnail() {
        return supportP2PThumbnail;
    }

    public boolean isSupportPeopleDetection() {
        return supportPeopleDetection;
    }

    public boolean isSupportPersonCount() {
        return isSupportPersonCount;
    }

    /**
     * ORing with 0xFFEF leaves only bit 0x10 open, so the result is 0xFFFF exactly when that bit
     * is set; e.g. 0x0010 gives true, 0x0800 gives 0xFFEF and so false. A ptzFeature with any bit
     * above the low 16 set never matches.
     */
    public boolean isSupportPtz() {
        return ((ptzFeature | MASK_LENS_PAN) == 0xFFFF);
    }

    public boolean isSupportPtzPano() {
        return ptzPano;
    }

    public boolean isSupportSdcard() {
        return supportSdcard;
    }

    public boolean isSupportSoundDetection() {
        return supportSoundDetection;
    }

    public boolean isSupportTimeOSD() {
        return supportTimeOSD;
    }

    public boolean isSupportViewTimeline() {
        return mSupportViewTimeline;
    }

    public boolean isSupportWebsocket() {
        return mSupportWebsocket;
    }

    /**
     * Leaves the reading of the ptzFeature bits for WiFi to DiscoverChainList.
     */
    public boolean isSupportWiFi() {
        return DiscoverChainList.isSupportWiFi(ptzFeature);
    }

    public boolean isThirdParty() {
        return isThirdParty;
    }

    /**
     * True only for payment type 0; neither the initial -1 nor an unparsed -1 counts as trial.
     */
    public boolean isTrial() {
        return paymentType == CameraInfo.PaymentType_Trial;
    }

    /**
     * Merges a fresh copy of the same camera into this one field by field and returns true.
     * Returns false with no change for a null camera or a different srcId, compared ignoring case.
     * Email, index, isGBDevice, relaySrcId, dvrStandByDays and the relay count strings are not
     * copied and keep their current values.
     */
    public boolean parse(CameraInfo camera) {
        if (camera == null || !camera.getSrcId().equalsIgnoreCase(getSrcId())) {
            return false;
        }
        // Most values are read straight from the other camera's fields, so read-time adjustments
        // such as trimming or the port fallback do not apply; the raw strings are copied.
        setName(camera.name);
        setDid(camera.did);
        setDeviceStatus(camera.deviceStatus);
        setConnectLimit(camera.connectLimit);
        setServiceId(camera.dvrServiceId);
        setServiceName(camera.dvrServiceName);
        setDvrStatus(camera.dvrStatus);
        setServiceDays(camera.dvrDays);
        setTimeZone(camera.timeZone);
        // setRegion checks the scheme again; the stored value already starts with http when
        // non-empty, so it is kept as it is.
        setRegion(camera.region);
        setOnline(camera.online);
        setThumbnailURL(camera.thumbnailURL);
        setPtzFeature(camera.ptzFeature);
        setUuid(camera.uuid);
        setCameraDeviceId(camera.cameraDeviceId);
        setRelayServerHost(camera.relayServerHost);
        setRelayServerPort(camera.relayServerPort);
        setShutterOn(camera.shutterOn);
        setShareId(camera.shareId);
        setShareState(camera.shareState);
        setSharePersonCount(camera.sharePersonCount);
        setCameraModelType(camera.cameraModelType);
        setSupportSdcard(camera.supportSdcard);
        setSupportFullDuplexTalk(camera.supportFullDuplexTalk);
        setSupportWebsocket(camera.isSupportWebsocket());
        setSupportLiveCtrl(camera.isSupportLiveCtrl());
        setSupportViewTimeline(camera.isSupportViewTimeline());
        setSupportOpticalZoom(camera.isSupportOpticalZoom());
        // Copies the derived answer, so an id that passes isCLXDevice stores true in supportNewP2P
        // here.
        setSupportNewP2P(camera.isSupportNewP2P());
        setOpticalZoomValue(camera.getOpticalZoomValue());
        setSupportChangeWifi(camera.isSupportChangeWifi());
        setCreateTime(camera.getCreateTime());
        setPrivView(camera.getPrivView());
        setPrivPTZ(camera.getPrivPTZ());
        setAudioFormt(camera.audioFormat);
        setSupportP2PThumbnail(camera.isSupportP2PThumbnail());
        // A null update info on the other camera keeps the one already held here.
        if (null != camera.mCameraUpdateInfo) {
            setCameraUpdateInfo(camera.mCameraUpdateInfo);
        }
        setDvrStandBy(camera.getDvrStandBy());
        setDvrStandByStartTime(camera.getDvrStandByStartTime());
        setDvrStandByEndTime(camera.getDvrStandByEndTime());
        setDvrStandByServiceId(camera.getDvrStandByServiceId());
        setModel(camera.getModel());
        setImageType(camera.getImageType());
        setPlayRecordMode(camera.getPlayRecordMode());
        // Goes through the setter, so an empty install position on the other camera does not clear
        // this one.
        setFisheyeInstallPos(camera.fisheyeInstallPos);
        setServiceStatus(camera.getServiceStatus());
        setServiceStatusNew(camera.getServiceStatusNew());
        setRemainingDaysToBeExpire(camera.getRemainingDaysToBeExpire());
        setExpireAllowPlayback(camera.isExpireAllowPlayback());
        setExpireRecordingWhiteList(camera.isExpireRecordingWhiteList());
        // Shares the other camera's WhiteListConfig object rather than copying it.
        setWhiteListConfig(camera.getWhiteListConfig());
        setSerialNumber(camera.getSerialNumber());
        setDeviceTag(camera.getDeviceTag());
        setSupportAndlink(camera.isSupportAndlink);
        setLiveUrl(camera.liveURL);
        setDvrStartTime(camera.dvrStartTime);
        setDvrEndTime(camera.dvrEndTime);
        setDvrBillingPrice(camera.dvrBillingPrice);
        setCameraModelAlias(camera.cameraModelAlias);
        setHDVideo(camera.hdVideo);
        setAutoPayment(camera.isAutoPayment);
        setOrderStatus(camera.orderStatus);
        setPaymentType(camera.paymentType);
        setPurchaseState(camera.purchaseState);
        setSupportOfflineConfig(camera.isSupportOfflineConfig);
        setDvrSysTime(camera.dvrSysTime);
        setThirdParty(camera.isThirdParty);
        setFollowType(camera.getFollowType());
        setToken(camera.mToken);
        setCheckStatus(camera.mCheckStatus);
        setUnifiedId(camera.mUnifiedId);
        setSupportPersonCount(camera.isSupportPersonCount);
        setLightControlValue(camera.mLightControlValue);
        setAcoustoOpticValue(camera.mAcoustoOpticValue);
        setLightControlFeature(camera.mLightControlFeature);
        setAcoustoOpticFeature(camera.mAcoustoOpticFeature);
        setSupportLightControl(camera.supportLightControl);
        setSupportAcoustoOptic(camera.supportAcoustoOptic);
        setSupportLocalRecording(camera.supportLocalRecording);
        setSupportTimeOSD(camera.supportTimeOSD);
        setTimeOSDFeature(camera.mTimeOSDFeature);
        setSupportLightIntensity(camera.supportLightIntensity);
        setLightIntensity(camera.lightIntensity);
        setResolution(camera.resolution);
        setSupportMotionDetection(camera.supportMotionDetection);
        setSupportSoundDetection(camera.supportSoundDetection);
        setSupportFaceDetection(camera.supportFaceDetection);
        setSupportPeopleDetection(camera.supportPeopleDetection);
        setPtzPano(camera.ptzPano);
        setSupportAutoCruise(camera.supportAutoCruise);
        setAutoCruise(camera.bAutoCruise);
        setDeviceAngle(camera.deviceAngle);
        setSupportMotionTrack(camera.supportMotionTrack);
        setMotionTrack(camera.motionTrack);
        setChannelNo(camera.getChannelNo());
        setApIv2(camera.getApIv2());
        setApKey2(camera.getApKey2());
        setApKey3(camera.getApKey3());
        setApMode(camera.isApMode());
        setDormant(camera.isDormant());
        setDeviceAbilities(camera.getDeviceAbilities());

        return true;
    }

    /**
     * Reads the settings JSON into the camera argument rather than into this instance; the
     * constructors pass this. Keys read with optInt default to 0 and with optString to an empty
     * string, so most fields here are overwritten even when their key is absent. fisheyeInstallPos
     * is the exception, because its setter ignores empty input.
     */
    public void parseSettingValues(CameraInfo camera,
                                          String comment) throws JSONException {
        JSONObject jsonObject = new JSONObject(comment);
        String mechicalShutter = jsonObject.optString("mechicalShutter");
        // The shutter counts as on when the key is missing or equals On ignoring case; e.g. Off
        // gives false.
        boolean shutterOn = TextUtils.isEmpty(mechicalShutter) || "On".equalsIgnoreCase(mechicalShutter);
        camera.setShutterOn(shutterOn);
        String description = jsonObject.optString("description");
        if (!TextUtils.isEmpty(description)) {
            // The description is a comma-separated list of key=value pairs; e.g.
            // "audio=1,update=0" sets audioFormat to 1. Pairs without exactly one '=' are skipped
            // and keys match ignoring case. A non-numeric audio value throws NumberFormatException
            // out of this method.
            String[] array = description.split(",");
            if (array != null && array.length > 0) {
                for (String s : array) {
                    if (!TextUtils.isEmpty(s)) {
                        String[] kv = s.split("=");
                        if (kv.length == 2) {
                            String key = kv[0];
                            if ("audio".equalsIgnoreCase(key)) {
                                camera.setAudioFormt(Integer.parseInt(kv[1]));
                            } else if ("update".equalsIgnoreCase(key)) {
                                // the "update" key is recognised but not used
                            }
                        }
                    }
                }
            }
        }

        camera.setFisheyeInstallPos(jsonObject.optString("fisheyeInstallPos"));
        // The viewTimeline setting selects the playback mode; without it the mode becomes 0,
        // replacing the default of 1.
        int playRecordMode= jsonObject.optInt("viewTimeline");
        CLLog.d(TAG, "playRecordMode is "+playRecordMode);
        camera.setPlayRecordMode(playRecordMode);
        camera.setModel(jsonObject.optString("model"));
        camera.setImageType(jsonObject.optInt("imageType"));
        camera.setOpticalZoomValue(jsonObject.optInt("opticalZoom"));
        camera.setCameraModelAlias(jsonObject.optString("deviceType"));
        camera.setLightControlValue(jsonObject.optInt("light"));
        camera.setAcoustoOpticValue(jsonObject.optInt("acoustoOptic"));
        camera.setLightControlFeature(jsonObject.optInt("lightFeature"));
        camera.setAcoustoOpticFeature(jsonObject.optInt("acoustoOpticFeature"));
        // Both timeOSD here and autoCruise below are true only for the word On, ignoring case.
        camera.setTimeOSDFeature(jsonObject.optString("timeOSD").equalsIgnoreCase("On"));

        camera.setLightIntensity(jsonObject.optInt("lightIntensity"));
        camera.setResolution(jsonObject.optString("resolution"));

        camera.setAutoCruise(jsonObject.optString("autoCruise").equalsIgnoreCase("On"));

        camera.setDeviceAngle(jsonObject.optString("deviceAngle"));
        camera.setMotionTrack(jsonObject.optString("motionTrack"));
    }

    /**
     * Parses each capability key on its own. A positive integer sets the flag true, and zero or a
     * negative value sets it false. A missing or non-numeric value throws inside its own try,
     * leaves the flag unchanged and logs a debug line. Only malformed JSON escapes to the caller.
     * E.g. {"sdCard":"1","liveCtrl":"0"} gives SD card true, live control false and leaves
     * websocket untouched.
     */
    public void parseSupportValues(CameraInfo camera, String supportValuesJson) throws JSONException {
        JSONObject supportedValues = new JSONObject(supportValuesJson);
        try {
            // optString also renders a JSON number as its decimal text, so numbers and numeric
            // strings are both accepted.
            int sdCard = Integer.parseInt(supportedValues.optString("sdCard"));
            camera.setSupportSdcard(sdCard > 0);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support sdCard", camera.getSrcId()));
        }

        try {
            int fullDuplexTalk = Integer.parseInt(supportedValues.optString("fullDuplexTalk"));
            camera.setSupportFullDuplexTalk(fullDuplexTalk > 0);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support fullDuplexTalk", camera.getSrcId()));
        }

        try {
            int liveCtrl = Integer.parseInt(supportedValues.optString("liveCtrl"));
            camera.setSupportLiveCtrl(liveCtrl > 0);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support liveCtrl", camera.getSrcId()));
        }

        try {
            int webSocket = Integer.parseInt(supportedValues.optString("webSocket"));
            camera.setSupportWebsocket(webSocket > 0);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support webSocket", camera.getSrcId()));
        }

        try {
            int personStatus = Integer.parseInt(supportedValues.optString("personStatus"));
            camera.setSupportPersonCount(personStatus > 0);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support personStatus", camera.getSrcId()));
        }

        // Only the capability flag comes from this key; the playback mode comes from the key of
        // the same name in the settings JSON.
        try {
            int viewTimeline = Integer.parseInt(supportedValues.optString("viewTimeline"));
            boolean supportView = viewTimeline > 0;
            CLLog.d(TAG,String.format("name = %s, support viewTimeline =%s",camera.srcId,supportedValues.optString("viewTimeline")));
            camera.setSupportViewTimeline(supportView);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support viewTimeline", camera.getSrcId()));
        }

        try {
            int wifiNetWork = Integer.parseInt(supportedValues.optString("wifiNetWork"));
            boolean support = wifiNetWork > 0;
            CLLog.d(TAG,String.format("name = %s, support wifiNetWork =%s",camera.srcId,supportedValues.optString("wifiNetWork")));
            camera.setSupportChangeWifi(support);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support wifiNetWork", camera.getSrcId()));
        }

        // Sets whether optical zoom is supported; the zoom value itself comes from the settings
        // JSON.
        try {
            int opticalZoom = Integer.parseInt(supportedValues.optString("opticalZoom"));
            boolean support = opticalZoom > 0;
            CLLog.d(TAG,String.format("name = %s, support opticalZoom =%s",camera.srcId,supportedValues.optString("opticalZoom")));
            camera.setSupportOpticalZoom(support);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support opticalZoom", camera.getSrcId()));
        }

        // Unlike the keys above, p2pthumb, light and acoustoOptic default to "0" when absent, so a
        // missing key clears the flag instead of keeping it.
        String p2pthumb = supportedValues.optString("p2pthumb");
        if(TextUtils.isEmpty(p2pthumb)){
            p2pthumb="0";
        }
        try {
            int sup = Integer.parseInt(p2pthumb);
            boolean support = sup > 0;
            CLLog.d(TAG,String.format("name = %s, support p2pthumb =%s",camera.srcId,supportedValues.optString("p2pthumb")));
            camera.setSupportP2PThumbnail(support);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support p2pthumb", camera.getSrcId()));
        }

        String light = supportedValues.optString("light");
        if(TextUtils.isEmpty(light)){
            light = "0";
        }
        try {
            int sup = Integer.parseInt(light);
            boolean support = sup > 0;
            CLLog.d(TAG,String.format("name = %s, support light =%s",camera.srcId,supportedValues.optString("light")));
            camera.setSupportLightControl(support);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support light", camera.getSrcId()));
        }

        String acoustoOptic = supportedValues.optString("acoustoOptic");
        if(TextUtils.isEmpty(acoustoOptic)){
            acoustoOptic = "0";
        }
        try {
            int sup = Integer.parseInt(acoustoOptic);
            boolean support = sup > 0;
            CLLog.d(TAG,String.format("name = %s, support acoustoOptic =%s",camera.srcId,supportedValues.optString("acoustoOptic")));
            camera.setSupportAcoustoOptic(support);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support acoustoOptic", camera.getSrcId()));
        }

        // Writes only the stored flag; isSupportNewP2P can still report true for ids that pass
        // isCLXDevice.
        try {
            int newp2p = Integer.parseInt(supportedValues.optString("newp2p"));
            boolean support = newp2p > 0;
            CLLog.d(TAG,String.format("name = %s, support newP2P =%s",camera.srcId,supportedValues.optString("newp2p")));
            camera.setSupportNewP2P(support);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support newp2p", camera.getSrcId()));
        }

        try {
            int localRecording = Integer.parseInt(supportedValues.optString("localRecording"));
            boolean support = localRecording > 0;
            CLLog.d(TAG,String.format("name = %s, support localRecording =%s",camera.srcId,supportedValues.optString("localRecording")));
            camera.setSupportLocalRecording(support);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support localRecording", camera.getSrcId()));
        }

        try {
            int timeOSD = Integer.parseInt(supportedValues.optString("timeOSD"));
            boolean support = timeOSD > 0;
            CLLog.d(TAG,String.format("name = %s, support timeOSD =%s",camera.srcId,supportedValues.optString("timeOSD")));
            camera.setSupportTimeOSD(support);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support timeOSD", camera.getSrcId()));
        }

        try {
            int lightIntensity = Integer.parseInt(supportedValues.optString("lightIntensity"));
            boolean support = lightIntensity > 0;
            CLLog.d(TAG,String.format("name = %s, support lightIntensity =%s",camera.srcId,supportedValues.optString("lightIntensity")));
            camera.setSupportLightIntensity(support);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support lightIntensity", camera.getSrcId()));
        }

        try {
            int motionDetection = Integer.parseInt(supportedValues.optString("motionDetection"));
            camera.setSupportMotionDetection(motionDetection > 0);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support motionDetection", camera.getSrcId()));
        }

        try {
            int soundDetection = Integer.parseInt(supportedValues.optString("soundDetection"));
            camera.setSupportSoundDetection(soundDetection > 0);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support soundDetection", camera.getSrcId()));
        }

        try {
            int faceDetection = Integer.parseInt(supportedValues.optString("faceDetection"));
            camera.setSupportFaceDetection(faceDetection > 0);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support faceDetection", camera.getSrcId()));
        }

        try {
            int peopleDetection = Integer.parseInt(supportedValues.optString("peopleDetection"));
            camera.setSupportPeopleDetection(peopleDetection > 0);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support peopleDetection", camera.getSrcId()));
        }

        try {
            int autoCruise = Integer.parseInt(supportedValues.optString("autoCruise"));
            camera.setSupportAutoCruise(autoCruise > 0);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support autoCruise", camera.getSrcId()));
        }

        try {
            int ptzPano = Integer.parseInt(supportedValues.optString("ptzPano"));
            camera.setPtzPano(ptzPano > 0);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support ptzPano", camera.getSrcId()));
        }

        try {
            int motionTrack = Integer.parseInt(supportedValues.optString("motionTrack"));
            camera.setSupportMotionTrack(motionTrack > 0);
        } catch (Exception e) {
            CLLog.d(TAG, String.format("%s does not support motionTrack", camera.getSrcId()));
        }
    }

    /**
     * Sends through a session fetched again from getBusyStreamSession and returns the result of
     * that call.
     */
    @Deprecated
    public int sendMessage(IXmppRequest iXmppRequest) {
        return getBusyStreamSession().sendMessage(getSrcId(), iXmppRequest);
    }

    public void setAcoustoOpticFeature(int mAcoustoOpticFeature) {
        this.mAcoustoOpticFeature = mAcoustoOpticFeature;
    }

    public void setAcoustoOpticValue(int mAcoustoOpticValue) {
        this.mAcoustoOpticValue = mAcoustoOpticValue;
    }

    public void setApIv2(String apIv2) {
        this.apIv2 = apIv2;
    }

    public void setApKey2(String apKey2) {
        this.apKey2 = apKey2;
    }

    public void setApKey3(String apKey3) {
        this.apKey3 = apKey3;
    }

    public void setApMode(boolean apMode) {
        isApMode = apMode;
    }

    public void setAudioFormt(int audioFormt) {
        this.audioFormat = audioFormt;
    }

    public void setAutoCruise(boolean bAutoCruise) {
        this.bAutoCruise = bAutoCruise;
    }

    public void setAutoPayment(boolean isAutoPayment) {
        this.isAutoPayment = isAutoPayment;
    }

    public void setCameraDeviceId(String cameraDeviceId) {
        this.cameraDeviceId = cameraDeviceId;
    }

    public void setCameraModelAlias(String cameraModelAlias) {
        this.cameraModelAlias = cameraModelAlias;
    }

    public void setCameraModelType(String cameraModelType) {
        this.cameraModelType = cameraModelType;
    }

    public void setCameraUpdateInfo(DeviceUpdateInfo cameraUpdateInfo) {
        this.mCameraUpdateInfo = cameraUpdateInfo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setCheckStatus(int mCheckStatus) {
        this.mCheckStatus = mCheckStatus;
    }

    public void setConnectLimit(int connectLimit) {
        this.connectLimit = connectLimit;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceAbilities(String deviceAbilities) {
        this.deviceAbilities = deviceAbilities;
    }

    public void setDeviceAngle(String deviceAngle) {
        this.deviceAngle = deviceAngle;
    }

    public void setDeviceTag(String deviceTag) {
        this.deviceTag = deviceTag;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDormant(boolean dormant) {
        isDormant = dormant;
    }

    public void setDvrBillingPrice(String dvrBillingPrice) {
        this.dvrBillingPrice = dvrBillingPrice;
    }

    public void setDvrEndTime(String dvrEndTime) {
        this.dvrEndTime = dvrEndTime;
    }

    public void setDvrStandBy(int dvrStandBy) {
        this.dvrStandBy = dvrStandBy;
    }

    public void setDvrStandByDays(int dvrStandByDays) {
        this.dvrStandByDays = dvrStandByDays;
    }

    public void setDvrStandByEndTime(String dvrStandByEndTime) {
        this.dvrStandByEndTime = dvrStandByEndTime;
    }

    public void setDvrStandByServiceId(int dvrStandByServiceId) {
        this.dvrStandByServiceId = dvrStandByServiceId;
    }

    public void setDvrStandByStartTime(String dvrStandByStartTime) {
        this.dvrStandByStartTime = dvrStandByStartTime;
    }

    public void setDvrStartTime(String dvrStartTime) {
        this.dvrStartTime = dvrStartTime;
    }

    public void setDvrStatus(int dvrStatus) {
        this.dvrStatus = dvrStatus;
    }

    public void setDvrSysTime(String dvrSysTime) {
        this.dvrSysTime = dvrSysTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpireAllowPlayback(boolean expireAllowPlayback) {
        this.expireAllowPlayback = expireAllowPlayback;
    }

    public void setExpireRecordingWhiteList(boolean expireRecordingWhiteList) {
        this.expireRecordingWhiteList = expireRecordingWhiteList;
    }

    /**
     * An empty or null position is ignored, so the current value, "1" by default, is kept.
     */
    public void setFisheyeInstallPos(String fisheyeInstallPos) {
        if(TextUtils.isEmpty(fisheyeInstallPos)) {
            return;
        }
        this.fisheyeInstallPos = fisheyeInstallPos;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public void setHDVideo(String hdVideo) {
        this.hdVideo = hdVideo;
    }

    public void setHadAddSubRelays(String hadAddSubRelays) {
        this.hadAddSubRelays = hadAddSubRelays;
    }

    public void setImageType(int mImageType) {
        this.mImageType = mImageType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsGBDevice(boolean isGBDevice) {
        this.isGBDevice = isGBDevice;
    }

    public void setLightControlFeature(int mLightControlFeature) {
        this.mLightControlFeature = mLightControlFeature;
    }

    public void setLightControlValue(int mLightControlValue) {
        this.mLightControlValue = mLightControlValue;
    }

    public void setLightIntensity(int lightIntensity) {
        this.lightIntensity = lightIntensity;
    }

    public void setLiveUrl(String liveURL) {
        this.liveURL = liveURL;
    }

    public void setModel(String model) {
        this.mModel = model;
    }

    public void setMotionTrack(String motionTrack) {
        this.motionTrack = motionTrack;
    }

    public void setOpticalZoomValue(int mOpticalZoomValue) {
        this.mOpticalZoomValue = mOpticalZoomValue;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setPlayRecordMode(int playRecordMode) {
        this.mPlayRecordMode = playRecordMode;
    }

    public void setPrivPTZ(int privPTZ) {
        this.privPTZ = privPTZ;
    }

    public void setPrivView(int privView) {
        this.privView = privView;
    }

    public void setPtzFeature(int ptzFeature) {
        this.ptzFeature = ptzFeature;
    }

    public void setPtzPano(boolean ptzPano) {
        this.ptzPano = ptzPano;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setRegion(String region) {
        if (!TextUtils.isEmpty(region) && !region.startsWith("http")) {
            region = "https://" + region;
        }
        this.region = region;
    }

    public void setRelayNumbs(String relayNumbs) {
        this.relayNumbs = relayNumbs;
    }

    public void setRelayServerHost(String relayServerHost) {
        this.relayServerHost = relayServerHost;
    }

    public void setRelayServerPort(String relayServerPort) {
        this.relayServerPort = relayServerPort;
    }

    public void setRelaySrcId(String relaySrcId) {
        this.relaySrcId = relaySrcId;
    }

    public void setRemainingDaysToBeExpire(int remainingDaysToBeExpire) {
        this.remainingDaysToBeExpire = remainingDaysToBeExpire;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setServiceDays(int serviceDays) {
        this.dvrDays = serviceDays;
    }

    public void setServiceId(int serviceId) {
        this.dvrServiceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.dvrServiceName = serviceName;
    }

    public void setServiceRelayNumbs(String serviceRelayNumbs) {
        this.serviceRelayNumbs = serviceRelayNumbs;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setServiceStatusNew(int serviceStatusNew) {
        this.serviceStatusNew = serviceStatusNew;
    }

    public void setSharePersonCount(int sharePersonCount) {
        this.sharePersonCount = sharePersonCount;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public void setShutterOn(boolean shutterOn) {
        this.shutterOn = shutterOn;
    }

    public void setSupportAcoustoOptic(boolean supportAcoustoOptic) {
        this.supportAcoustoOptic = supportAcoustoOptic;
    }

    public void setSupportAndlink(boolean supportAndlink) {
        isSupportAndlink = supportAndlink;
    }

    public void setSupportAutoCruise(boolean supportAutoCruise) {
        this.supportAutoCruise = supportAutoCruise;
    }

    public void setSupportChangeWifi(boolean mSupportChangeWifi) {
        this.mSupportChangeWifi = mSupportChangeWifi;
    }

    public void setSupportFaceDetection(boolean supportFaceDetection) {
        this.supportFaceDetection = supportFaceDetection;
    }

    public void setSupportFullDuplexTalk(boolean supportFullDuplexTalk) {
        this.supportFullDuplexTalk = supportFullDuplexTalk;
    }

    public void setSupportLightControl(boolean supportLightControl) {
        this.supportLightControl = supportLightControl;
    }

    public void setSupportLightIntensity(boolean supportLightIntensity) {
        this.supportLightIntensity = supportLightIntensity;
    }

    public void setSupportLiveCtrl(boolean supportLiveCtrl) {
        this.supportLiveCtrl = supportLiveCtrl;
    }

    public void setSupportLocalRecording(boolean supportLocalRecording) {
        this.supportLocalRecording = supportLocalRecording;
    }

    public void setSupportMotionDetection(boolean supportMotionDetection) {
        this.supportMotionDetection = supportMotionDetection;
    }

    public void setSupportMotionTrack(boolean supportMotionTrack) {
        this.supportMotionTrack = supportMotionTrack;
    }

    public void setSupportNewP2P(boolean supportNewP2P) {
        this.supportNewP2P = supportNewP2P;
    }

    public void setSupportOfflineConfig(boolean supportOfflineConfig) {
        isSupportOfflineConfig = supportOfflineConfig;
    }

    public void setSupportOpticalZoom(boolean mSupportOpticalZoom) {
        this.mSupportOpticalZoom = mSupportOpticalZoom;
    }

    public void setSupportP2PThumbnail(boolean supportP2PThumbnail) {
        this.supportP2PThumbnail = supportP2PThumbnail;
    }

    public void setSupportPeopleDetection(boolean supportPeopleDetection) {
        this.supportPeopleDetection = supportPeopleDetection;
    }

    public void setSupportPersonCount(boolean supportPersonCount) {
        isSupportPersonCount = supportPersonCount;
    }

    public void setSupportSdcard(boolean supportSdcard) {
        this.supportSdcard = supportSdcard;
    }

    public void setSupportSoundDetection(boolean supportSoundDetection) {
        this.supportSoundDetection = supportSoundDetection;
    }

    public void setSupportTimeOSD(boolean supportTimeOSD) {
        this.supportTimeOSD = supportTimeOSD;
    }

    public void setSupportViewTimeline(boolean supportViewTimeline) {
        this.mSupportViewTimeline = supportViewTimeline;
    }

    public void setSupportWebsocket(boolean supportWebsocket) {
        this.mSupportWebsocket = supportWebsocket;
    }

    public void setThirdParty(boolean thirdParty) {
        isThirdParty = thirdParty;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setTimeOSDFeature(boolean mTimeOSDFeature) {
        this.mTimeOSDFeature = mTimeOSDFeature;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public void setUnifiedId(String unifiedId) {
        this.mUnifiedId = unifiedId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWhiteListConfig(WhiteListConfig whiteListConfig) {
        this.whiteListConfig = whiteListConfig;
    }

    /**
     * Appends name, srcId and the model id from getCameraModel to the inherited description; name
     * and srcId are inherited fields.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString());
        builder.append("[")
                .append("Name:").append(name)
                .append(", SrcId:").append(srcId)
                .append(", Model:").append(getCameraModel())
                .append("]");
        return builder.toString();
    }

}
