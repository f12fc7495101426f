/*
 * Stand-in for the thing-model SDK's thing model of a product: its profile and the methods of its events and services (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.devicemodel;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a product's profile and maps event and service identifiers to method names; a repeated
 * identifier overwrites, and an unknown one gives null.
 */
public class DeviceModel {
    private final Profile profile;
    private final Map<String, String> eventMethods = new HashMap<>();
    private final Map<String, String> serviceMethods = new HashMap<>();

    public DeviceModel(String productKey, String deviceName) {
        profile = new Profile(productKey, deviceName);
    }

    public Profile getProfile() {
        return profile;
    }

    public void addEvent(String identifier, String method) {
        eventMethods.put(identifier, method);
    }

    public void addService(String identifier, String method) {
        serviceMethods.put(identifier, method);
    }

    public String getEventMethod(String identifier) {
        return eventMethods.get(identifier);
    }

    public String getServiceMethod(String identifier) {
        return serviceMethods.get(identifier);
    }

    public static class Profile {
        private final String prodKey;
        private final String name;

        Profile(String prodKey, String name) {
            this.prodKey = prodKey;
            this.name = name;
        }

        public String getProdKey() {
            return prodKey;
        }

        public String getName() {
            return name;
        }
    }
}
