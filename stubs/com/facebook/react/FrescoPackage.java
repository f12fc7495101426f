/*
 * Stand-in for the React Native plug-in container's Fresco package (not part of React Native and
 * not served by any registry): the package the container adds to every plug-in.
 */
package com.facebook.react;

public class FrescoPackage {
}
