package com.v2.clsdk;

import android.content.Context;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.DirectoryUtils;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.dns.ServerConfigWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the SDK entry: holds the product key and secret, the SDK version, and lays out the
 * files the SDK reads from the app's files dir (cloud.ini from the seed of the environment,
 * ca.crt and the player/plugin ini files) from the app's assets.
 */
public class SDKBase {
    private static final String TAG = "SDKBase";
    private static final String SDK_VERSION = "3.0.0.99";

    private static String sdkProductKey;
    private static String sdkProductSecret;

    protected String appSdkVersion = SDK_VERSION;

    public SDKBase(String productKey, String productSecret) {
        sdkProductKey = productKey;
        sdkProductSecret = productSecret;
    }

    public String getSdkVersionName() {
        return appSdkVersion;
    }

    public static String getSdkProductKey() {
        return sdkProductKey;
    }

    public static String getSdkProductSecret() {
        return sdkProductSecret;
    }

    public static void setSdkProductKey(String productKey) {
        sdkProductKey = productKey;
    }

    public static void setSdkProductSecret(String productSecret) {
        sdkProductSecret = productSecret;
    }

    public static String getProductKey() {
        return sdkProductKey;
    }

    public static String getProductSecret() {
        return sdkProductSecret;
    }

    /** The product key is the app id the cloud knows the app by. */
    public static String getAppId() {
        return sdkProductKey;
    }

    /** Requests carry the product key as client_id. */
    public static String getClientId() {
        return sdkProductKey;
    }

    /** Cloud URLs are signed with the product secret. */
    public static String getSigningKey() {
        return sdkProductSecret;
    }

    public static void enableDebugLog(boolean enable) {
        CLLog.enable(enable);
    }

    public static void setDebugLogLevel(int level) {
        CLLog.setLogLevel(level);
    }

    /** Writes cloud.ini from the seed of the server environment when there is none yet. */
    protected void initModules(Context context, boolean overwrite, boolean isAbroad) {
        CLDNS.ServerEnv env = CLDNS.getServerEnv();
        String seed;
        if (env == CLDNS.ServerEnv.Stg || env == CLDNS.ServerEnv.StgInt) {
            seed = isAbroad ? ServerConfigWrapper.CLOUD_INI_STG_INT : ServerConfigWrapper.CLOUD_INI_STG;
        } else {
            seed = isAbroad ? ServerConfigWrapper.CLOUD_INI_PRO_INT : ServerConfigWrapper.CLOUD_INI_PRO;
        }
        copyAsset(context, seed, ServerConfigWrapper.CLOUD_INI, false);
    }

    protected void initDataFiles(Context context, boolean overwrite) {
        copyAsset(context, "ca.crt", "ca.crt", overwrite);
    }

    protected void initResourceFiles(Context context, boolean overwrite) {
        copyAsset(context, "ArcPlugin.ini", "ArcPlugin.ini", overwrite);
        copyAsset(context, "MV3Plugin.ini", "MV3Plugin.ini", overwrite);
    }

    private static void copyAsset(Context context, String asset, String name, boolean overwrite) {
        File target = new File(DirectoryUtils.getAppFilesDir(), name);
        if (target.exists() && !overwrite) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(asset);
            out = new FileOutputStream(target);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            CLLog.w(TAG, "no asset " + asset);
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
