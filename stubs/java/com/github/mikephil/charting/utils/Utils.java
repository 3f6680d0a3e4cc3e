// Stand-in for MPAndroidChart 3.0.2/3.0.3 (com.github.mikephil.charting), written from the app's
// calls.
package com.github.mikephil.charting.utils;

import android.os.Build;

public class Utils {

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
