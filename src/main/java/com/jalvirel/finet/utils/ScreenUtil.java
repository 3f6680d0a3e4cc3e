package com.jalvirel.finet.utils;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Screen and status bar sizes in pixels.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height of the system status bar, from the framework's status_bar_height dimension. */
    public static int getStatusHeight(AppCompatActivity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
