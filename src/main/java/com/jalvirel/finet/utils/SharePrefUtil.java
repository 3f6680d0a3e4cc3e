package com.jalvirel.finet.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvirel.finet.app.FinetApp;

/**
 * Key/value settings of the app, all in the prefs file "my_message" (FinetSettings reads the
 * language from that file directly). A null context (HttpUtil may pass one) falls back to the
 * application context.
 */
public class SharePrefUtil {
    private static final String FILE_NAME = "my_message";

    private static SharedPreferences sp(Context context) {
        return (context == null ? FinetApp.sContext : context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}
