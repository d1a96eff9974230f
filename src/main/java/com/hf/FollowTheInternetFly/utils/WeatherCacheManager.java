/*
 * Provides a two-level cache for weather map images: a memory LRU cache of BitmapDescriptor
 * objects limited by byte size, backed by a disk cache, plus a static list of downloaded file
 * paths. All state is static, and init must run before any cache method because both caches start
 * as null. Reads try memory first and copy disk hits into memory.
 */
package com.hf.FollowTheInternetFly.utils;

import android.content.Context;

import com.amap.api.maps.model.BitmapDescriptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * bitmap 缓存管理器
 * 1.自定义缓存类 继承LruCache
 */
public class WeatherCacheManager {

    /**
     * 内存缓存管理类
     */
    private static WeatherMemoryCache mMemoryCache = null;

    /**
     * 磁盘缓存管理类
     */
    private static WeatherDiskCache mDiskCache = null;

    /**
     * 下载文件路径集合
     */
    private static List<String> downloadFilePathLists = new ArrayList<>();

    public static void init(Context context) {
        // maxMemory returns a long that is cast to int. One eighth of it becomes the byte budget,
        // so a 256 MB heap gives 32 MB, which matches sizeOf counting bitmap bytes.
        int maxMemoryValue = (int) Runtime.getRuntime().maxMemory();
        int maxCacheMemorySize = maxMemoryValue / 8;//可用缓存大小=total/8
        mMemoryCache = new WeatherMemoryCache(maxCacheMemorySize);
        mDiskCache = WeatherDiskCache.getInstance(context);
    }

    public static void initWeatherPathList() {
        downloadFilePathLists.clear();
    }

    public static void setPathList(List<String> pathList) {
        if (pathList != downloadFilePathLists) {
            initWeatherPathList();
        }
        // Unless the same list is passed back, the old list is cleared in place, so a list obtained
        // earlier from the getter becomes empty. The caller's list is stored as given.
        downloadFilePathLists = pathList;
    }

    public static List<String> getDownloadFilePathLists() {
        return downloadFilePathLists;
    }

    /**
     * 将气象图片加入到内存缓存
     *
     * @param key
     * @param bitmapDescriptor
     */
    public static void addBitmapDescriptorToMemoryCache(String key, BitmapDescriptor bitmapDescriptor) {
        // An existing entry under the same key is never replaced, and a null value such as a disk
        // miss is not stored.
        if (bitmapDescriptor != null && !isWeatherBitmapInMemory(key)) {
            mMemoryCache.put(key, bitmapDescriptor);
        }
    }

    public static void addBitmapDescriptorToDiskCache(String key, ResponseBody bitmapDescriptor) {
        mDiskCache.addBitmapDescriptorToDiskCache(key, bitmapDescriptor);
    }

    public static void fluchCache() {
        mDiskCache.fluchCache();
    }

    public static BitmapDescriptor getBitmapDescriptorFromMemoryCache(String key) {
        return mMemoryCache.get(key);
    }

    public static BitmapDescriptor getBitmapDescriptorFromCache(String key) {
        BitmapDescriptor temp = null;
        // A memory hit looks the key up twice, once here and once for the value. On a miss, the
        // disk result is returned and copied into memory unless it is null.
        if (isWeatherBitmapInMemory(key)) {
            temp = getBitmapDescriptorFromMemoryCache(key);
        } else {
            temp = mDiskCache.getBitmapFromDiskCache(key);
            addBitmapDescriptorToMemoryCache(key, temp);
        }
        return temp;
    }

    /**
     * 是否存在于内存缓存中
     *
     * @param key
     * @return
     */
    public static boolean isWeatherBitmapInMemory(String key) {
        return getBitmapDescriptorFromMemoryCache(key) != null;
    }

    /**
     * 是否存在于磁盘缓存中
     *
     * @param key
     * @return
     */
    public static boolean isWeatherBitmapInDisk(String key) {
        return mDiskCache.isInDisk(key);
    }

    public static void clearMemory() {
        // evictAll removes every entry as evicted, so WeatherMemoryCache recycles each one.
        mMemoryCache.evictAll();
    }

}
