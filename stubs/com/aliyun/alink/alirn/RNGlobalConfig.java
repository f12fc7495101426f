/*
 * Stand-in for the React Native plug-in container's global configuration (the container is not
 * rebuilt here): it keeps the business packages added to every plug-in.
 */
package com.aliyun.alink.alirn;

import java.util.ArrayList;
import java.util.List;

public class RNGlobalConfig {
    private static final List<Object> BIZ_PACKAGES = new ArrayList<>();

    public static void addBizPackage(Object reactPackage) {
        BIZ_PACKAGES.add(reactPackage);
    }

    public static List<Object> getBizPackages() {
        return BIZ_PACKAGES;
    }
}
