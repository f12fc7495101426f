package com.aliyun.iot.aep.component.bundlemanager.ocache.bean;

/**
 * A plug-in bundle's configuration as the server gives it: the plug-ins and the SDKs they run on,
 * each with its package (where to download it and how to check it).
 */
public class BundleConfig {
    public static class Pkg {
        public String urlPrefix;
        public String zipUrl;
        public String url;
        public String md5;
        public String sha256;
    }

    public static class Plugin {
        public String runtime;
        public String id;
        public String ver;
        public String sdkVer;
        public String confId;
        public int isRequiredNew;
        public Pkg pkg;
    }

    public static class SDK {
        public String runtime;
        public String id;
        public String ver;
        public String base;
        public Pkg pkg;
    }
}
