/*
 * Stand-in for the OpenAccount SDK's service locator: one instance of each service class.
 */
package com.alibaba.sdk.android.openaccount;

import java.util.HashMap;
import java.util.Map;

public class OpenAccountSDK {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static synchronized <T> T getService(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            try {
                service = type.newInstance();
            } catch (Exception e) {
                return null;
            }
            SERVICES.put(type, service);
        }
        return type.cast(service);
    }
}
