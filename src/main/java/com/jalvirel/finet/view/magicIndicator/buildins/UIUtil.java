package com.jalvirel.finet.view.magicIndicator.buildins;

import android.content.Context;

public class UIUtil {

    /**
     * dp to pixels for the screen density, rounded.
     */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
