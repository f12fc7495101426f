/*
 * Hands out process-wide int IDs from one shared atomic counter, starting at 1; after
 * Integer.MAX_VALUE it wraps to negative values.
 */
package com.aliyun.alink.business.devicecenter;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK ID生成类
 */
public class IdGenerator {

    private static AtomicInteger counter = new AtomicInteger();

    public static int nextId() {
        return counter.incrementAndGet();
    }

}
