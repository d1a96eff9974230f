/*
 * Returns the offline-map cache folder path on external storage, creating the parent and child
 * folders when missing, or an empty string when external storage is not mounted.
 */
package com.hf.FollowTheInternetFly.offlinemap;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class OffLineMapUtils {

    public static String getSdCacheDir(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File cacheDir = new File(Environment.getExternalStorageDirectory(),
                    "efly");
            if (!cacheDir.exists()){
                cacheDir.mkdir();
            }
            File noMediaFile = new File(cacheDir, "offlineMap");
            if (!noMediaFile.exists()){
                noMediaFile.mkdir();
            }
            // The trailing slash lets callers append a file name directly.
            return noMediaFile.toString()+"/";
        } else {
            return "";
        }
    }
}
