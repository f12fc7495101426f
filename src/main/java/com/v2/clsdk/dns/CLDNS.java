/*
 * Turns the domain values held in the local cloud.ini config into service base URLs, and keeps a
 * few process-wide settings such as the server environment and timeline versions. init must run
 * first, because it sets the files directory that getConfigFilePath and getCertFilePath resolve
 * against. ServerConfigWrapper loads cloud.ini from that path when its singleton is first created.
 * Each getter asks ServerConfigWrapper for one domain and passes it through buildUrl, which adds
 * the scheme and an optional path. updateGlobalDomains and updateConfigFile rewrite cloud.ini from
 * a list of DnsDomain entries and then make the wrapper re-read it, so later getters see the new
 * domains.
 */
package com.v2.clsdk.dns;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.DnsDomain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CLDNS {
    private static final String TAG = "CLDNS";

    /**
     * getDnsServer, getLookupServerBase and getSmbH5PageUrl use https only for Pro and ProInt, and
     * plain http for Stg and StgInt.
     */
    public enum ServerEnv {
        Pro,
        Stg,
        ProInt,
        StgInt,
    }

    public static final String ChannelName_qvga = "qvga";

    private static final String P2P_CHANNEL = "720p";

    private static final String FULL_RELAY_CHANNEL = "720p";

    private static final long CLOUD_TIMEOUT = 60;

    // allowed values: 1 or 2
    private static int timelineVersion = 2;
    // allowed values: 1 or 2
    private static int timelineEventVersion = 1;

    /**
     * Set by init and null until then; while it is null, getConfigFilePath and getCertFilePath log
     * an error and return null.
     */
    private static String appFilesDir = null;
    private static final String LOOKUP_PORT = "50921";
    private static final int cloudChannel = 1;
    private static String buildUrl(String url, String path, boolean useHttps) {
        String ret = null;
        if (!TextUtils.isEmpty(url)) {
            ret = useHttps ? "https://" + url : "http://" + url;
            if (!TextUtils.isEmpty(path)) {
                ret += path;
            }
        } else {
            CLLog.e(TAG, "domain is empty");
        }

        return ret;
    }

    /**
     * Defaults to Pro until init or setServerEnv changes it; it is read on every URL call, so a
     * change affects only URLs built afterwards.
     */
    protected static ServerEnv serverEnv = ServerEnv.Pro;

    public static int getTimelineEventVersion() {
        return timelineEventVersion;
    }

    /**
     * Accepts only 1 or 2; any other value throws IllegalArgumentException and keeps the current
     * version.
     */
    public static void setTimelineEventVersion(int version) {
        if (version == 1 || version == 2) {
            timelineEventVersion = version;
        } else {
            throw new IllegalArgumentException(String.format("Invalid TimelineEventVersion: %s, only 1 or 2 allowed.", version));
        }
    }

    public static int getTimelineVersion() {
        return timelineVersion;
    }

    /**
     * Same rule as setTimelineEventVersion: values other than 1 or 2 throw and keep the old value.
     */
    public static void setTimelineVersion(int version) {
        if (version == 1 || version == 2) {
            timelineVersion = version;
        } else {
            throw new IllegalArgumentException(String.format("Invalid TimelineVersion: %s, only 1 or 2 allowed.", version));
        }
    }

    public static ServerEnv getServerEnv() {
        return serverEnv;
    }

    public static void setServerEnv(ServerEnv env) {
        serverEnv = env;
    }

    /**
     * Decided by the configured API domain, not by serverEnv: true when the built cloud URL
     * contains "stg" in any letter case, and false when no API domain is configured.
     */
    public static boolean isStgEnv() {
        String server = getCloudServer();
        return (!TextUtils.isEmpty(server) && server.toLowerCase().contains("stg"));
    }

    //is phone verify ssl ?
    public static boolean verifySsl() {
        return false;
    }

    /**
     * A null dataSource returns without any callback. When enabled, the domains are fetched and
     * written on a new background thread, and onResult is delivered on that thread. When disabled,
     * onResult(true) runs at once on the caller's thread and cloud.ini is left unchanged.
     */
    public static void updateGlobalDomains(boolean enable, CLDNSDataSource dataSource) {
        CLLog.d(TAG, String.format("updateGlobalDomains, enable dns = %s", enable));
        if (dataSource == null) {
            return;
        }
        if (enable) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // onlyDev is false, so the existing cloud.ini is overwritten in place and no
                    // .old copy is kept.
                    boolean result = updateConfigFile(dataSource.getDnsDomains(), false);
                    dataSource.onResult(result);
                }
            }).start();
        } else {
            dataSource.onResult(true);
        }
    }

    /**
     * Must be called before ServerConfigWrapper.getInstance is first used, because the singleton
     * reads cloud.ini from the directory stored here only when it is created.
     */
    public static void init(String filesDir, ServerEnv env) {
        appFilesDir = filesDir;
        serverEnv = env;
    }

    public static String getAdsServer() {
        String url = ServerConfigWrapper.getInstance().getAdsDomain();
        return buildUrl(url, null, true);
    }

    public static String getArgusServer() {
        String url = ServerConfigWrapper.getInstance().getArgusDomain();
        return buildUrl(url, null, true);
    }

    public static String getAlgCloudServer() {
        String url = ServerConfigWrapper.getInstance().getAlgDomain();
        return buildUrl(url, null, true);
    }

    public static String getCdsServer() {
        String url = ServerConfigWrapper.getInstance().getCdsDomain();
        return buildUrl(url, null, true);
    }

    public static String getCloudServer() {
        String url = ServerConfigWrapper.getInstance().getApiDomain();
        return buildUrl(url, null, true);
    }

    /**
     * Pro and ProInt get an https URL and every other environment gets http; the empty path in the
     * non-production branch adds nothing, the same as null.
     */
    public static String getDnsServer() {
        String url = ServerConfigWrapper.getInstance().getDnsDomain();
        String path;
        boolean useHttps;
        if (serverEnv != ServerEnv.Pro && serverEnv != ServerEnv.ProInt) {
            // non-production environments use plain http
            path = "";
            useHttps = false;
        } else {
            path = null;
            useHttps = true;
        }
        return buildUrl(url, path, useHttps);
    }

    public static String getIotDomain() {
        String url = ServerConfigWrapper.getInstance().getIotDomain();
        return buildUrl(url, null, true);
    }

    public static String getIotH5Domain() {
        String url = ServerConfigWrapper.getInstance().getIotH5Domain();
        return buildUrl(url, null, true);
    }
    public static String getXmppDomain() {
        String url = ServerConfigWrapper.getInstance().getXmppDomain();
        return buildUrl(url, "", true);
    }

    public static String getPayServer() {
        String url = ServerConfigWrapper.getInstance().getPayDomain();
        return buildUrl(url, null, true);
    }

    /**
     * Shares the LeCam purchase domain with getLecamPurchaseServer and getLookupServer, but
     * switches to http outside Pro and ProInt.
     */
    public static String getLookupServerBase() {
        String url = ServerConfigWrapper.getInstance().getLeCamPurchaseDomain();
        return buildUrl(url, null, getServerEnv() == ServerEnv.Pro || getServerEnv() == ServerEnv.ProInt);
    }

    public static String getSMBDomain() {
        String url = ServerConfigWrapper.getInstance().getSmbDomain();
        return buildUrl(url, "", true);
    }

    public static String getLecamPurchaseServer() {
        String url = ServerConfigWrapper.getInstance().getLeCamPurchaseDomain();
        return buildUrl(url, null, true);
    }

    public static String getCasServer() {
        String url = ServerConfigWrapper.getInstance().getCasDomain();
        return buildUrl(url, null, true);
    }

    public static String getUpdateServer() {
        String url = ServerConfigWrapper.getInstance().getUpdateDomain();
        return buildUrl(url, null, true);
    }

    public static int getCloudChannel() {
        return cloudChannel;
    }

    public static long getCloudTimeout() {
        return CLOUD_TIMEOUT;
    }

    public static String getCertFilePath() {
        return getCertFilePath(true);
    }

    public static String getGBAPIServer() {
        String url = ServerConfigWrapper.getInstance().getGBAPIDomain();
        return buildUrl(url, "", true);
    }

    /**
     * Always https, with the relay-list path appended to the LeCam purchase domain; returns null
     * when that domain is not configured.
     */
    public static String getLookupServer() {
        String lookupServerDomain = ServerConfigWrapper.getInstance().getLeCamPurchaseDomain();
        return buildUrl(lookupServerDomain, "/lecam/service/device/getRelayIPList", true);
    }

    /**
     * With pathMode true, returns the absolute path of ca.crt inside the init directory without
     * checking that the file exists; with pathMode false, or before init, returns null.
     */
    public static String getCertFilePath(boolean pathMode) {
        String certPath = null;
        if (pathMode) {//启用文件路径模式
            if (TextUtils.isEmpty(appFilesDir)) {
                CLLog.e(TAG, "error: mAppFilesDir is null, confirm CLDNS inited");
                return null;
            }
            String certName = "ca.crt";
            File certFile = new File(appFilesDir, certName);
            certPath = certFile.getAbsolutePath();
        }
        return certPath;
    }

    public static String getLookupPort() {
        return LOOKUP_PORT;
    }

    /**
     * 获取主要域名列表
     */
    public static List<String> getDomainList() {
        // Reads cloud.ini straight from disk rather than through ServerConfigWrapper; a missing
        // file yields an empty list.
        List<String> domainList = new ArrayList<>();
        File configFile = new File(getConfigFilePath());
        if (!configFile.exists()) {
            CLLog.e(TAG, "getDomainList config file does not exist");
        } else {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(configFile));
                String eachLine = null;
                while ((eachLine = bufferedReader.readLine()) != null) {
                    // Only lines whose first character is # are skipped; a # after leading spaces
                    // is not treated as a comment.
                    if (!eachLine.startsWith("#")) {
                        String domain = null;
                        // The value is the piece between the first and second '='. Example: "a =
                        // b=c" splits into ["a ", " b", "c"] and yields "b", while a line with no
                        // '=' has one piece and is skipped.
                        String[] strArr = eachLine.split("=");
                        if (strArr != null && strArr.length > 1 && strArr[1]!= null) {
                            domain = strArr[1].trim();
                        }
                        // Duplicate domains are kept once, in first-seen order.
                        if (!TextUtils.isEmpty(domain) && !domainList.contains(domain)) {
                            domainList.add(domain);
                        }
                    }
                }
            } catch (FileNotFoundException fileNotFoundException) {
                fileNotFoundException.printStackTrace();
            } catch (IOException iOException) {
                iOException.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException iOException) {
                        iOException.printStackTrace();
                    }
                }
            }

        }
        return domainList;
    }


    public static String getGatewayServer() {
        String gwServerDomain = ServerConfigWrapper.getInstance().getGatewayDomainKey();
        return buildUrl(gwServerDomain, "", true);
    }

    /**
     * Returns the raw configured value with no scheme, as getNewReTurnServer and getNewStunServer
     * also do: null when the key is absent, and empty when the config was never loaded.
     */
    public static String getMqttServer() {
        String serverDomain = ServerConfigWrapper.getInstance().getMqttDomain();
        return serverDomain;
    }

    public static String getNewReTurnServer() {
        String serverDomain = ServerConfigWrapper.getInstance().getNewReTurnDomain();
        return serverDomain;
    }

    public static String getNewStunServer() {
        String serverDomain = ServerConfigWrapper.getInstance().getNewStunDomain();
        return serverDomain;
    }


    public static String getUpnsDomain() {
        String serverDomain = ServerConfigWrapper.getInstance().getUpnsDomain();
        return buildUrl(serverDomain, "", true);
    }

    public static String getP2pChannel() {
        return P2P_CHANNEL;
    }

    public static String getFullRelayChannel() {
        return FULL_RELAY_CHANNEL;
    }

    /**
     * This same path is what ServerConfigWrapper loads and what updateConfigFile writes.
     */
    public static String getConfigFilePath() {
        if (TextUtils.isEmpty(appFilesDir)) {
            CLLog.e(TAG, "error: mAppFilesDir is null, confirm CLDNS inited");
            return null;
        }

        String configFileName = "cloud.ini";
        File configFile = new File(appFilesDir, configFileName);
        return configFile.getAbsolutePath();
    }

    /**
     * A null or empty list returns false before the file is touched.
     */
    public static boolean updateConfigFile(List<DnsDomain> dnsdomains, boolean onlyDev) {
        if (dnsdomains == null || dnsdomains.isEmpty()) {
            CLLog.e(TAG, "error: Invalid config");
            return false;
        }

        boolean success = true;
        File configfile = new File(getConfigFilePath());
        // With onlyDev true, an existing cloud.ini is moved aside to cloud.ini.old before a new
        // one is written.
        if (configfile.exists() && onlyDev) {
            configfile.renameTo(new File(getConfigFilePath() + ".old"));
        }
        FileOutputStream os = null;
        try {
            // If opening fails, the method returns false without writing.
            os = new FileOutputStream(configfile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        // Each entry becomes one "name = url" line, the format that getDomainList and IniReader
        // parse; a null name or url is written as the text null.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            for (DnsDomain domain : dnsdomains) {
                stringBuilder.append(domain.getName()).append(" = ").append(domain.getUrl()).append("\n");
            }

            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                os.write(stringBuilder.toString().getBytes());
            } else {
                CLLog.e(TAG, "error: No domain to write");
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Returning here skips the reload below, so the wrapper keeps its previously loaded
            // values even though the file may be partly written.
            return false;
        }finally {
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        //update ini reader in ServerConfigWrapper singleton
        ServerConfigWrapper.getInstance().update(getConfigFilePath());
        return success;
    }

    public static String getPurchaseServer() {
        String serverDomain = ServerConfigWrapper.getInstance().getPurchaseDomain();
        return buildUrl(serverDomain, "", true);
    }

    public static String getAndLinkServer() {
        String serverDomain = ServerConfigWrapper.getInstance().getAndLinkDomain();
        return buildUrl(serverDomain, null, true);
    }

    /**
     * Uses https for Pro and ProInt and http for the other environments.
     */
    public static String getSmbH5PageUrl() {
        String serverDomain = ServerConfigWrapper.getInstance().getSmbH5Server();
        String url = null;
        if (getServerEnv() == ServerEnv.Pro || getServerEnv() == ServerEnv.ProInt) {
            //online
            url = buildUrl(serverDomain, "", true);
        } else {
            //debug
            url = buildUrl(serverDomain, "", false);
        }
        return url;
    }

    public static String getSmbNoticeCenterUrl() {
        String serverDomain = ServerConfigWrapper.getInstance().getSMBNoticeCenterServer();
        return buildUrl(serverDomain, "/stores/app/v1/messageCenter", true);
    }

    /**
     * Supplies domains to updateGlobalDomains. With DNS enabled, both methods are called on the
     * worker thread: getDnsDomains first, then onResult with the updateConfigFile result.
     */
    public interface CLDNSDataSource {
        List<DnsDomain> getDnsDomains();
        void onResult(boolean updateSuccess);
    }
}
