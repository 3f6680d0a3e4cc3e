package com.jalvirel.finet.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * File locations.
 */
public class FileUtil {

    /**
     * The app's cache folder: on external storage when it is mounted (the camera can write
     * there), else the internal one.
     */
    public static String getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }
}
