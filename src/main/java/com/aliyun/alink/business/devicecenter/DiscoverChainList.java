/*
 * Each operation locks the instance, so single calls are atomic, but a sequence such as size then
 * get is not.
 */
package com.aliyun.alink.business.devicecenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A thread-safe list that discovery chains and caches build on.
 */
public class DiscoverChainList<T> {
    /**
     * Subclasses that touch items directly must synchronize on the instance themselves.
     */
    protected final List<T> items = new ArrayList<>();

    public synchronized void add(T item) {
        items.add(item);
    }

    public synchronized T get(int index) {
        return items.get(index);
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized boolean remove(T item) {
        return items.remove(item);
    }

    public synchronized void clear() {
        items.clear();
    }
}
