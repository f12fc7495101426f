/*
 * Request path and version string for setting thing properties.
 */
package com.dalvolix.intelligent.network;

public class Urls {
    public static String SET_STATES = "/thing/properties/set";
    public static String SET_STATES_VERSION ="1.0.2";
}
