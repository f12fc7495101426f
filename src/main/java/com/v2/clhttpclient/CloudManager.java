/*
 * Holds the logged-in user's account details, login result and per-region server lists in one
 * process-wide instance that getInstance creates lazily. Getters read through to the current
 * AccountInfo, so they see whichever object logoutCloud last installed, and isLoggedIn derives
 * login state from those same fields. logoutCloud swaps in an empty AccountInfo and empties the
 * region map. uninit also drops the singleton, so the next getInstance builds a fresh one.
 */
package com.v2.clhttpclient;

import android.text.TextUtils;

import com.v2.clhttpclient.api.model.AccountInfo;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.RegionInfo;

import java.util.List;
import java.util.Map;

/**
 * 该类逻辑主要保存用户登录后得到的信息
 */
public final class CloudManager {
    private static final String TAG = CloudManager.class.getSimpleName();
    private AccountInfo mAccountInfo = new AccountInfo();
    /**
     * volatile lets the double-checked locking in getInstance work, so a thread that skips the
     * lock still sees a fully constructed instance.
     */
    private static volatile CloudManager mInstance;
    public CloudLoginResult mLoginAndPassportResult = new CloudLoginResult();
    private Map<String, List<RegionInfo>> mRegionMap;

    /**
     * 单例模式
     */
    public static CloudManager getInstance() {
        if (mInstance == null) {
            synchronized (CloudManager.class) {
                if (mInstance == null) {
                    mInstance = new CloudManager();
                }
            }
        }
        return mInstance;
    }

    public String getAccount() {
        return mAccountInfo.getAccount();
    }

    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    public String getEmail() {
        return mAccountInfo.getEmail();
    }

    public String getPassword() {
        return mAccountInfo.getPassword();
    }

    /**
     * Returns null both when no map has been set and when the region has no entry, so callers
     * cannot tell these two cases apart.
     */
    public List<RegionInfo> getRegionList(String region) {
        if (mRegionMap != null) {
            return mRegionMap.get(region);
        }
        return null;
    }

    public String getPhoneNumber() {
        return mAccountInfo.getPhoneNumber();
    }

    public String getShortToken() {
        return mAccountInfo.getShortToken();
    }

    public String getToken() {
        return mAccountInfo.getToken();
    }

    public String getUnifiedId() {
        return mAccountInfo.getUnifiedId();
    }

    /**
     * 账号不为空，且密码或token至少有一个不为空时返回true
     */
    public boolean isLoggedIn() {
        // For example, a set account with an empty password but a set token gives true. An empty
        // account gives false whatever the credentials are.
        return !TextUtils.isEmpty(mAccountInfo.getAccount()) && (!TextUtils.isEmpty(mAccountInfo.getPassword()) || !TextUtils.isEmpty(mAccountInfo.getToken()));
    }

    public void logoutCloud() {
        mAccountInfo = new AccountInfo();
        if (null != mRegionMap) {
            // Clears the same map object that was handed to setRegionMap, because it is stored by
            // reference, so the caller's map is emptied too.
            mRegionMap.clear();
        }
    }

    public void setRegionMap(Map<String, List<RegionInfo>> regionMap) {
        mRegionMap = regionMap;
    }

    public void uninit() {
        if (mRegionMap != null) {
            mRegionMap.clear();
        }
        // Code that already holds the old instance keeps it and its account data; only later
        // getInstance calls create a new one.
        mInstance = null;
    }

}
