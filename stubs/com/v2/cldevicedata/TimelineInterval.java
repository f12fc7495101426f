// Stand-in for the camera vendor's timeline range kinds: forward from a start (open end) or a
// fixed window of hours or days.
package com.v2.cldevicedata;

public enum TimelineInterval {
    Timeline_Interval_Foward(-1),
    Timeline_Interval_1H(60L * 60 * 1000),
    Timeline_Interval_6H(6L * 60 * 60 * 1000),
    Timeline_Interval_12H(12L * 60 * 60 * 1000),
    Timeline_Interval_24H(24L * 60 * 60 * 1000),
    Timeline_Interval_48H(48L * 60 * 60 * 1000),
    Timeline_Interval_7D(7L * 24 * 60 * 60 * 1000);

    final long millis;

    TimelineInterval(long millis) {
        this.millis = millis;
    }
}
