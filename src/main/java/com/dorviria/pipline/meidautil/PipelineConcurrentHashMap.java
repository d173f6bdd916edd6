package com.dorviria.pipline.meidautil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The pipeline's thread-safe map (renders by key, codec EGL wrappers, remote players and member
 * statistics by user id). A null key or value is treated as absent instead of throwing, since
 * callers look up ids that may not be set yet.
 */
public class PipelineConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {

    @Override
    public V get(Object key) {
        return key == null ? null : super.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return key != null && super.containsKey(key);
    }

    @Override
    public V put(K key, V value) {
        if (key == null) {
            return null;
        }
        if (value == null) {
            return super.remove(key);
        }
        return super.put(key, value);
    }

    @Override
    public V remove(Object key) {
        return key == null ? null : super.remove(key);
    }
}
