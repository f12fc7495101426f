/*
 * Holds a cloud login response. code, description and error are inherited from CloudRequestResult,
 * and the overrides here only read or write those inherited fields. The remaining fields carry the
 * user's identity, contact data, tokens, subscription and device details; the ints and longs stay
 * 0 and the Strings stay null until set. parse builds a trimmed copy that holds the fields
 * AccountInfo.parse reads. toString prints every field, inherited ones included.
 */
package com.v2.clhttpclient.api.model;

public class CloudLoginResult extends CloudRequestResult{

  int status;
  String mobile;

  String email;
  String token;
  String username;
  String unifiedId;
  int subscribe;
  String vipNum;
  String shortToken;
  String region;
  String subscribeCode;
  int productId;
  /**
   * uid and did are longs here. CloudRegisterResult keeps uid as a long but did as an int, so
   * moving did between the two types needs a narrowing cast.
   */
  long uid;
  long did;
  long space;
  String hemuToken;
  String personTag;
  long passId;
  long tokenExpDate;
  String thirdToken;
  String thirdPlatformType;

  @Override
  public int getCode() {
    return code;
  }

  @Override
  public String getDescription() {
    return description;
  }

  public long getDid() {
    return did;
  }

  public String getEmail() {
    return email;
  }

  @Override
  public String getError() {
    return error;
  }

  public String getHemuToken() {
    return hemuToken;
  }

  public String getMobile() {
    return mobile;
  }

  public long getPassId() {
    return passId;
  }

  public String getPersonTag() {
    return personTag;
  }

  public int getProductId() {
    return productId;
  }

  public String getRegion() {
    return region;
  }

  public String getShortToken() {
    return shortToken;
  }

  public long getSpace() {
    return space;
  }

  public int getStatus() {
    return status;
  }

  public int getSubscribe() {
    return subscribe;
  }

  public String getSubscribeCode() {
    return subscribeCode;
  }

  public String getThirdPlatformType() {
    return thirdPlatformType;
  }

  public String getThirdToken() {
    return thirdToken;
  }

  public String getToken() {
    return token;
  }

  public long getTokenExpDate() {
    return tokenExpDate;
  }

  public long getUid() {
    return uid;
  }

  public String getUnifiedId() {
    return unifiedId;
  }

  public String getUsername() {
    return username;
  }

  public String getVipNum() {
    return vipNum;
  }

  /**
   * Copies the code, contact fields and tokens of data into a new result. Status, uid,
   * description, error and the remaining fields are not copied.
   */
  public CloudLoginResult parse(CloudLoginResult data){
    // A null data returns null rather than an empty result, so callers must check before using the
    // copy.
    if (data != null){
      // The receiver is neither read nor changed, and the copy is a fresh object, so any instance
      // works: new CloudLoginResult().parse(r).
      CloudLoginResult registerResult = new CloudLoginResult();
      // The copied fields are exactly the ones AccountInfo.parse(CloudLoginResult, ...) reads:
      // email, mobile, unifiedId, token, shortToken, username and hemuToken. Passing the copy
      // there therefore fills the account the same way as passing data.
      registerResult.setCode(data.getCode());
      registerResult.setEmail(data.getEmail());
      registerResult.setMobile(data.getMobile());
      registerResult.setUnifiedId(data.getUnifiedId());
      registerResult.setToken(data.getToken());
      registerResult.setShortToken(data.getShortToken());
      registerResult.setUsername(data.getUsername());
      registerResult.setHemuToken(data.getHemuToken());
      return registerResult;
    }
    return null;
  }

  @Override
  public void setCode(int code) {
    this.code = code;
  }

  @Override
  public void setDescription(String description) {
    this.description = description;
  }

  public void setDid(long did) {
    this.did = did;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  @Override
  public void setError(String error) {
    this.error = error;
  }

  public void setHemuToken(String hemuToken) {
    this.hemuToken = hemuToken;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setPassId(long passId) {
    this.passId = passId;
  }

  public void setPersonTag(String personTag) {
    this.personTag = personTag;
  }

  public void setProductId(int productId) {
    this.productId = productId;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public void setShortToken(String shortToken) {
    this.shortToken = shortToken;
  }

  public void setSpace(long space) {
    this.space = space;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setSubscribe(int subscribe) {
    this.subscribe = subscribe;
  }

  public void setSubscribeCode(String subscribeCode) {
    this.subscribeCode = subscribeCode;
  }

  public void setThirdPlatformType(String thirdPlatformType) {
    this.thirdPlatformType = thirdPlatformType;
  }

  public void setThirdToken(String thirdToken) {
    this.thirdToken = thirdToken;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setTokenExpDate(long tokenExpDate) {
    this.tokenExpDate = tokenExpDate;
  }

  public void setUid(long uid) {
    this.uid = uid;
  }

  public void setUnifiedId(String unifiedId) {
    this.unifiedId = unifiedId;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void setVipNum(String vipNum) {
    this.vipNum = vipNum;
  }

  @Override
  public String toString() {
    return "CloudLoginResult{" +
        "code=" + code +
        ", uid=" + uid +
        ", error='" + error + '\'' +
        ", token='" + token + '\'' +
        ", description='" + description + '\'' +
        ", email='" + email + '\'' +
        ", mobile='" + mobile + '\'' +
        ", username='" + username + '\'' +
        ", status=" + status +
        ", unifiedId='" + unifiedId + '\'' +
        ", subscribe=" + subscribe +
        ", vipNum='" + vipNum + '\'' +
        ", shortToken='" + shortToken + '\'' +
        ", did=" + did +
        ", productId=" + productId +
        ", space=" + space +
        ", subscribeCode='" + subscribeCode + '\'' +
        ", region='" + region + '\'' +
        ", hemuToken='" + hemuToken + '\'' +
        ", personTag='" + personTag + '\'' +
        ", passId=" + passId +
        ", tokenExpDate=" + tokenExpDate +
        ", thirdToken='" + thirdToken + '\'' +
        ", thirdPlatformType='" + thirdPlatformType + '\'' +
        '}';
  }

}
