package com.aliyun.iot.aep.component.scan;

/**
 * A scan plug-in named for a try, ordered by its priority (lower first), then by name.
 */
public class ScanPluginBean implements Comparable<ScanPluginBean> {
    public String name;
    public int priority;

    public ScanPluginBean(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public int compareTo(ScanPluginBean other) {
        if (priority != other.priority) return priority < other.priority ? -1 : 1;
        return String.valueOf(name).compareTo(String.valueOf(other.name));
    }
}
