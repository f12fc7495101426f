/*
 * Holds one storage region period as an immutable value: the constructor sets every field once,
 * and there are getters but no setters. toString prints region, cds_url, start_time and end_time
 * but leaves out traffic_package.
 */
package com.v2.clhttpclient.api.model;

/**
 * A storage region of a camera's cloud data and the time it was used, end_time 0 while in use.
 */
public class RegionInfo {
    private String region;
    private String cds_url;
    private String traffic_package;
    private long start_time;
    private long end_time;

    /**
     * Takes the arguments in field order; a start later than the end is not checked.
     */
    public RegionInfo(String region, String cds_url, String traffic_package, long start_time, long end_time) {
        this.region = region;
        this.cds_url = cds_url;
        this.traffic_package = traffic_package;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    public String getRegion() {
        return region;
    }

    public String getCds_url() {
        return cds_url;
    }

    public String getTraffic_package() {
        return traffic_package;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, since string concatenation converts them.
        return "RegionInfo{region=" + region + ", cds_url=" + cds_url + ", start_time=" + start_time
                + ", end_time=" + end_time + "}";
    }
}
