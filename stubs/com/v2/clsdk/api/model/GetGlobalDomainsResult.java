// Stand-in for the camera cloud's global-address answer: the server domains for China and abroad.
package com.v2.clsdk.api.model;

import com.v2.clsdk.model.DnsDomain;

import java.util.List;

public class GetGlobalDomainsResult {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Addresses addresses;

        public Addresses getAddresses() {
            return addresses;
        }
    }

    public static class Addresses {
        private List<DnsDomain> china;
        private List<DnsDomain> abroad;

        public List<DnsDomain> getChina() {
            return china;
        }

        public List<DnsDomain> getAbroad() {
            return abroad;
        }
    }
}
