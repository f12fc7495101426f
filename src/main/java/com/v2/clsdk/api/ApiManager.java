/*
 * Holds one shared set of request wrappers, one per backend service, all built from a single
 * BaseConfiguration. init must run before the getters are used, since they return null until it
 * does. It creates the configuration, builds each wrapper from it and points each at the host that
 * CLDNS returns for that service. setConfigString writes into that same configuration object,
 * which every wrapper keeps as its mConfig, and does nothing before init.
 */
package com.v2.clsdk.api;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.model.RegionInfo;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.elk.ELKLogApi;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ApiManager {

    /**
     * Created on the first getInstance call and then returned on every later call.
     */
    private static ApiManager instance;

    private BaseConfiguration config;
    private EsdRequestAPI esdApi;
    private P2pRequestAPI p2pApi;
    private ELKLogApi elkApi;
    private GlobalAddressRequestAPI dnsApi;
    private SmbProductAPI smbApi;

    /**
     * Replaced by a new empty map on every init call, so a second init drops whatever was stored
     * before.
     */
    private ConcurrentHashMap<String, List<RegionInfo>> regionCache;

    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * 初始化 ApiManager
     *
     * @param configDataSource 配置源
     * @param key              产品 key
     * @param productSecret    产品密钥
     * @param ua               ua 描述
     * @param type             type 字段描述
     */
    public void init(BaseConfiguration.BaseConfigDataSource configDataSource, String key, String productSecret, String ua, String type) {
        // createConfig takes its arguments as key, ua, productSecret, type, which is not the order
        // of this method's parameters.
        this.config = BaseConfiguration.createConfig(configDataSource, key, ua, productSecret, type);

        this.esdApi = EsdRequestAPI.create(config);
        this.esdApi.setRequestDomain(CLDNS.getLecamPurchaseServer());

        this.elkApi = ELKLogApi.create(config);
        this.elkApi.setRequestDomain(CLDNS.getArgusServer());

        this.p2pApi = P2pRequestAPI.create(config);
        // The P2P wrapper gets two hosts: the lookup base as its request domain, and the XMPP
        // domain that getPrivInfo posts to.
        this.p2pApi.setRequestDomain(CLDNS.getLookupServerBase());
        this.p2pApi.setDomain(CLDNS.getXmppDomain());

        this.dnsApi = GlobalAddressRequestAPI.create(config);
        this.dnsApi.setRequestDomain(CLDNS.getDnsServer());

        this.smbApi = SmbProductAPI.create(config);
        this.smbApi.setRequestDomain(CLDNS.getSMBDomain());

        this.regionCache = new ConcurrentHashMap<>();
    }

    /**
     * Ignored until init has created the configuration.
     */
    public void setConfigString(String key, String value) {
        if (this.config != null) {
            this.config.setString(key, value);
        }
    }

    public EsdRequestAPI getEsdApi() {
        return esdApi;
    }

    public ELKLogApi getElkApi() {
        return elkApi;
    }

    public P2pRequestAPI getP2pApi() {
        return p2pApi;
    }

    public GlobalAddressRequestAPI getDnsApi() {
        return dnsApi;
    }

    public SmbProductAPI getSmbApi() {
        return smbApi;
    }
}
