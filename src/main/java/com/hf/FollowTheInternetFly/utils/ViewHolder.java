/*
 * Caches the child views of a list item in a SparseArray stored as that view's tag, so each id
 * found is looked up with findViewById only once per item view.
 */
package com.hf.FollowTheInternetFly.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 适配器里复用的 ViewHolder：子 view 按 id 缓存在 convertView 的 tag 中
 */
public class ViewHolder {

    private ViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The tag must be unset or this SparseArray; any other tag object makes the cast throw.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
