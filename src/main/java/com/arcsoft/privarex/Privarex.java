/*
 * Holds one process-wide SDKProtocol object behind static entry points, and implements that
 * protocol with instance methods that, apart from setConfig, have empty bodies or return null or
 * false. Global options are forwarded straight to CLSDK by the static enable and set methods. init
 * passes this class, the context, product, version and server environment to
 * CLInvocationHandler.initSDK, and keeps whatever that returns in a volatile static field.
 * getInstance hands out the stored object and throws until a non-null one is stored. uninit
 * destroys CLSDK and clears the field, so init can run again.
 */
package com.arcsoft.privarex;

import android.content.Context;

import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.AddIotDoorLockResult;
import com.v2.clhttpclient.api.model.AddOrUpdateResult;
import com.v2.clhttpclient.api.model.BellWakeUpResult;
import com.v2.clhttpclient.api.model.BindWiredCameraInfoResult;
import com.v2.clhttpclient.api.model.ChangePasswordResult;
import com.v2.clhttpclient.api.model.CheckDeviceUpdateResult;
import com.v2.clhttpclient.api.model.CheckTrialAllowResult;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.CurrentServiceResult;
import com.v2.clhttpclient.api.model.DeleteFaceInfoResult;
import com.v2.clhttpclient.api.model.ELKRequestResult;
import com.v2.clhttpclient.api.model.EsdCheckCompatibilityRet;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.EsdUpdateResult;
import com.v2.clhttpclient.api.model.ForgetPasswordResult;
import com.v2.clhttpclient.api.model.GBAPIResult;
import com.v2.clhttpclient.api.model.GBGetDeviceListResult;
import com.v2.clhttpclient.api.model.GetActivityListResult;
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult;
import com.v2.clhttpclient.api.model.GetBundleIdInfoResult;
import com.v2.clhttpclient.api.model.GetCaptchaResult;
import com.v2.clhttpclient.api.model.GetCheckIdResultInfo;
import com.v2.clhttpclient.api.model.GetDeviceFaceResult;
import com.v2.clhttpclient.api.model.GetDeviceListGbResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.GetDoorLockDetailResult;
import com.v2.clhttpclient.api.model.GetDoorLockPwdListResult;
import com.v2.clhttpclient.api.model.GetFaceInfoListResult;
import com.v2.clhttpclient.api.model.GetFacePicResult;
import com.v2.clhttpclient.api.model.GetFacePropertyListResult;
import com.v2.clhttpclient.api.model.GetFirmWareDetailResult;
import com.v2.clhttpclient.api.model.GetGatewayServerInfo;
import com.v2.clhttpclient.api.model.GetGroupListResult;
import com.v2.clhttpclient.api.model.GetH5ActivityListResult;
import com.v2.clhttpclient.api.model.GetLogInfoResult;
import com.v2.clhttpclient.api.model.GetMissedEventCountResult;
import com.v2.clhttpclient.api.model.GetPrivateShareListResult;
import com.v2.clhttpclient.api.model.GetProductKeyInfoResult;
import com.v2.clhttpclient.api.model.GetPurchaseInfoListResult;
import com.v2.clhttpclient.api.model.GetRelayIpInfoListResult;
import com.v2.clhttpclient.api.model.GetServiceInfoListResult;
import com.v2.clhttpclient.api.model.IotCommonResult;
import com.v2.clhttpclient.api.model.SMBAddFollowResult;
import com.v2.clhttpclient.api.model.SMBGetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBGetStoreListResult;
import com.v2.clhttpclient.api.model.SMBLoginResult;
import com.v2.clhttpclient.api.model.SMBRequestResult;
import com.v2.clhttpclient.api.model.SMBSearchStoreListResult;
import com.v2.clhttpclient.api.model.SaveFaceInfoResult;
import com.v2.clhttpclient.api.model.ShareDeviceByBatchResult;
import com.v2.clhttpclient.api.model.ShareDeviceResult;
import com.v2.clhttpclient.api.model.ShareIdToTokenResult;
import com.v2.clhttpclient.api.model.TimelineShareFileResult;
import com.v2.clhttpclient.api.model.UpnsMessageCountResult;
import com.v2.clhttpclient.api.model.UpnsRegisterResult;
import com.v2.clhttpclient.api.model.UpnsRequestResult;
import com.v2.clhttpclient.api.model.UpnsSubscriptionListResult;
import com.v2.clhttpclient.api.model.UpnsSwitchAlarmResult;
import com.v2.clhttpclient.api.model.UserLoginLogResult;
import com.v2.clhttpclient.api.model.VipSetResult;
import com.v2.clsdk.CLXSDKInitCallback;
import com.v2.clsdk.CLSDK;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.elk.statistic.model.SendLogResult;
import com.v2.clsdk.multicast.DeviceDiscoverParams;
import com.v2.clsdk.multicast.DeviceDiscoverTask;
import com.v2.clsdk.multicast.DeviceRegisterParams;
import com.v2.clsdk.multicast.DeviceRegisterTask;
import com.v2.proxy.CLInvocationHandler;
import com.v2.proxy.SDKProtocol;
import com.v2.settings.bean.BaseProfile;
import com.v3.clsdk.model.LogonIPAndPort;
import com.v3.clsdk.model.LogonPrivsInfo;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.httpclient.http.CLResponse;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class Privarex implements SDKProtocol {
  /**
   * Volatile so that the lock-free reads in init, isInited and getInstance see a fully published
   * reference written by another thread. Null means not initialized, and this field is the only
   * state the static methods share.
   */
  private static volatile SDKProtocol sdkInstance;

  /**
   * Five-argument login. Java picks between this and the three-argument overload by argument
   * count. The bound on T accepts a callback typed to CloudLoginResult or any subclass, and the
   * empty body never calls it.
   */
  @Override
  public <T extends CloudLoginResult> void login(String username, String pwd, int thirdPartyType, int needCheck, CLCallback<T> callback) {}

  /**
   * Takes the same start and end longs as lastLogin. The body neither reads them nor checks that
   * start comes before end, and the callback is not invoked here.
   */
  @Override
  public <T extends UserLoginLogResult> void loginDetail(long startTime, long endTime, CLCallback<T> callback) {

  }

  @Override
  public <T extends UserLoginLogResult> void lastLogin(long startTime, long endTime, CLCallback<T> callback) {

  }

  @Override
  public <T extends CloudLoginResult> void loginWithFBT(String FBToken,String requestDevice, CLCallback<T> callback) {

  }

  @Override
  public <T extends CloudRegisterResult> void register(String username, String pwd, String nickname, int checkLevel, int needCheck, CLCallback<T> callback) {}

  /**
   * Returns nothing and takes no callback, so a caller has no completion signal from this method.
   */
  @Override
  public void changeCloudToken(String token) {

  }

  @Override
  public <T extends CloudRequestResult> void sendActivateEmail(String loginName, CLCallback<T> callback) {}

  @Override
  public <T extends CloudRequestResult> void resetPasswordByEmail(String loginName, String code, String newPassword, CLCallback<T> callback) {}

  @Override
  public <T extends CloudRequestResult> void resetPasswordByMobile(String mobile, String code, String newPassword, int flag, CLCallback<T> callback) {}

  @Override
  public <T extends CloudRequestResult> void bindMobile(String loginName, String password, CLCallback<T> callback) {}

  @Override
  public <T extends CloudRequestResult> void deleteAccount(String loginName, String password, CLCallback<T> callback) {}

  @Override
  public <T extends CloudRequestResult> void verifyAuthCode(String type, String mobile, int actionCode, int regionCode, CLCallback<T> callback) {}

  /**
   * The three identifying strings arrive as separate arguments. The body does nothing with them
   * and the callback is not called.
   */
  @Override
  public <T extends CloudRequestResult> void deleteImage(String userId, String imageId, String albumId,
      CLCallback<T> callback) {

  }

  @Override
  public <T extends CloudRequestResult> void renameImage(String userId, String imageId, String albumId, String newName,
      CLCallback<T> callback) {

  }

  @Override
  public <T extends UpnsRegisterResult> void addNotificationEmail(String email, CLCallback<T> callback) {}

  @Override
  public <T extends UpnsRegisterResult> void removeNotificationEmail(String email, CLCallback<T> callback) {}

  @Override
  public <T extends UpnsSubscriptionListResult> void getPushNoticeList(String mobile, CLCallback<T> callback) {}

  @Override
  public <T extends GetMissedEventCountResult> void getMissedEventCount(String deviceId, CLCallback<T> callback) {

  }

  /**
   * Takes an array of device ids. A null or empty array is accepted without any check, since the
   * body is empty.
   */
  @Override
  public <T extends CheckTrialAllowResult> void checkTrialAllow(String[] devices, CLCallback<T> callback) {

  }

  /**
   * The final modifier on callback only prevents reassignment inside the body. It places no extra
   * requirement on what a caller passes.
   */
  @Override
  public <T extends UpnsRegisterResult> void registerNotice(String name, int registType, String token,
      String packageName, String appName, boolean productDebug, String locale, int apnsEnv, String mpnsCid,
      String mpnsHttp, String iosTesFlight, String findId, String mdn, String clientData,
      final CLCallback<T> callback) {

  }

  @Override
  public <T extends UpnsSwitchAlarmResult> void setSwitchAlarmStatus(String deviceId, int dayUpdateFlag, int powerAlarmFlag, CLCallback<T> callback) {

  }

  @Override
  public <T extends GetPurchaseInfoListResult> void getPurchaseInfoList(String purchaseType, String model, CLCallback<T> callback) {

  }

  @Override
  public <T extends IotCommonResult> void renameDoorLockPwd(String pwdId,String name, CLCallback<T> callback) {
  }

  @Override
  public <T extends UpnsRequestResult> void subscribeAll(String productId, int isCustomized, String platform,
      boolean isPublish,
      CLCallback<T> callback) {

  }

  @Override
  public <T extends GetCaptchaResult> void getAuthCode(String product, int region, int purpose, CLCallback<T> callback) {

  }

  @Override
  public <T extends GetGroupListResult> void getGroupList(CLCallback<T> callback) {

  }

  @Override
  public <T extends AddOrUpdateResult> void updateGroup(String group, String userId, String productId,
      CLCallback<T> callback) {

  }

  @Override
  public <T extends EsdRequestResult> void deleteGroup(String groupId, CLCallback<T> callback) {

  }

  @Override
  public <T extends GetProductKeyInfoResult> void getProductKeyInfoT(String productId, CLCallback<T> callback) {

  }

  @Override
  public <T extends GetActivityListResult> void getDeviceActivityList(String activityType, final CLCallback<T> callback) {}

  @Override
  public <T extends GetRelayIpInfoListResult> void getRelayIpInfoList(String deviceId, String ipType, String userId, int resultType, final CLCallback<T> callback) {}

  /**
   * Unlike most methods here, the callback type is fixed rather than bounded. Java generics are
   * invariant, so only a CLCallback of exactly ELKRequestResult<GetLogInfoResult> compiles, not
   * one of a subclass.
   */
  @Override
  public void getLogInfo(CLCallback<ELKRequestResult<GetLogInfoResult>> callback) {
  }

  @Override
  public <T extends ShareIdToTokenResult> void getSharedCameraToken(String shareId, CLCallback<T> callback) {

  }

  @Override
  public <T extends GetServiceInfoListResult> void getServiceInfoList(int type, CLCallback<T> callback) {}

  @Override
  public <T extends CurrentServiceResult> void getCurrentDeviceService(String deviceId, int type, CLCallback<T> callback) { }

  @Override
  public <T extends EsdRequestResult> void checkPayment(String deviceId, String orderId, String transactionId, String productId, int productType, String extraInfo, final CLCallback<T> callback) {}

  @Override
  public <T extends EsdRequestResult> void checkService(String deviceId, String productId, int productType,  CLCallback<T> callback) {}

  @Override
  public <T extends EsdRequestResult> void cancelDeviceShare(String deviceId, String shareUserId, int shareType, CLCallback<T> callback) {

  }

  @Override
  public <T extends GetFirmWareDetailResult> void getFirmwareDetail(String productKey, CLCallback<T> callback) {
  }

  @Override
  public <T extends GetDeviceFaceResult> void getDeviceFaceList(String servicecode, String deviceId, CLCallback<T> callback) {
  }

  @Override
  public <T extends SaveFaceInfoResult> void saveFaceInfo(String deviceId, String faceType, String faceInfo, String faceUrl, CLCallback<T> callback) {
  }

  @Override
  public <T extends EsdRequestResult> void updateFaceInfo(String deviceId, String faceId, String faceName, String faceUrl, CLCallback<T> callback) {
  }

  /**
   * Synchronous variant that returns a string instead of using a callback. Called on this class it
   * gives null, so any caller using the result must handle null.
   */
  @Override
  public String getFacePic(String deviceId, String servicecode) {
    return null;
  }

  @Override
  public <T extends GetFacePicResult> void getFacePicList(String servicecode, String deviceId, CLCallback<T> callback) {
  }

  @Override
  public <T extends DeleteFaceInfoResult> void deleteFaceInfo(String servicecode, List<String> faceIds, CLCallback<T> callback) {
  }

  @Override
  public <T extends EsdRequestResult> void updatePwd(String deviceId, String userId, String newPassword, String verifyCode, int applySenario, CLCallback<T> callback) {
  }

  @Override
  public <T extends EsdRequestResult> void forgotPwd(String account, String verifyCode, CLCallback<T> callback) {
  }

  @Override
  public <T extends SMBLoginResult> void smbLogin(String account, String password, CLCallback<T> callback) {

  }

  /**
   * Three-argument login overload. A call with account, password and callback resolves here, not
   * to the five-argument version.
   */
  @Override
  public <T extends CloudLoginResult> void login(String account, String password, CLCallback<T> callback) {

  }

  @Override
  public <T extends GBGetDeviceListResult> void gbGetDeviceList(String offset, String limit, String deviceType,
                                                                CLCallback<T> callback) {

  }

  @Override
  public <T extends SMBGetStoreListResult> void gbGetStoreList(String isGet, CLCallback<T> callback) {

  }

  @Override
  public <T extends GBAPIResult> void gbMediaControl(String serviceCode, String playerPath, CLCallback<T> callback) {

  }

  @Override
  public <T extends SMBLoginResult> void gbLogin(String account, String password, CLCallback<T> callback) {

  }

  /**
   * No-argument overload of getDeviceList. The two-list overload further down is chosen when media
   * clusters and service codes are supplied.
   */
  @Override
  public <T extends GetDeviceListResult> void getDeviceList(CLCallback<T> callback) {

  }

  /**
   * The callback is fixed to CheckDeviceUpdateResult. Both lists arrive separately, and nothing
   * here checks that they are the same length.
   */
  @Override
  public void getDevicesUpdateInfo(List<String> deviceIds, List<Integer> deviceTypes,
      CLCallback<CheckDeviceUpdateResult> callback) {

  }

  /**
   * Void and callback-free, with a timeout given in seconds as an int. stopSmartLink is the
   * matching call for ending it, and both bodies are empty.
   */
  @Override
  public void startSmartLink(String ssid, String passwd , int timeOutSec) {

  }

  @Override
  public void setSmartLinkParam(String token, int userId, int needFeedbackToken) {

  }

  @Override
  public void stopSmartLink() {

  }

  @Override
  public <T extends IotCommonResult> void updateGatewayDevice(String gatewayId, int oldDevType, String devName , String realModel, CLCallback<T> callback) {

  }

  @Override
  public <T extends IotCommonResult> void bindWiredGateway(String deviceId, String gatewayId, CLCallback<T> callback) {

  }

  @Override
  public <T extends AddIotDoorLockResult> void addIOTDoorLock(String deviceId, String deviceName, String mac, String regionDomain, String regionName, String serviceRegion, String dayOfPurchase, String updateTime, String firmwareSerialNumber, String batteryRemaining, String wifiMac, String gatewayId, CLCallback<T> callback) {

  }

  @Override
  public <T extends IotCommonResult> void deleteIOTDoorLock(String deviceId, CLCallback<T> callback) {

  }

  @Override
  public <T extends GetDoorLockPwdListResult> void getDoorLockPwdList(String serviceCode,String deviceId, CLCallback<T> callback) {}

  @Override
  public <T extends IotCommonResult> void addDoorLockPwd(String serviceCode,String deviceId, String pwdId,
                                                         String pwdText, String startTimeInfo, String endTimeInfo, String pwdType,
                                                         CLCallback<T> callback) {}

  @Override
  public <T extends IotCommonResult> void addDoorLockTempPwd(String serviceCode, String deviceId, String pwdText,
                                                             String startTimeInfo, String endTimeInfo, String name,
                                                             CLCallback<T> callback) {}

  @Override
  public <T extends GetDoorLockDetailResult> void getDoorLockDetail(String deviceId, CLCallback<T> callback) {}

  @Override
  public <T extends GetFaceInfoListResult> void getFaceInfoList(String faceUrlList, String userData,CLCallback<T> callback) {

  }

  @Override
  public <T extends TimelineShareFileResult> void shareFile(String deviceId, String fileId,String expireTime,String token,String title, CLCallback<T> callback) {

  }

  @Override
  public <T extends GetPrivateShareListResult> void getPrivateShareList(String deviceId, CLCallback<T> callback) {}

  @Override
  public <T extends UpnsMessageCountResult> void getMessageCount(String deviceToken, CLCallback<T> callback) {}

  @Override
  public <T extends ShareDeviceByBatchResult> void shareDeviceByBatch(String deviceId, String shareContact, String action, CLCallback<T> callback) {}

  /**
   * Uses the nested callback type of DeviceDiscoverTask rather than CLCallback.
   * stopDeviceDiscovery is its paired stop call.
   */
  @Override
  public void deviceDiscover(DeviceDiscoverParams params, DeviceDiscoverTask.DeviceDiscoverCallback callback) {

  }

  @Override
  public void stopDeviceDiscovery() {

  }

  @Override
  public void deviceRegister(DeviceRegisterParams params, DeviceRegisterTask.DeviceRegisterCallback callback) {

  }

  @Override
  public <T extends EsdRequestResult> void unregisterDevice(String clientId, String deviceId, String description, int userType, int unregisterType, CLCallback<T> callback) {

  }

  @Override
  public <T extends EsdRequestResult> void saveSettingByPath(String deviceId, String settingPath,
                                                             int valueType, String valueName, Object newValue,
                                                             CLCallback<T> callback) {

  }

  @Override
  public <T extends EsdRequestResult> void checkPrice(String deviceId, String productId, double price, String currency, String couponCode, int productType, CLCallback<T> callback) {

  }

  @Override
  public <T extends VipSetResult> void vipSet(CLCallback<T> callback) {

  }

  @Override
  public <T extends EsdRequestResult> void changeEmail(String userId, String checkCode, CLCallback<T> callback) {

  }

  @Override
  public <T extends GetH5ActivityListResult> void getH5ActivityList(CLCallback<T> callback) {

  }

  @Override
  public <T extends EsdRequestResult> void rebootDevice(String id, CLCallback<T> callback) {

  }

  /**
   * The last parameter is named resultClass but is a CLCallback bounded by
   * GetBootStrapAdvertResult, not a Class object.
   */
  @Override
  public <T extends GetBootStrapAdvertResult> void getStartPage(String model, String targetUrl, JSONObject req,
      CLCallback<T> resultClass) {

  }

  @Override
  public <T extends ShareDeviceResult> void shareDevice(String deviceId, String mobile, String permission, CLCallback<T> callback) {
  }

  @Override
  public <T extends IotCommonResult> void deleteDoorLockPwd(String pwdId, CLCallback<T> callback) {
  }

  /**
   * IP addresses are passed as a String array alongside a boolean network-camera flag. No argument
   * is read by the body.
   */
  @Override
  public <T extends EsdCheckCompatibilityRet> void checkCompatibility(String deviceId, String mac, String[] ip,
      boolean isNetworkCamera, String containerVersion, String XLSDKVersion, CLCallback<T> callback) {

  }

  /**
   * Returns null on this class for any device id and flag, so a caller building a link from it
   * must check for null.
   */
  @Override
  public String getIPCInternationalPurchaseUrl(String deviceId, String isForMac) {
    return null;
  }

  @Override
  public String getIPCPurchaseUrl(String deviceId) {
    return null;
  }

  /**
   * Overload of getDeviceList taking media-cluster and service-code lists. Java chooses it over
   * the no-argument version by parameter count.
   */
  @Override
  public <T extends GetDeviceListResult> void getDeviceList(List<String> mediaClusters, List<String> serviceCodes,
      CLCallback<T> callback) {

  }

  @Override
  public <T extends GetDeviceListGbResult> void smbGetDeviceListGb(String token, String params, CLCallback<T> callback) {

  }

  @Override
  public <T extends EsdRequestResult> void unregisterFaceInfo(String deviceId, CLCallback<T> callback) {
  }

  @Override
  public <T extends EsdRequestResult> void updateFacePic(String deviceId, String servicecode, CLCallback<T> callback) {

  }

  @Override
  public <T extends EsdUpdateResult> void updateCameraStatus(String currentFirmware, int upgradeUrlLevel,
                                                             String url, CLCallback<T> callback) {

  }

  @Override
  public <T extends GetFacePropertyListResult> void getFacePropertyList(String deviceId, CLCallback<T> callback) {

  }

  @Override
  public void registerCameraMessageListener(OnCameraMessageListener listener) {

  }

  @Override
  public void unRegisterCameraMessageListener(OnCameraMessageListener listener) {

  }

  @Override
  public <T extends SMBRequestResult> void smbLogout(String account, CLCallback<T> callback) {

  }

  @Override
  public <T extends ChangePasswordResult> void smbChangePassword(String account, String pwd, CLCallback<T> callback) {

  }

  @Override
  public <T extends ForgetPasswordResult> void smbForgetPassword(String input, CLCallback<T> callback) {

  }

  /**
   * The first parameter is an Android Context despite being named account. Callers must pass a
   * Context there, not an account string.
   */
  @Override
  public <T extends SMBGetDeviceListResult> void smbGetDeviceList(Context account, final String params, CLCallback<T> callback) {

  }

  @Override
  public <T extends SMBRequestResult> void smbResetPassword(String account, String authCode, String pwd, CLCallback<T> callback) {

  }

  @Override
  public <T extends SMBAddFollowResult> void smbAddFollow(String account, String pwd, CLCallback<T> callback) {

  }

  @Override
  public <T extends SMBGetDeviceListResult> void smbGetFollowList(CLCallback<T> callback) {

  }

  @Override
  public <T extends SMBSearchStoreListResult> void smbGetQueryStore(final String input, final CLCallback<T> callback) {

  }

  @Override
  public <T extends SMBRequestResult> void smbRemoveFollow(final String token, final CLCallback<T> callback) {

  }

  @Override
  public <T extends SMBGetStoreListResult> void smbGetStoreList(String token, CLCallback<T> callback) {

  }

  @Override
  public <T extends GetDeviceListResult> void smbGetDeviceSecondList(String params, String token, CLCallback<T> callback) {

  }

  @Override
  public void logout() {

  }

  /**
   * setConfig is the only instance method whose body does work. It returns the boolean from
   * CLInvocationHandler.setConfig for the key and value, the same call setAPIConfig makes
   * statically while discarding that result.
   */
  @Override
  public boolean setConfig(String key, String value) {
    return CLInvocationHandler.setConfig(key, value);
  }

  /**
   * getSDKVersion and the three methods after it return null on this class, so their results need
   * a null check before use.
   */
  @Override
  public String getSDKVersion() {
    return null;
  }

  @Override
  public IDeviceData createDeviceData() {
    return null;
  }

  @Override
  public LogonIPAndPort getLogonServerInfo(Context context) {
    return null;
  }

  @Override
  public LogonPrivsInfo getLogonPrivsInfo() {
    return null;
  }

  @Override
  public <T extends GetGatewayServerInfo> void getGatewayServerInfo(String region, CLCallback<T> callback) {

  }

  @Override
  public <T extends BellWakeUpResult> void bellWakeUp(String deviceId, CLCallback<T> callback) {}

  @Override
  public <T extends GetBundleIdInfoResult> void getBundleIdInfo(String bundleId, CLCallback<T> callback) {}

  @Override
  public <T extends CLResponse> void getAds(String phoneNumber, String countryCode, CLCallback<T> callback) {}

  @Override
  public <T extends BindWiredCameraInfoResult> void bindWiredCameraInfo(String nsnNumber, String serialNumber,
                                                                        String mac, String firmwareVersion,
                                                                        String bootstrap, CLCallback<T> callback) {

  }

  @Override
  public <T extends CLResponse> void getDeviceAdsV1(String phoneNumber, String countryCode, CLCallback<T> callback) {}

  /**
   * This and each following set...Params method returns false for any key and value on this class,
   * without reading either argument.
   */
  @Override
  public boolean setCommonServiceParams(String key, String value) {
    return false;
  }

  @Override
  public boolean setOperationParams(String key, String value) {
    return false;
  }

  @Override
  public boolean setPurchaseParams(String key, String value) {
    return false;
  }

  @Override
  public boolean setDeviceParams(String key, String value) {
    return false;
  }

  @Override
  public boolean setAccountParams(String key, String value) {
    return false;
  }

  @Override
  public boolean setFrParams(String key, String value) {
    return false;
  }

  @Override
  public boolean setNotificationParams(String token, String params) {
    return false;
  }

  @Override
  public boolean setSmbParams(String key, String value) {
    return false;
  }

  @Override
  public <T extends GetCheckIdResultInfo> void getCheckId(String key, String value, String params,
                                                          CLCallback<T> callback) {

  }

    /**
     * The callback bound comes from the settings BaseProfile type, so a caller may type the
     * callback to BaseProfile or any subclass of it.
     */
    @Override
    public <T extends BaseProfile> void getCurrentSetting(String deviceId, String servicecode,
        int feature, CLCallback<T> callback) {

    }

  /**
   * Synchronous call that takes a File and returns a SendLogResult directly. On this class it
   * returns null whatever file is given.
   */
  @Override
  public SendLogResult sendLog(int userId, String token, File logFile) {
    return null;
  }


  /**
   * Forwards the callback to CLSDK.setInitCallback. It stores nothing in this class and does not
   * depend on init having run.
   */
  public static void enableAutoDns(CLXSDKInitCallback initCallback) {
    CLSDK.setInitCallback(initCallback);
  }

  /**
   * Forwards to CLSDK.setResultCallback, a different CLSDK setter from the one enableAutoDns uses,
   * even though both take a CLXSDKInitCallback.
   */
  public static void enableOpenAPIProduct(CLXSDKInitCallback initCallback) {
    CLSDK.setResultCallback(initCallback);
  }

  /**
   * Passes the flag straight to CLSDK.enableDebugLog and keeps no copy here.
   */
  public static void enableDebugLog(boolean debug) {
    CLSDK.enableDebugLog(debug);
  }

  /**
   * Passes the int level unchanged to CLSDK.setDebugLogLevel. No range check happens in this
   * class.
   */
  public static void setDebugLogLevel(int level) {
    CLSDK.setDebugLogLevel(level);
  }

  /**
   * Forwards the autoLoad flag to CLSDK.enableSoLoader without keeping it here.
   */
  public static void enableSoLoader(boolean autoLoad) {
    CLSDK.enableSoLoader(autoLoad);
  }

  /**
   * Double-checked initialization that returns true only for the call that performs the
   * assignment. First call with no instance: both checks see null, initSDK runs, and the result is
   * true. Any later call sees the stored object at the first check and returns false. If thread A
   * and thread B both pass the first check, A takes the lock and assigns; B then finds the field
   * set at the inner check and gets false.
   */
  public static boolean init(Context context, String product, String version, CLDNS.ServerEnv env) {
    // Lock-free fast path. Once the field is set, callers skip the synchronized block entirely.
    // The volatile field makes this read safe.
    if (null == sdkInstance) {
      // Locking on the class object serializes racing initializers, so initSDK runs at most once
      // per cleared state.
      synchronized (Privarex.class) {
        // Re-checked inside the lock because another thread may have assigned the field between
        // the outer check and acquiring the lock.
        if (null == sdkInstance) {
          // Passes Privarex.class, not this, together with the caller's context, product, version
          // and server environment. Whatever initSDK returns becomes the shared instance.
          sdkInstance = CLInvocationHandler.initSDK(Privarex.class, context, product, version, env);
          // Returns true once the assignment runs, whatever value initSDK gave. If that value were
          // null, isInited would still report false and a later init call would try again.
          return true;
        }
      }
    }
    // Reached when the field was already set at either check, meaning some earlier or concurrent
    // call already initialized it.
    return false;
  }

  /**
   * Not synchronized with init. It always calls CLSDK.destroy, even if init never ran, and then
   * clears the field.
   */
  public static void uninit() {
    // Runs before the field is cleared, so between these two lines getInstance can still return
    // the old object after CLSDK has been destroyed.
    CLSDK.destroy();
    // Clearing the field makes isInited false, makes getInstance throw, and lets the next init
    // call initialize afresh.
    sdkInstance = null;
  }

  /**
   * Lock-free read of the volatile field. It only reports whether a non-null instance is stored,
   * not whether CLSDK itself is usable.
   */
  public static boolean isInited() {
    return sdkInstance != null;
  }

  /**
   * Returns the object stored by init, typed as SDKProtocol. Calling it before init, or after
   * uninit, throws instead of returning null.
   */
  public static SDKProtocol getInstance() {
    if (null == sdkInstance) {
      // Unchecked exception, so callers must order init before this call rather than catch a
      // checked exception.
      throw new IllegalStateException("Not initialized yet!!!");
    }
    return sdkInstance;
  }

  /**
   * Static counterpart of setConfig. It makes the same CLInvocationHandler.setConfig call but
   * discards the boolean result, so callers get no success signal.
   */
  public static void setAPIConfig(String key, String value) {
    CLInvocationHandler.setConfig(key, value);
  }

  /**
   * Reads the product key from CLSDK on each call. Nothing is cached in this class.
   */
  public static String getPK() {
    return CLSDK.getProductKey();
  }

}
