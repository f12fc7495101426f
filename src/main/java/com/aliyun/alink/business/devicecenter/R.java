package com.aliyun.alink.business.devicecenter;

public final class R {
    private R() {
    }

    public static final class raw {
        private raw() {
        }

        public static final int version = 2131623937;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131689828;
    }

    public static final class style {
        private style() {
        }

        public static final int Style_Transparent = 2131755298;
    }
}
