/*
 * Caches BitmapDescriptor objects by drawable resource id so markers sharing a resource reuse one
 * icon. clearMemory recycles the icons and drops them; clearNoUse only drops the references.
 */
package com.hf.FollowTheInternetFly.utils;

import android.util.SparseArray;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

/**
 * 地图图标缓存：同一资源的图标只生成一次
 */
public class MapIconUtils {
    private static SparseArray<BitmapDescriptor> icons = new SparseArray<BitmapDescriptor>();

    public static BitmapDescriptor getIcon(int resId) {
        BitmapDescriptor icon = icons.get(resId);
        if (icon == null) {
            icon = BitmapDescriptorFactory.fromResource(resId);
            // A null result is not cached, so the next call for that id tries again.
            if (icon != null) {
                icons.put(resId, icon);
            }
        }
        return icon;
    }

    /**
     * 回收全部图标（地图上已不再有用到它们的 Marker 时调用）
     */
    public static void clearMemory() {
        for (int i = 0; i < icons.size(); i++) {
            // Recycling frees the bitmap, so a marker still showing this icon would lose its
            // image.
            icons.valueAt(i).recycle();
        }
        icons.clear();
    }

    /**
     * 只丢弃缓存，不回收：仍在用的图标留给它们的 Marker，其余的交给垃圾回收
     */
    public static void clearNoUse() {
        icons.clear();
    }
}
