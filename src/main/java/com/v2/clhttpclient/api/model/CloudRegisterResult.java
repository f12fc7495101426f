/*
 * Holds a cloud registration response, with the same inherited code, description and error as the
 * login result. It adds the new user's identity, contact data, tokens, check code and account
 * numbers. parse makes a fresh copy of another instance. AccountInfo.parse(CloudRegisterResult,
 * ...) reads the contact fields and tokens into the account record.
 */
package com.v2.clhttpclient.api.model;

public class CloudRegisterResult extends CloudRequestResult{

  String email;

  String mobile;

  String username;

  String unifiedId;

  String token;

  int status;

  /**
   * did, productId, space and subscribe are ints here, while the login result keeps did and space
   * as longs.
   */
  int did;

  int productId;

  int space;

  int subscribe;

  String shortToken;

  /**
   * checkCode is public and also has accessors, so it can be read or written directly as well as
   * through getCheckCode and setCheckCode.
   */
  public String checkCode;

  long uid;

  String hemuToken;

  public String getCheckCode() {
    return checkCode;
  }

  @Override
  public int getCode() {
    return code;
  }

  @Override
  public String getDescription() {
    return description;
  }

  public int getDid() {
    return did;
  }

  @Override
  public String getError() {
    return error;
  }


  public String getEmail() {
    return email;
  }

  public String getMobile() {
    return mobile;
  }

  public long getUid() {
    return uid;
  }

  public String getToken() {
    return token;
  }

  public String getUsername() {
    return username;
  }

  public String getUnifiedId() {
    return unifiedId;
  }

  public int getStatus() {
    return status;
  }

  public int getProductId() {
    return productId;
  }

  public int getSpace() {
    return space;
  }

  public int getSubscribe() {
    return subscribe;
  }

  public String getShortToken() {
    return shortToken;
  }

  public String getHemuToken() {
    return hemuToken;
  }

  /**
   * Copies the fields of data into a new object.
   * productId, space and subscribe are left at their defaults.
   */
  public CloudRegisterResult parse(CloudRegisterResult data){
    // A null data returns null. The receiver itself is neither read nor changed.
    if (data != null){
      CloudRegisterResult registerResult = new CloudRegisterResult();
      // Besides the fields AccountInfo.parse reads, the copy carries checkCode, uid, did and
      // status. description and error are not copied, so they stay null in the copy.
      registerResult.setCode(data.getCode());
      registerResult.setEmail(data.getEmail());
      registerResult.setMobile(data.getMobile());
      registerResult.setUnifiedId(data.getUnifiedId());
      registerResult.setToken(data.getToken());
      registerResult.setShortToken(data.getShortToken());
      registerResult.setUsername(data.getUsername());
      registerResult.setHemuToken(data.getHemuToken());
      registerResult.setCheckCode(data.getCheckCode());
      registerResult.setUid(data.getUid());
      registerResult.setDid(data.getDid());
      registerResult.setStatus(data.getStatus());
      return registerResult;
    }
    return null;
  }

  public void setCheckCode(String checkCode) {
    this.checkCode = checkCode;
  }

  @Override
  public void setCode(int code) {
    this.code = code;
  }

  @Override
  public void setDescription(String description) {
    this.description = description;
  }

  public void setDid(int did) {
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

  public void setProductId(int productId) {
    this.productId = productId;
  }

  public void setShortToken(String shortToken) {
    this.shortToken = shortToken;
  }

  public void setSpace(int space) {
    this.space = space;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setSubscribe(int subscribe) {
    this.subscribe = subscribe;
  }

  public void setToken(String token) {
    this.token = token;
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
}
