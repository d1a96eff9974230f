/*
 * Pages one ImageView, stretched to fill, for each drawable id in imgRes; the page count is the
 * array length.
 */
package com.hf.FollowTheInternetFly.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 引导页的图片
 */
public class PicAdapter extends PagerAdapter {
    private Context context;
    private int[] imgRes;

    public PicAdapter(Context context, int[] imgRes) {
        this.context = context;
        this.imgRes = imgRes;
    }

    @Override
    public int getCount() {
        return imgRes.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Creates a fresh ImageView for each page and returns it as the page key. This is why
     * isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(imgRes[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
