/*
 * Fluent helper that fills a Map and hands it back, with the backing map type chosen at
 * construction.
 */
package com.aliyun.alink.business.devicecenter;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class ParamBuilder<K, V> {
    private Map<K, V> map = null;

    public ParamBuilder() {
        // The default is concurrent, and ConcurrentHashMap throws NullPointerException on a null
        // key or value in put.
        map = new ConcurrentHashMap<K, V>();
    }

    public ParamBuilder(int type) {
        // 2 gives HashMap, 1 gives TreeMap (keys must be comparable), and any other value falls
        // back to ConcurrentHashMap.
        if (type == HASHMAP_TYPE) {
            map = new HashMap<K, V>();
        } else if (type == TREEMAP_TYPE) {
            map = new TreeMap<K, V>();
        } else {
            map = new ConcurrentHashMap<K, V>();
        }
    }

    public static final int HASHMAP_TYPE = 2;
    public static final int TREEMAP_TYPE = 1;

    public ParamBuilder<K, V> put(K k, V v) {
        map.put(k, v);

        return this;
    }

    /**
     * Skips null values, which keeps calls safe for the default concurrent map.
     */
    public ParamBuilder<K, V> putIfNotNull(K k, V v) {
        if (v != null) {
            map.put(k, v);
        }

        return this;
    }

    public ParamBuilder<K, V> putAll(Map<K, V> params) {
        if (params == null) {
            return this;
        }

        map.putAll(params);

        return this;
    }

    /**
     * Returns the builder's own map, so later puts on this builder change the map returned here.
     */
    public Map<K, V> build() {
        return map;
    }
}
