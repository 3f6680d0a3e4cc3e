/*
 * Persists a map from URL keys to long download ids in one private SharedPreferences file, so a
 * download can be found again by its URL. cacheDownloadId stores or overwrites an entry,
 * getDownloadId reads one, removeDownloadId deletes one key and clear empties the file.
 */
package com.jalvirel.finet.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以SharedPreferences记录下载任务的downloadId
 *
 */
public class DownloadRecord {
    /**
     * Every method opens this same file, so all entries share one namespace keyed by url.
     */
    private static final String PREFERENCES_NAME = "download";

    public static final  String app_update = "app_update";

    /**
     * 缓存 Downloadtask 的ID
     *
     * @param url
     * @param download_id
     */
    public static void cacheDownloadId(Context context, String url, long download_id) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // apply() updates the in-memory values at once and writes to disk in the background.
        // Caching a second id for the same url replaces the first.
        sp.edit().putLong(url, download_id).apply();
    }

    /**
     * 获取Download ID
     *
     * @param context
     * @param url
     * @return
     */
    public static long getDownloadId(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // -1 means no id is stored for this url.
        return sp.getLong(url, -1);
    }

    /**
     * 删除指定下载文件记录
     *
     * @param context
     * @param url
     */
    public static void removeDownloadId(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        sp.edit().remove(url).apply();
    }


    /**
     * 清除下载记录
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }


}
