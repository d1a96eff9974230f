/*
 * Stores downloaded weather images as files in a weather folder under the app cache and loads them
 * back as map bitmap descriptors. Each download goes to a .tmp file first and is renamed into
 * place only after a complete copy, so isInDisk only sees finished files. fluchCache removes
 * leftover temporary files. One instance, created by the first getInstance call, is shared.
 */
package com.hf.FollowTheInternetFly.utils;

import android.content.Context;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 气象图片磁盘缓存：每张图一个文件，文件名取自图片地址
 */
public class WeatherDiskCache {
    private static WeatherDiskCache instance;
    private final File cacheDir;

    private WeatherDiskCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "weather");
    }

    public static synchronized WeatherDiskCache getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherDiskCache(context);
        }
        return instance;
    }

    private File getFile(String url) {
        // The file name is the text after the last slash: a URL ending in /a1.png maps to
        // weather/a1.png. Two URLs with the same last segment share one file.
        return new File(cacheDir, url.substring(url.lastIndexOf('/') + 1));
    }

    public void addBitmapDescriptorToDiskCache(String url, ResponseBody body) {
        File file = getFile(url);
        // Creates the folder on the first write; calling it again when the folder exists is
        // harmless.
        cacheDir.mkdirs();
        File temp = new File(cacheDir, file.getName() + ".tmp");
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // A failed copy deletes the partial file and leaves any earlier cached image for that
            // URL untouched.
            temp.delete();
            return;
        }
        temp.renameTo(file);
    }

    public BitmapDescriptor getBitmapFromDiskCache(String url) {
        // Returns null when the image is not cached yet.
        return isInDisk(url) ? BitmapDescriptorFactory.fromPath(getFile(url).getAbsolutePath()) : null;
    }

    public boolean isInDisk(String url) {
        return getFile(url).exists();
    }

    /**
     * 每次写入都已关闭文件，这里只清掉写入中断留下的临时文件
     */
    public void fluchCache() {
        File[] files = cacheDir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.getName().endsWith(".tmp")) file.delete();
        }
    }
}
