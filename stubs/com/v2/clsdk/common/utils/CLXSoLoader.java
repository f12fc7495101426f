// Stand-in for the camera vendor's native library loader: the native libraries are not shipped,
// so it only records which libraries were asked for and loads nothing.
package com.v2.clsdk.common.utils;

import java.util.LinkedHashSet;
import java.util.Set;

public class CLXSoLoader {
    private static boolean sUseSoLoader;
    private static final Set<String> sRequested = new LinkedHashSet<>();

    public static void enableSoLoder(boolean option) {
        sUseSoLoader = option;
    }

    public static synchronized void loadLibrary(String name) {
        sRequested.add(name);
    }

    public static synchronized Set<String> getRequestedLibraries() {
        return new LinkedHashSet<>(sRequested);
    }
}
