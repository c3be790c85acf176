/*
 * Process-wide memory cache of Bitmaps keyed by string, created lazily by the synchronized
 * getInstance. Its budget is an eighth of the VM's max heap in bytes.
 */
package com.melretro.cstone.yicaisg.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存: an LRU of bitmaps by key, an eighth of the heap.
 */
public class ImageCache {

    private static ImageCache instance;

    private LruCache<String, Bitmap> cache;

    private ImageCache() {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Weighing by pixel bytes makes eviction follow memory; e.g. a 100×100 ARGB_8888
                // bitmap counts 400 × 100 = 40,000.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }
}
