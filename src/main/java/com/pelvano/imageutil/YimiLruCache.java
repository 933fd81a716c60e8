/*
 * Lazily created shared in-memory cache keyed by string. Its capacity is one eighth of the VM's
 * maximum heap, counted through sizeOf.
 */
package com.pelvano.imageutil;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（单例），容量为可用内存的1/8
 */
public class YimiLruCache {

    private static YimiLruCache instance;

    private final LruCache<String, Object> cache = new LruCache<String, Object>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Object value) {
            // A Bitmap counts by its byte size, so the capacity is in bytes; any other object
            // counts as one byte.
            return value instanceof Bitmap ? ((Bitmap) value).getByteCount() : 1;
        }
    };

    public static synchronized YimiLruCache getInstance() {
        if (instance == null) {
            instance = new YimiLruCache();
        }
        return instance;
    }

    public Object get(String key) {
        return cache.get(key);
    }

    public void put(String key, Object value) {
        cache.put(key, value);
    }
}
