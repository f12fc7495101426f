/*
 * buildDns first passes the files dir and the server environment to CLDNS.init, then returns an
 * adapter with no fields of its own. Each getter of that adapter forwards to the matching static
 * CLDNS getter. So every adapter built here answers from CLDNS's one shared static state, as it
 * stands at the time of the call. Calling buildDns again runs CLDNS.init again for all of them
 * alike, because no adapter keeps its own copy of any address.
 */
package com.v2.clsdk;

import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clsdk.dns.CLDNS;

/** Builds the server-address source the cloud modules ask: the addresses CLDNS reads from cloud.ini. */
public class DiscoverChainList {
    /**
     * The order matters: CLDNS.init runs before the adapter is created, so no caller can get an
     * adapter whose getters reach CLDNS before this call has set it up.
     */
    public static IDns buildDns(String filesDir, CLDNS.ServerEnv env) {
        CLDNS.init(filesDir, env);
        return new CloudIniDns();
    }

    /**
     * Stateless pass-through: each IDns method maps one-to-one to a CLDNS static getter, so a new
     * IDns server method needs a matching CLDNS getter to forward to.
     */
    private static class CloudIniDns implements IDns {
        @Override
        public String getCdsServer() {
            return CLDNS.getCdsServer();
        }

        @Override
        public String getIotH5Domain() {
            return CLDNS.getIotH5Domain();
        }

        @Override
        public String getIotDomain() {
            return CLDNS.getIotDomain();
        }

        @Override
        public String getLookupServerBase() {
            return CLDNS.getLookupServerBase();
        }

        @Override
        public String getLookupServer() {
            return CLDNS.getLookupServer();
        }

        @Override
        public String getGatewayServer() {
            return CLDNS.getGatewayServer();
        }

        @Override
        public String getNewStunServer() {
            return CLDNS.getNewStunServer();
        }

        @Override
        public String getNewReTurnServer() {
            return CLDNS.getNewReTurnServer();
        }

        @Override
        public String getCloudServer() {
            return CLDNS.getCloudServer();
        }

        @Override
        public String getArgusServer() {
            return CLDNS.getArgusServer();
        }

        @Override
        public String getCasServer() {
            return CLDNS.getCasServer();
        }

        @Override
        public String getAdsServer() {
            return CLDNS.getAdsServer();
        }

        @Override
        public String getUpdateServer() {
            return CLDNS.getUpdateServer();
        }

        @Override
        public String getAndLinkServer() {
            return CLDNS.getAndLinkServer();
        }

        @Override
        public String getAlgCloudServer() {
            return CLDNS.getAlgCloudServer();
        }

        @Override
        public String getMqttServer() {
            return CLDNS.getMqttServer();
        }

        @Override
        public String getPayServer() {
            return CLDNS.getPayServer();
        }

        @Override
        public String getUpnsDomain() {
            return CLDNS.getUpnsDomain();
        }

        @Override
        public String getSMBDomain() {
            return CLDNS.getSMBDomain();
        }

        @Override
        public String getSmbH5PageUrl() {
            return CLDNS.getSmbH5PageUrl();
        }

        @Override
        public String getSmbNoticeCenterUrl() {
            return CLDNS.getSmbNoticeCenterUrl();
        }

        @Override
        public String getPurchaseServer() {
            return CLDNS.getPurchaseServer();
        }

        @Override
        public String getGBAPIServer() {
            return CLDNS.getGBAPIServer();
        }
    }
}
