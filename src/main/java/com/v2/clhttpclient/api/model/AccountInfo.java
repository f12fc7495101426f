/*
 * Holds the signed-in user's account, contact details, password and tokens as one mutable record.
 * The two parse overloads fill most fields from a login or a registration response, plus the
 * account and password the caller passes in. The overloads differ only in the login overload's
 * fallback from an empty account to the email. toString leaves the short and HeMu tokens out
 * entirely.
 */
package com.v2.clhttpclient.api.model;

import android.text.TextUtils;

public class AccountInfo {
    // 包括email,mobile,unified_id 在内的登陆帐号
    private String mAccount;

    // email 格式的登陆帐号
    private String mEmail;

    private String mUserName;

    // 手机号登陆帐号
    private String mPhoneNumber;

    // 用户私有登陆密码
    private String mPassword;

    private String mUnifiedId;

    private String mToken;

    private String mShortToken;

    private String mHeMuToken;

    /**
     * mSessionId, userId and userType are written only by their setters. Neither parse overload
     * touches them, so they keep their values across a later parse.
     */
    private String mSessionId;

    private String userId;

    private String userType;


    public String getAccount() {
        return mAccount;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getHeMuToken() {
        return mHeMuToken;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getShortToken() {
        return mShortToken;
    }

    public String getToken() {
        return mToken;
    }

    public String getUnifiedId() {
        return mUnifiedId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserType() {
        return userType;
    }

    public void parse(CloudLoginResult userInfo , String userAccount , String password) {
        if (userInfo != null){
            mAccount = userAccount;
            mEmail = userInfo.getEmail();
            mPhoneNumber = userInfo.getMobile();
            mPassword = password;
            mUnifiedId = userInfo.getUnifiedId();
            mToken = userInfo.getToken();
            mShortToken = userInfo.getShortToken();
            mUserName = userInfo.getUsername();
            mHeMuToken = userInfo.getHemuToken();
            // TextUtils.isEmpty is true for null as well as "", so either value triggers the email
            // fallback.
            if (TextUtils.isEmpty(mAccount)){
                mAccount = mEmail;
            }
        }

    }

    /**
     * Makes the same copy as the login overload but has no email fallback. An empty or null
     * userAccount is stored as given, so getAccount can return "" or null after this call.
     */
    public void parse(CloudRegisterResult userInfo , String userAccount , String password) {
        if (userInfo != null){
            mAccount = userAccount;
            mEmail = userInfo.getEmail();
            mPhoneNumber = userInfo.getMobile();
            mPassword = password;
            mUnifiedId = userInfo.getUnifiedId();
            mToken = userInfo.getToken();
            mShortToken = userInfo.getShortToken();
            mUserName = userInfo.getUsername();
            mHeMuToken = userInfo.getHemuToken();

        }

    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setHeMuToken(String hemuToken) {
        mHeMuToken = hemuToken;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public void setShortToken(String shortToken) {
        mShortToken = shortToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setUnifiedId(String unifiedId) {
        mUnifiedId = unifiedId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * The password and token are masked, so their values do not reach logs that print the
     * object.
     */
    @Override
    public String toString() {
        return String.format("[account=%s, email=%s, phoneNumber=%s, password=%s, unifiedId=%s, token=%s, userName=%s]",
                mAccount, mEmail, mPhoneNumber, mPassword == null ? null : "***", mUnifiedId,
                mToken == null ? null : "***", mUserName);
    }
}
