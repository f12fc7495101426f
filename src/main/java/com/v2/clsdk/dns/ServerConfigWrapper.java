/*
 * Process-wide holder of the cloud.ini domain table, read through one IniReader that the lazy
 * singleton loads from CLDNS.getConfigFilePath when it is first created. Each domain getter maps
 * to one fixed key and returns the raw value through readValue; CLDNS adds the URL scheme. update
 * re-reads a file and replaces all entries, updateDomain overrides existing keys in memory, and
 * uninit drops both the reader and the singleton so the next getInstance reloads from disk.
 */
package com.v2.clsdk.dns;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;

import java.util.Map;

public class ServerConfigWrapper {
    private static final String TAG = "ServerConfigWrapper";
    /**
     * Null after uninit; readValue then returns "" and update and updateDomain do nothing.
     */
    private IniReader iniReader;

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ServerConfigWrapper INSTANCE;

    public static final String CLOUD_INI ="cloud.ini";
    public static final String CLOUD_INI_PRO = "cloud_pro.ini";
    public static final String CLOUD_INI_PRO_INT = "cloud_pro_int.ini";
    public static final String CLOUD_INI_STG = "cloud_stg.ini";
    public static final String CLOUD_INI_STG_INT = "cloud_stg_int.ini";


    private static final String GATEWAY_KEY  = "gw_server_ip";
    private static final String GB_API_KEY = "gb_api_server";
    private static final String UPNS_KEY  = "upns_pnserver";
    private static final String UPNS_XMPP_KEY = "upns_xmpp_ip";


    private static final String LECAM_PURCHASE_KEY = "lecam_purchase_server_ip";//LeCam 的购买域名
    private static final String PURCHASE_KEY  = "purchase_service_ip";
    private static final String OPEN_API_KEY = "open_third_server_ip";
    private static final String SMB_KEY = "privarexSMB_server_ip";
    private static final String UPDATE_KEY = "auto_update_server_ip";
    private static final String RELAY_KEY = "relay_server_ip";
    private static final String STUN_KEY = "stun_server_ip";
    private static final String NEW_STUN_KEY = "new_stun_server";
    private static final String NEW_RETURN_KEY = "new_return_server";

    private static final String ALG_KEY = "alg_server_ip";
    private static final String ARGUS_KEY = "argus_server_ip";

    private static final String API_KEY  = "api_server_ip";
    private static final String CDS_KEY = "cds_server_ip";
    private static final String CAS_KEY = "cas_server_ip";
    private static final String MQTT_KEY = "mqtt_server_ip";

    private static final String PAY_KEY = "pay_server_ip";
    private static final String IOT_KEY = "iot_server_ip";
    private static final String IOT_H5_KEY = "iot_h5_server";

    private static final String NOTICE_CENTER_KEY = "notice_center";
    //smb lecam h5 page domain
    private static final String SMB_H5_KEY = "h5_server";
    private static final String ADS_KEY = "ads_server_ip";
    private static final String ANDLINK_KEY = "andlink_server_ip";
    private static final String DNS_KEY = "dns_server_ip";


    private ServerConfigWrapper() {
        // If CLDNS.init has not run, the path is null and the reader stays empty until update is
        // called with a real file.
        this.iniReader = new IniReader(CLDNS.getConfigFilePath());
    }

    /**
     * Returns null for an empty key, "" when there is no reader or nothing was loaded, and null
     * for a key missing from the loaded file. The field is copied to a local so the null check and
     * the call use the same reference even if uninit clears the field concurrently.
     */
    private String readValue(String key) {
        if (TextUtils.isEmpty(key)) {
            CLLog.e(TAG, "key is null");
            return null;
        }

        IniReader reader = iniReader;
        if (reader == null) {
            return "";
        }
        return reader.getValue(key);
    }

    public static ServerConfigWrapper getInstance() {
        if (INSTANCE == null) {
            synchronized (ServerConfigWrapper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ServerConfigWrapper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Anyone still holding this instance gets only "" from its getters from now on; the next
     * getInstance builds a fresh wrapper that reads cloud.ini again.
     */
    public synchronized void uninit() {
        this.iniReader = null;
        this.INSTANCE = null;
    }

    public String getAdsDomain() {
        return readValue(ADS_KEY);
    }

    public String getAlgDomain() {
        return readValue(ALG_KEY);
    }

    public String getAndLinkDomain() {
        return readValue(ANDLINK_KEY);
    }

    public String getApiDomain() {
        return readValue(API_KEY);
    }

    public String getArgusDomain() {
        return readValue(ARGUS_KEY);
    }

    public String getCasDomain() {
        return readValue(CAS_KEY);
    }

    public String getCdsDomain() {
        return readValue(CDS_KEY);
    }

    public String getDnsDomain() {
        return readValue(DNS_KEY);
    }

    public String getGBAPIDomain() {
        return readValue(GB_API_KEY);
    }

    /**
     * Returns the gateway domain value itself, despite the method name.
     */
    public String getGatewayDomainKey() {
        return readValue(GATEWAY_KEY);
    }
    public String getIotDomain() {
        return readValue(IOT_KEY);
    }
    public String getIotH5Domain() {
        return readValue(IOT_H5_KEY);
    }

    public String getLeCamPurchaseDomain() {
        return readValue(LECAM_PURCHASE_KEY);
    }

    public String getMqttDomain() {
        return readValue(MQTT_KEY);
    }

    public String getNewReTurnDomain() {
        return readValue(NEW_RETURN_KEY);
    }

    public String getNewStunDomain() {
        return readValue(NEW_STUN_KEY);
    }

    public String getOpenApiDomain() {
        return readValue(OPEN_API_KEY);
    }

    public String getPayDomain() {
        return readValue(PAY_KEY);
    }
    public String getPurchaseDomain() {
        return readValue(PURCHASE_KEY);
    }

    public String getRelayDomain() {
        return readValue(RELAY_KEY);
    }

    public String getSMBNoticeCenterServer() {
        return readValue(NOTICE_CENTER_KEY);
    }


    public String getSmbDomain() {
        return readValue(SMB_KEY);
    }

    public String getSmbH5Server() {
        return readValue(SMB_H5_KEY);
    }

    public String getStunDomain() {
        return readValue(STUN_KEY);
    }

    public String getUpdateDomain() {
        return readValue(UPDATE_KEY);
    }

    public String getUpnsDomain() {
        return readValue(UPNS_KEY);
    }
    public String getXmppDomain() {
        return readValue(UPNS_XMPP_KEY);
    }


    /**
     * Clears the current entries before reading, so keys missing from the new file disappear; does
     * nothing after uninit.
     */
    public void update(String filename) {
        if (iniReader != null) {
            iniReader.read(filename, true);
        }
    }

    /**
     * Only keys that already hold a non-empty value can be changed, and nothing is persisted, so a
     * later update(filename) or a new instance discards these overrides.
     */
    public boolean updateDomain(Map<String, String> needUpdateDomains) {
        if (iniReader == null) {
            CLLog.d(TAG, "updateDomain IniReader is null");
            return false;
        }
        return iniReader.update(needUpdateDomains);
    }
}
