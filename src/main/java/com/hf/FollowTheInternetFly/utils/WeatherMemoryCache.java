/*
 * Holds an LRU cache of map image descriptors, with capacity counted in bitmap bytes and recycling
 * of entries dropped for space.
 */
package com.hf.FollowTheInternetFly.utils;

import android.util.LruCache;

import com.amap.api.maps.model.BitmapDescriptor;

/**
 * 气象bitmap内存缓存
 */
public class WeatherMemoryCache extends LruCache<String, BitmapDescriptor> {

    public WeatherMemoryCache(int maxSize) {
        super(maxSize);
    }

    /**
     * 条目被移除时回调该方法,因缓存满被淘汰时回收Value所占内存
     *
     * @param evicted
     * @param key
     * @param oldValue
     * @param newValue
     */
    @Override
    protected void entryRemoved(boolean evicted, String key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // evicted is true for removals made to stay within the size limit, including evictAll.
        // Replacement by put and explicit remove pass false, so those values are not recycled.
        if (evicted) {
            if (oldValue != null) {
                oldValue.recycle();
            }
        }
    }

    /**
     * 返回图片占用的字节数
     *
     * @param key
     * @param value
     * @return
     */
    @Override
    protected int sizeOf(String key, BitmapDescriptor value) {
        // The result must be in bytes to match the maxSize passed in by WeatherCacheManager.
        return value == null ? 0 : value.getBitmap().getByteCount();
    }
}
