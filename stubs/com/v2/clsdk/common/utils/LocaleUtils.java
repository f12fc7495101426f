// Stand-in for the camera vendor's locale helper: the default locale as language_COUNTRY.
package com.v2.clsdk.common.utils;

import java.util.Locale;

public class LocaleUtils {
    private static boolean sDomestic = true;

    public static void setIsDomestic(boolean domestic) {
        sDomestic = domestic;
    }

    public static String getLocale() {
        Locale l = Locale.getDefault();
        return l.getCountry().isEmpty() ? l.getLanguage() : l.getLanguage() + "_" + l.getCountry();
    }
}
