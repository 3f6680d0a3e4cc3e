/*
 * Both checks go through one lookup of the active network, which first swaps a null context for
 * FinetApp.sContext and gives null when neither a context nor the connectivity service is
 * available.
 */
package com.jalvirel.finet.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalvirel.finet.app.FinetApp;

/**
 * Network state. A null context (HttpUtil may pass one) falls back to the application context.
 */
public class NetUtil {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            context = FinetApp.sContext;
        }
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWIFI(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A Wi-Fi network counts only once it is connected; one that is still connecting gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
