/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.aliyun.alink.business.devicecenter;

class EmptyPlaceholder {}
