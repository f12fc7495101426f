/*
 * Starts the Privarex SDK from an OEM configuration bundled as a JSON asset, then exposes the SDK
 * instance and the loaded configuration values. init reads oeminfo.json into a static OemInfo,
 * turns on debug logging and native library loading, and starts the SDK against a server
 * environment chosen from two configuration flags. The user id, password, token and other getters
 * read that static field, so they may only be called after init has loaded it.
 */
package com.dalvolix.intelligent.utils;

import android.content.Context;
import android.util.Log;

import com.arcsoft.privarex.Privarex;
import com.facebook.soloader.SoLoader;
import com.google.gson.Gson;
import com.dalvolix.intelligent.bean.OemInfo;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.dns.CLDNS;
import com.v2.proxy.SDKProtocol;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SDKInstance {
    private static final String TAG = "SDKInstance";

    private static final String OEM_INFO = "oeminfo.json";

    /**
     * Stays null until init loads the asset; every config getter below dereferences it.
     */
    private static OemInfo mOemInfo;

    private static OemInfo loadOemInfo(Context context, String fileName) {
        OemInfo oemInfo = null;
        InputStream oeminfoInput = null;
        try {
            oeminfoInput = context.getAssets().open(fileName);
            if (oeminfoInput != null) {
                Gson gson = new Gson();
                // The stream is closed in the finally block. A malformed file throws a Gson exception, which is
                // not caught here.
                oemInfo = gson.fromJson(new BufferedReader(new InputStreamReader(oeminfoInput)), OemInfo.class);
            }

        } catch (IOException e) {
            // A missing or unreadable asset is only logged, which leaves oemInfo null so init
            // stops early.
            e.printStackTrace();
        } finally {
            if (oeminfoInput != null) {
                try {
                    oeminfoInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return oemInfo;
    }

    public static void init(Context context){
        // read from assets
        mOemInfo = SDKInstance.loadOemInfo(context, OEM_INFO);
        // Returns before any Privarex call, so this call leaves the SDK uninitialised.
        if (mOemInfo == null) {
            CLLog.e(TAG, "OemInfo is null");
            return;
        }

        Privarex.enableDebugLog(true);
        Privarex.enableSoLoader(true);
        Privarex.setDebugLogLevel(255);
        // SoLoader must be initialised before Privarex.init, because enableSoLoader(true) above
        // routes native library loading through it.
        SoLoader.init(context.getApplicationContext(), false);

        // Two flags choose the environment: dev and international gives StgInt, dev only gives
        // Stg, international only gives ProInt, and neither gives Pro.
        Privarex.init(
                context,
                mOemInfo.getProductKey(),
                mOemInfo.getProductSecret(),
                mOemInfo.isDevEnv()?(mOemInfo.isInternational()? CLDNS.ServerEnv.StgInt:CLDNS.ServerEnv.Stg):(mOemInfo.isInternational()? CLDNS.ServerEnv.ProInt:CLDNS.ServerEnv.Pro)
        );

        // 打印版本
        Log.d("SDKVER","version:"+getInstance().getSDKVersion());
    }

    /**
     * Delegates to Privarex; call it after init, as init itself does when logging the SDK version.
     */
    public static SDKProtocol getInstance() {
        return Privarex.getInstance();
    }

    public static String getUserId(){
        return mOemInfo.getUserId();
    }
    public static String getPassword(){
        return mOemInfo.getPassword();
    }
    public static String getQrcodeKey(){
        return mOemInfo.getQrKey();
    }
    public static String getToken(){
        return mOemInfo.getToken();
    }
    public static String getProductKey(){
        return mOemInfo.getProductKey();
    }
    public static boolean isInited(){
        return Privarex.isInited();
    }
    /**
     * Shuts the SDK down but keeps mOemInfo, so the config getters still work afterwards.
     */
    public static void uninit(){
        Privarex.uninit();
    }

    public static boolean isGBStore(){
        return mOemInfo.isGBStore();
    }

    public static void setAPIConfig(String key, String value) {
        Privarex.setAPIConfig(key, value);
    }
}
