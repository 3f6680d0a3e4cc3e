package com.jalvirel.finet.utils;

import android.util.Log;

/**
 * Logcat helpers; the one-argument forms log under the tag "finet". A null message is logged as
 * "null" (Log refuses null).
 */
public class LogUtils {
    private static final String TAG = "finet";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
