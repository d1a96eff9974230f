/*
 * Loads an image from a content Uri in two passes. The first pass reads only its dimensions. The
 * second decodes it downsampled so its longer side ends at or below MAX_SIZE pixels.
 */
package com.hf.FollowTheInternetFly.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具类
 */
public class BitmapUtils {

    /** 读出的图片长边不超过的像素 */
    private static final int MAX_SIZE = 800;

    /**
     * 读取uri对应的图片,按长边缩小采样
     */
    public static Bitmap getBitmapFormUri(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(input, null, options);
        input.close();
        int size = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles the sample size until the scaled long side fits. For 3000 px, 800*1 and 800*2
        // are below it and 800*4=3200 is not, so sampleSize is 4 and the decoded side is 750.
        while (size > MAX_SIZE * sampleSize) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // The first stream was consumed by the bounds pass, so the Uri is opened again for the
        // real decode.
        input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return bitmap;
    }
}
