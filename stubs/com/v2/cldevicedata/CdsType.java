// Stand-in for the camera vendor's cloud data service generations: DYNAMIC picks by region.
package com.v2.cldevicedata;

public enum CdsType {
    OLD, NEW, DYNAMIC
}
